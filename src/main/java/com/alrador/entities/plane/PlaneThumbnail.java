package com.alrador.entities.plane;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.assets.Assets;

/**
 * Shows a region of the image atlas at the given size, with the actor's origin, scale, rotation
 * and color.
 */
public class PlaneThumbnail extends Actor {
	
	private TextureRegion _textureRegion = null;
	
	public PlaneThumbnail(String textureRegion, float height, float width) {
		_textureRegion = Assets.GetInstance().GetImageTextureAtlas().findRegion(textureRegion);
		setSize(width, height);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(_textureRegion, getX(), getY(),
				getOriginX(), getOriginY(),
				getWidth(), getHeight(),
				getScaleX(), getScaleY(),
				getRotation());
	}
}
