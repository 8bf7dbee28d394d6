/*
 * Shows one whole image file as a scene2d actor that honours position, origin, scale and rotation.
 * It owns the texture, so dispose must be called to free it.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextureActor extends Actor {

	
	private Texture 	_image = null;
	private TextureRegion _textureRegion = null;
	
	public TextureActor(String path) {
		_image = new Texture(Gdx.files.internal(path));
		_textureRegion = new TextureRegion(_image, 0, 0, _image.getWidth(), _image.getHeight());
		// Bounds start at (0,0) with the image's pixel size.
		this.setBounds(0,0,_image.getWidth(), _image.getHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
	      batch.draw(_textureRegion, getX(), getY(),
	    		  getOriginX(), getOriginY(),
	    		  getWidth(), getHeight(),
	    		  getScaleX(), getScaleY(),
	    		  getRotation());
	    
	}
	
	public void dispose() {
		_image.dispose();
	}
}
