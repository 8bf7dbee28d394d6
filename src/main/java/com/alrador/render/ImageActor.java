/*
 * Draws one texture region at the actor's position, origin, size, scale and rotation, tinted by
 * the actor's colour. Setting a region, directly or by name from an atlas, resizes the actor to
 * the region's pixel size.
 */
package com.alrador.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** 
 * 图像渲染Actor
 */
public class ImageActor extends Actor {

	private TextureRegion _textureRegion;
	
	public ImageActor() {
		setImage(null,null);
	}

	public ImageActor( String resource, TextureAtlas textureAtlas ) {
		setImage(resource, textureAtlas);
	}

	public ImageActor( TextureRegion textureRegion ) {
		setTextureRegion(textureRegion);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	    // cpy() takes a snapshot, so restoring works even if getColor hands back the batch's own
	    // instance.
	    Color color = batch.getColor().cpy();
	    
	    //绘制
        batch.setColor(getColor());
        batch.draw(_textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        
        batch.setColor(color);
	}
	
	  //绑定图像
	public void setTextureRegion( TextureRegion textureRegion ) {
		_textureRegion = textureRegion;
		
	    // The region must be non-null because its size is read. For example, a 64×32 region makes
	    // the actor 64 wide and 32 high.
	    setWidth(_textureRegion.getRegionWidth());
	    setHeight(_textureRegion.getRegionHeight());
	}

	//绑定图像
	public void  setImage( String resource, TextureAtlas textureAtlas )
	{
		// A null or empty name, or a null atlas, returns without changing the current region or
		// size.
		if( resource == null  || resource.isEmpty() )
		{
			return;
		}

		if( textureAtlas == null )
		{
			return;
		}

		setTextureRegion( textureAtlas.findRegion(resource));
	}
}
