/*
 * Pool that builds every PooledImageActor from the same image name and TextureAtlas.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

public class PooledImageActorPool extends Pool<PooledImageActor>
{
	private String _image = null;
	private TextureAtlas _textureAtlas = null;

	/**
	 * Leaves _image and _textureAtlas null, so actors created by this pool receive null for both.
	 */
	PooledImageActorPool(int initialCapacity)
	{
		super(initialCapacity);

	}

	PooledImageActorPool(int initialCapacity, int max, String image, TextureAtlas atlas)
	{
		super(initialCapacity, max);

		_image = image;
		_textureAtlas = atlas;
	}

	public PooledImageActorPool(int initialCapacity, String image, TextureAtlas atlas)
	{
		super(initialCapacity);

		_image = image;
		_textureAtlas = atlas;
	}

	/**
	 * Uses libGDX Pool's default capacity.
	 */
	PooledImageActorPool(String image, TextureAtlas atlas)
	{
		_image = image;
		_textureAtlas = atlas;
	}

	@Override
	protected PooledImageActor newObject()
	{
		return new PooledImageActor(this, _image, _textureAtlas);
	}

}
