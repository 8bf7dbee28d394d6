/*
 * libGDX Game that moves between screens. create enables back-key capture and shows a
 * LoadingScreen, whose finish callback opens the TitleScreen; choosing MERGE or SHIFT there builds
 * the matching Mission and an App screen. App callbacks reload the same mission, go back to the
 * title screen, or count retries to pace interstitials. The banner is shown during play and hidden
 * on the title screen, and every ad call is skipped when the config holds no ad resolver. Exiting
 * disposes the Assets singleton before asking the app to quit.
 */
package com.alrador;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.alrador.achievements.Achievement;
import com.alrador.assets.Assets;
import com.alrador.game.Level;
import com.alrador.game.Mission;
import com.alrador.gui.Hud;
import com.alrador.levels.GameLevel;
import com.alrador.savegame.SaveGame;
import com.alrador.screens.App;
import com.alrador.screens.BaseGameConfig;
import com.alrador.screens.LoadingScreen;
import com.alrador.screens.TitleScreen;

public class AlraDor extends Game {
	
	private BaseGameConfig _baseGameConfig = null;
	/**
	 * Starts at 1 and rises on each retry; with an interval of 2 the check is true on the second,
	 * fourth, sixth retry, because the counter is read before it is incremented.
	 */
	private int _showInterstitalCounter = 1;
	private final int _showInterstitalInterval = 2;
	public AlraDor() {
		this(new BaseGameConfig());
	}
	
	public AlraDor(BaseGameConfig baseGameConfig) {
		_baseGameConfig = baseGameConfig;
	}
	
	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);
		
		InitLoadingScreen();
	}
	
	
	protected void InitLoadingScreen() {
		
		LoadingScreen loadingScreen = new LoadingScreen(Color.DARK_GRAY, new Color(90.0f / 255.0f, 190.0f / 255.0f, 220.0f / 255.0f, 1.0f), Color.LIGHT_GRAY);
		loadingScreen.SetLoadingListener(new LoadingScreen.ILoadingListener() {
			public void OnFinished() {
				InitTitleScreen();
			}
		});
		
		this.setScreen(loadingScreen);
		
	}
	
	/**
	 * Both missions are always unlocked, cost 1, share the "wedge" save name and return null
	 * achievements, so they differ only in the GAME_MODE passed to GameLevel.
	 */
	private class Mission_merge extends Mission {
		public Mission_merge() {
			super("Merge");
		}
		
		@Override
		public boolean IsUnlocked() {
			return true;
		}
		
		@Override
		public Type getType() {
			return Mission.Type.DEFAULT;
		}
		
		@Override
		public Level CreateLevel(Hud hud, OrthographicCamera orthographicCamera, float width, float height, Batch batch) {
			return new GameLevel(GameLevel.GAME_MODE.MERGE, hud, orthographicCamera, width, height, batch);
		}
		
		@Override
		public int costs() {
			return 1;
		}
		
		@Override
		public SaveGame CreateSaveGame() {
			return new SaveGame("wedge");
		}
		
		@Override
		public Achievement[] CreateAchievements() {
			return null;
		}
	}
	
	private class Mission_shift extends Mission {
		public Mission_shift() {
			super("Shift");
		}
		
		@Override
		public boolean IsUnlocked() {
			return true;
		}
		
		@Override
		public Type getType() {
			return Mission.Type.DEFAULT;
		}
		
		@Override
		public Level CreateLevel(Hud hud, OrthographicCamera orthographicCamera, float width, float height, Batch batch) {
			return new GameLevel(GameLevel.GAME_MODE.SHIFT, hud, orthographicCamera, width, height, batch);
		}
		
		@Override
		public int costs() {
			return 1;
		}
		
		@Override
		public SaveGame CreateSaveGame() {
			return new SaveGame("wedge");
		}
		
		@Override
		public Achievement[] CreateAchievements() {
			return null;
		}
	}
	
	/**
	 * OnReload calls this again with the same mission, so a reload builds a fresh App screen and
	 * listener instead of resetting the old one.
	 */
	protected void InitGame(final Mission mission) {
		
		App game = new App(mission, _baseGameConfig._achievementsAndLeaderboardResolver, _baseGameConfig._signingResolver);
		game.AddAppListener(new App.IAppListener() {
			
			@Override
			public void OnTouch() {}
			
			@Override
			public void OnReload() {
				InitGame(mission);
			}
			
			@Override
			public void OnRetry(Level _currentLevel) {
				if(_showInterstitalCounter%_showInterstitalInterval==0 && _baseGameConfig._adResolver!=null){
					_baseGameConfig._adResolver.showInterstital(0);
				}
				_showInterstitalCounter++;
			}
			
			@Override
			public void OnLevelLoaded(Level _currentLevel) {}
			
			@Override
			public void OnBack(boolean _levelBack) {
				InitTitleScreen();
			}
			
		});
		setScreen(game);
		if(_baseGameConfig._adResolver!=null){
			_baseGameConfig._adResolver.showBanner(0);
		}
	}
	
	protected void InitTitleScreen() {		
		// Hiding the banner here keeps it off the title screen, whichever path led back to it.
		if(_baseGameConfig._adResolver!=null){
			_baseGameConfig._adResolver.hideBanner(0);
		}
		TitleScreen titleScreen = new TitleScreen();
		titleScreen.SetTitleScreenListener(new TitleScreen.ITitleScreenListener() {
			
			@Override
			public void OnStart(GameLevel.GAME_MODE mode) {
				// A mode other than MERGE or SHIFT starts no game and leaves the title screen
				// showing.
				if(mode == GameLevel.GAME_MODE.MERGE){
					InitGame(new Mission_merge());
				} else if(mode == GameLevel.GAME_MODE.SHIFT){
					InitGame(new Mission_shift());
				}
			}
			
			@Override
			public void OnExit() {
				exit();
			}
			
		});
		this.setScreen(titleScreen);
		
	}
	
	/**
	 * Assets are disposed before Gdx.app.exit is called.
	 */
	private void exit() {
		Assets.GetInstance().dispose();
		Gdx.app.exit();
	}
	
}
