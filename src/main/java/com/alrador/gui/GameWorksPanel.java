/*
 * Builds a panel with a title, an icon, an accept/deny pair, a leaderboard/achievement pair and a
 * close button. Accept and deny forward their release to the IYesListener and INoListener.
 * Leaderboard, achievement and close forward to a single IGameWorksPanelListener. Each callback
 * checks its listener for null when the button is released, so listeners can be set after
 * construction or replaced later. setAsSignedIn shows or hides just the leaderboard and
 * achievement buttons, and the other children stay visible.
 */
package com.alrador.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.alrador.assets.Assets;
import com.alrador.render.ImageActor;
import com.alrador.ui.Button;
import com.alrador.ui.Button.IButtonListener;
import com.alrador.ui.TextActor;
import com.alrador.ui.comps.INoListener;
import com.alrador.ui.comps.IYesListener;

/**
 * Panel to allow to activate google works (leaderboard and achievements)
 */
public class GameWorksPanel extends Group {

	private Button _gameWorksAcceptButton = null;
	private Button _gameWorksDeniedButton = null;

	private IYesListener _yesListener = null;
	private INoListener _noListener = null;
	
	private Button _leaderboard_btn = null;
	private Button _achievement_btn = null;
	/**
	 * Single receiver for the leaderboard, achievement and close buttons.
	 */
	private IGameWorksPanelListener _gameWorksPanelListener = null;
	
	public GameWorksPanel() {

		TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();

		ImageActor imageActorLabel = new ImageActor("gameworks_label", textureAtlas);

		imageActorLabel.setColor(new Color(1, 1, 1, 1));
		addActor(imageActorLabel);

		// The group's bounds come from the image, so getWidth below returns the image width.
		this.setWidth(imageActorLabel.getWidth());
		this.setHeight(imageActorLabel.getHeight());

		TextActor textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		textActor.setScale(0.38f);
		textActor.setAlignment(Align.center);
		textActor.setText("Google Game Works ?");

		// Center-aligned text placed at half the width, 20 below the top edge.
		textActor.setX(imageActorLabel.getWidth() / 2);
		textActor.setY(imageActorLabel.getHeight() - 20);
		addActor(textActor);

		
		ImageActor gwActor = new ImageActor("GameWorks_64x64", textureAtlas);
		gwActor.setScale(0.25f);
		
		// Centers the icon by its scaled size; a 64-wide region at scale 0.25 spans 16, so X is
		// half the width minus 8, and Y puts its top 25 below the panel's top.
		gwActor.setX(imageActorLabel.getWidth() / 2 - gwActor.getWidth()*gwActor.getScaleX()/2);
		gwActor.setY(imageActorLabel.getHeight() - gwActor.getHeight()*gwActor.getScaleY() - 25);
		addActor(gwActor);
		
		
		_gameWorksAcceptButton = new Button(textureAtlas, "acceptButton", "acceptButton");
		_gameWorksAcceptButton.setScale(0.8f);
		// Subtracts the scaled half-width, then shifts 35 left of center; the deny button mirrors
		// this 35 to the right.
		_gameWorksAcceptButton.setX(getWidth() / 2.0f - _gameWorksAcceptButton.getWidth()
			* _gameWorksAcceptButton.getScaleY() / 2 - 35);
		// Puts the button's scaled top edge 30 below the panel's top; for image height 200 and
		// button height 50 at scale 0.8 that is 200 - 40 - 30 = 130.
		_gameWorksAcceptButton.setY(imageActorLabel.getHeight()
			- _gameWorksAcceptButton.getHeight() * _gameWorksAcceptButton.getScaleY() - 30);
		_gameWorksAcceptButton.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
				if (_yesListener != null) {
					_yesListener.action();
				}
			}

			@Override
			public void OnDown(Button button) {
			}
		});
		addActor(_gameWorksAcceptButton);

		_gameWorksDeniedButton = new Button(textureAtlas, "deniedButton", "deniedButton");
		_gameWorksDeniedButton.setScale(0.8f);
		_gameWorksDeniedButton.setX(getWidth() / 2.0f - _gameWorksDeniedButton.getWidth()
			* _gameWorksDeniedButton.getScaleX() / 2 + 35);
		_gameWorksDeniedButton.setY(imageActorLabel.getHeight()
			- _gameWorksDeniedButton.getHeight() * _gameWorksDeniedButton.getScaleY() - 30);
		_gameWorksDeniedButton.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
				if (_noListener != null) {
					_noListener.action();
				}
			}

			@Override
			public void OnDown(Button button) {
			}
		});

		addActor(_gameWorksDeniedButton);
		
		_leaderboard_btn = new Button(textureAtlas, "leaderboard_button_71x71","leaderboard_button_71x71");
		_leaderboard_btn.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
				if (_gameWorksPanelListener != null) {
					_gameWorksPanelListener.OnShowLeaderboard();
				}
			}

			@Override
			public void OnDown(Button button) {
			}
		});
		_leaderboard_btn.setScale(0.5f);
		// Leaderboard sits right of center and achievements left, both at half scale and Y 40,
		// mirroring the accept/deny pair above them.
		_leaderboard_btn.setX( getWidth() / 2.0f -_leaderboard_btn.getWidth()*_leaderboard_btn.getScaleX()/2 + 35);
		_leaderboard_btn.setY(40);
		addActor(_leaderboard_btn);
		
		_achievement_btn = new Button(textureAtlas, "achievement_button_71x71","achievement_button_71x71");
		_achievement_btn.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
				if (_gameWorksPanelListener != null) {
					_gameWorksPanelListener.OnShowAchievements();
				}
			}

			@Override
			public void OnDown(Button button) {
			}
		});
		_achievement_btn.setScale(0.5f);
		_achievement_btn.setX( getWidth() / 2.0f -_achievement_btn.getWidth()*_achievement_btn.getScaleY()/2 - 35);
		_achievement_btn.setY(40);
		addActor(_achievement_btn);
		

		// Unscaled close button centered horizontally at Y 5; its release goes to OnClosePanel.
		Button close_panel_btn = new Button(textureAtlas, "deniedButton", "deniedButton");
		close_panel_btn.setX(getWidth() / 2.0f - close_panel_btn.getWidth()
			* close_panel_btn.getScaleX() / 2);
		close_panel_btn.setY(5);
		close_panel_btn.AddButtonListener(new IButtonListener() {
			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
				if (_gameWorksPanelListener != null) {
					_gameWorksPanelListener.OnClosePanel();
				}
			}

			@Override
			public void OnDown(Button button) {
			}
		});

		addActor(close_panel_btn);
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Exposes the accept button so callers can add more listeners or change its visibility.
	 */
	public Button getAcceptButton() {
		return _gameWorksAcceptButton;
	}

	public Button getDeniedButton() {
		return _gameWorksDeniedButton;
	}

	/**
	 * Replaces any earlier listener, and null makes accept do nothing.
	 */
	public void setYesListener(IYesListener yesListener) {
		_yesListener = yesListener;
	}

	public void setNoListener(INoListener noListener) {
		_noListener = noListener;
	}

	/**
	 * Callbacks fired on release of the leaderboard, achievement and close buttons respectively.
	 */
	public static interface IGameWorksPanelListener {
		public void OnShowLeaderboard();
		public void OnShowAchievements();
		public void OnClosePanel();
	}
	
	/**
	 * Replaces any earlier listener, and null silences all three buttons.
	 */
	public void setGameWorksPanelListener(IGameWorksPanelListener iGameWorksPanelListener) {
		_gameWorksPanelListener = iGameWorksPanelListener;
	}

	/**
	 * Both buttons start visible, so they stay shown until this is called with false.
	 */
	public void setAsSignedIn( boolean isSignedIn) {
		if (_leaderboard_btn !=null) {
			_leaderboard_btn.setVisible(isSignedIn);
		}
		if (_achievement_btn !=null) {
			_achievement_btn.setVisible(isSignedIn);
		}
	}
	
}
