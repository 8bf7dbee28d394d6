/*
 * Abstract group that shows a background image with centered text on it. On each frame, act asks
 * the subclass's getText for the current string and writes it to the text actor before the
 * children act, so the text tracks whatever state the subclass reads.
 */
package com.alrador.gui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.alrador.assets.Assets;
import com.alrador.render.ImageActor;
import com.alrador.ui.TextActor;

public abstract  class Label extends Group {

	private TextActor _textActor = null;

	public Label(final String namePicture, TextureAtlas textureAtlas) {
		ImageActor imageActorLabel = new ImageActor(namePicture, textureAtlas);

		this.addActor(imageActorLabel);

		this.setWidth(imageActorLabel.getWidth());
		this.setHeight(imageActorLabel.getHeight());

		_textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		_textActor.setAlignment(Align.center);

		_textActor.setX(getWidth()/2);
		// Half the height minus 2, nudging the text slightly below the image's middle.
		_textActor.setY(getHeight()/2-2);

		this.addActor(_textActor);
	}

	@Override
	public void act(float dt) {
		String msg = getText();
		_textActor.setText(msg);
		super.act(dt);
	}
	
	/**
	 * Called on every frame, and the returned string is shown as it is.
	 */
	public abstract String getText();
	
	public Actor getTextActor() {
		return _textActor;
	}

}
