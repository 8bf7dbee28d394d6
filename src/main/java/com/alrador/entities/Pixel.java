/*
 * Draws the atlas region named "pixel" as one quad, using the actor's position, size, origin,
 * scale, rotation and color. The actor starts at the region's own pixel size.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Pixel extends Actor {

    private TextureRegion _pixel_tr = null;

    public Pixel(TextureAtlas imageTextureAtlas) {

        _pixel_tr = imageTextureAtlas.findRegion("pixel");

        setBounds(0, 0, _pixel_tr.getRegionWidth(), _pixel_tr.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Copying the batch color lets draw restore it afterwards, so the tint does not carry over
        // to later draws.
        Color col = batch.getColor().cpy(); 

        batch.setColor(getColor());

        batch.draw(  
        _pixel_tr,
        getX(), getY(), 
        getOriginX(), getOriginY(),
        getWidth(), getHeight(),
        getScaleX(), getScaleY(), getRotation());


        batch.setColor(col);
    }

}
