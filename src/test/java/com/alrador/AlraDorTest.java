/*
 * Starts the game headlessly and steps frames until the title shows, then checks the assets loaded
 * by then and that the height of a tap on the title picks the game mode.
 */
package com.alrador;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.assets.Assets;
import com.alrador.levels.GameLevel;
import com.alrador.screens.App;
import com.alrador.screens.LoadingScreen;
import com.alrador.screens.TitleScreen;

import org.junit.Before;
import org.junit.Test;

public class AlraDorTest {

	private AlraDor _game;

	@Before
	public void start() {
		Headless.init();
		_game = new AlraDor();
		_game.create();
		_game.resize(Headless.WIDTH, Headless.HEIGHT);
	}

	@Test
	public void loadingScreenLoadsEveryAssetThenShowsTheTitle() {
		assertTrue(_game.getScreen() instanceof LoadingScreen);
		Headless.until(_game, () -> _game.getScreen() instanceof TitleScreen);
		// Zero tolerance: loading must be fully finished once the title is up.
		assertEquals(1f, Assets.GetInstance().getProgress(), 0f);
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		// Each name is passed as the failure message, so a missing region is named in the failure.
		for (String region : new String[] {"mod_box0", "mod_box1", "mod_arrow0", "mod_arrow1", "exit_label", "acceptButton",
				"deniedButton", "GameWorks_64x64", "GameWorksp_64x64", "gameworks_label", "leaderboard_button_71x71",
				"achievement_button_71x71", "ResetFont", "YesFont", "NoFont", "FontBackground", "retrybtn0", "retrybtn1",
				"gameover_label0", "gameover_label1"})
			assertNotNull(region, atlas.findRegion(region));
		assertNotNull(Assets.GetInstance().GetBitmapFont());
	}

	@Test
	public void aTapOnTheTopHalfPlaysMergeAndOnTheBottomHalfShift() {
		Headless.until(_game, () -> _game.getScreen() instanceof TitleScreen);
		// HEIGHT / 4 lies in the half the test name calls top, HEIGHT * 3 / 4 in the other.
		Headless.tap(Headless.WIDTH / 2, Headless.HEIGHT / 4);
		assertEquals(GameLevel.GAME_MODE.MERGE, ((GameLevel) ((App) _game.getScreen()).getLevel()).getGameMode());

		// Back to the title so the second tap starts where the first did.
		_game.InitTitleScreen();
		Headless.tap(Headless.WIDTH / 2, Headless.HEIGHT * 3 / 4);
		assertEquals(GameLevel.GAME_MODE.SHIFT, ((GameLevel) ((App) _game.getScreen()).getLevel()).getGameMode());
	}
}
