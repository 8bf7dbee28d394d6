/*
 * Draws a shine effect as a ShineRenderer built from a Shine's rectangle: its width and height are
 * truncated to ints for the renderer size, and its corner sets the actor position.
 */
package com.alrador.entities.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.alrador.objects.Shine;
import com.alrador.render.ShineRenderer;

public class ShineObject extends ShineRenderer {

	public ShineObject(Shine object, Color color) {
		super((int)object._rect.width, (int)object._rect.height, color, 8f);
		
		setX(object._rect.x);
		setY(object._rect.y);
	}

	public void DrawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch) {
	}

}
