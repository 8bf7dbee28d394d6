/*
 * Builds a dialog that shows the given text centered over an exit_label background image, with an
 * accept button and a deny button below it. The group takes the image's size, and every child
 * position derives from it. Both buttons get listeners whose callbacks are all empty. Any reaction
 * has to be attached through getAcceptButton and getDeniedButton.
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

/**
 * Panel for the Exit of the whole application
 */
public class ExitPanel extends Group {

	private Button _buyAcceptButton = null;
	private Button _buyDeniedButton = null;

	public ExitPanel(String text) {

		TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();

		ImageActor imageActorLabel = new ImageActor("exit_label", textureAtlas);

		// Opaque white tint, so the image draws in its own colors.
		imageActorLabel.setColor(new Color(1, 1, 1, 1));
		addActor(imageActorLabel);

		this.setWidth(imageActorLabel.getWidth());
		this.setHeight(imageActorLabel.getHeight());

		TextActor textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		textActor.setScale(0.6f);
		textActor.setAlignment(Align.center);
		textActor.setText(text);

		// With center alignment, X at half the image width centers the text horizontally; it sits
		// 60 above the bottom.
		textActor.setX(imageActorLabel.getWidth() / 2);
		textActor.setY(60);
		addActor(textActor);

		_buyAcceptButton = new Button(textureAtlas, "acceptButton", "acceptButton");
		// The buttons sit 60 apart around the center at Y 5; with width 300 and button width 40,
		// accept is at 100 and deny at 160.
		_buyAcceptButton.setX(getWidth() / 2.0f - _buyAcceptButton.getWidth() / 2.0f - 30);
		_buyAcceptButton.setY(5);
		_buyAcceptButton.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
			}

			@Override
			public void OnDown(Button button) {
			}
		});
		addActor(_buyAcceptButton);

		_buyDeniedButton = new Button(textureAtlas, "deniedButton", "deniedButton");
		_buyDeniedButton.setX(getWidth() / 2.0f - _buyDeniedButton.getWidth() / 2.0f + 30);
		_buyDeniedButton.setY(5);
		_buyDeniedButton.AddButtonListener(new IButtonListener() {

			@Override
			public void OnPressed(Button button) {
			}

			@Override
			public void OnHold(Button button, float time) {
			}

			@Override
			public void OnUp(Button button) {
			}

			@Override
			public void OnDown(Button button) {
			}
		});

		addActor(_buyDeniedButton);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Exposes the button so callers can register their own IButtonListener through
	 * AddButtonListener.
	 */
	public Button getAcceptButton() {
		return _buyAcceptButton;
	}

	public Button getDeniedButton() {
		return _buyDeniedButton;
	}

}
