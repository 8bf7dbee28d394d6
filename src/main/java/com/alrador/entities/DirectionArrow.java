/*
 * Builds an arrow marker as a group of an arrow image with a small text label on top, taking both
 * assets from the shared Assets instance. The group takes its size from the image. The setters
 * only forward colour and text to the two children.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;
import com.alrador.render.ImageActor;
import com.alrador.ui.TextActor;

public class DirectionArrow extends Group {
	
	private TextActor _textActor = null;
	private ImageActor _imageActor = null;
	
	public DirectionArrow() {
		super();
		
		_imageActor = new ImageActor("directionarrow", Assets.GetInstance().GetImageTextureAtlas());
		addActor(_imageActor);
		setWidth(_imageActor.getWidth());
		setHeight(_imageActor.getHeight());
		
		_textActor = new TextActor(Assets.GetInstance().GetBitmapFont(), 1);
		// Centring uses the label's width and scale before the 0.25 scale is applied, then shifts
		// the label 1.5 units left.
		_textActor.setX(getWidth() / 2 - _textActor.getWidth() * _textActor.getScaleX() / 2 - 1.5f);
		_textActor.setY(getHeight() / 2 - 2f);
		_textActor.setScale(0.25f);
		addActor(_textActor);
		
	}

	public void setText(String text) {
		_textActor.setText(text);
	}
	
	public void setTextColor(Color color) {
		_textActor.setColor(color);
	}
	
	public void SetArrowColor(Color color) {
		_imageActor.setColor(color);
	}
	
}
