/*
 * Image actor built from a named region of a texture atlas, with no behaviour of its own.
 */
package com.alrador.gui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.render.ImageActor;

public class SuccessLabel extends ImageActor
{
	public SuccessLabel(String textureName,TextureAtlas textureAtlas)
	{
		super(textureName, textureAtlas);
	}
}
