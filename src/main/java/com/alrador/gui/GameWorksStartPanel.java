/*
 * Builds a yes/no prompt from a background image with a title, an icon, a feature list and an
 * explanatory note stacked from its top, and an accept and a deny button at the bottom. Releasing
 * accept calls the IYesListener and releasing deny calls the INoListener, each only when one is
 * set at that moment, so listeners may be attached after construction. The group's size equals the
 * image's, and every position derives from it.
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
public class GameWorksStartPanel extends Group {

	private Button _gameWorksAcceptButton = null;
	private Button _gameWorksDeniedButton = null;

	private IYesListener _yesListener = null;
	private INoListener _noListener = null;

	public GameWorksStartPanel() {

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

		// Title centered at half the width, 20 below the top.
		textActor.setX(imageActorLabel.getWidth() / 2);
		textActor.setY(imageActorLabel.getHeight() - 20);
		addActor(textActor);

		
		ImageActor gwActor = new ImageActor("GameWorks_64x64", textureAtlas);
		gwActor.setScale(0.25f);
		
		// Icon centered by its scaled width, with its top 25 below the panel's top.
		gwActor.setX(imageActorLabel.getWidth() / 2 - gwActor.getWidth()*gwActor.getScaleX()/2);
		gwActor.setY(imageActorLabel.getHeight() - gwActor.getHeight()*gwActor.getScaleY() - 25);
		addActor(gwActor);

		TextActor textActorFeatures = new TextActor(Assets.GetInstance().GetBitmapFont());
		textActorFeatures.setScale(0.35f);
		textActorFeatures.setAlignment(Align.center);
		// The embedded newline splits the list into two centered lines.
		textActorFeatures.setText("+ Leaderboard \n + Achievements");

		textActorFeatures.setX(imageActorLabel.getWidth() / 2);
		// 50 below the top, under the title and icon.
		textActorFeatures.setY(imageActorLabel.getHeight() - 50);
		addActor(textActorFeatures);

		
		TextActor textActorIfLater = new TextActor(Assets.GetInstance().GetBitmapFont());
		textActorIfLater.setScale(0.3f);
		// Tint of full red, 0.8 green and 0.6 blue, drawn opaque, setting the note apart from the
		// white text.
		textActorIfLater.setColor(new Color( 1,0.8f,0.6f,1));
		textActorIfLater.setAlignment(Align.center);
		textActorIfLater.setText("You can activate \nGameWorks later. \nFor this, click on the \nGameWorks-symbol \nyou see above");

		textActorIfLater.setX(imageActorLabel.getWidth() / 2);
		// Fixed at 65 from the bottom, above the buttons at Y 5, whatever the image height.
		textActorIfLater.setY(65);
		addActor(textActorIfLater);
		
		
		_gameWorksAcceptButton = new Button(textureAtlas, "acceptButton", "acceptButton");
		// The buttons sit 60 apart around the center; e.g. width 300 and button width 40 give X
		// 100 and X 160.
		_gameWorksAcceptButton.setX(getWidth() / 2.0f - _gameWorksAcceptButton.getWidth() / 2.0f
			- 30);
		_gameWorksAcceptButton.setY(5);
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
		_gameWorksDeniedButton.setX(getWidth() / 2.0f - _gameWorksDeniedButton.getWidth() / 2.0f
			+ 30);
		_gameWorksDeniedButton.setY(5);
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

	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Exposes the button so callers can register further listeners.
	 */
	public Button getAcceptButton() {
		return _gameWorksAcceptButton;
	}

	public Button getDeniedButton() {
		return _gameWorksDeniedButton;
	}

	/**
	 * Replaces any previous listener, and null makes accept do nothing.
	 */
	public void setYesListener(IYesListener yesListener) {
		_yesListener = yesListener;
	}

	/**
	 * Replaces any previous listener, and null makes deny do nothing.
	 */
	public void setNoListener(INoListener noListener) {
		_noListener = noListener;
	}

}
