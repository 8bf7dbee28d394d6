/*
 * Draws a vertical line of a given length by stacking copies of the "linesegment" atlas region.
 * The length is rounded up to whole segments, and the constructor sizes the actor to that rounded
 * height.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LineObject extends Actor {

    private TextureRegion _tr = null;
    private float _length = 0;

    public LineObject(TextureAtlas textureAtlas, float length) {
        _length = length;
        _tr = textureAtlas.findRegion("linesegment");
        setBounds(0, 0, _tr.getRegionWidth(), getTotalHeight());
    }

    /**
     * Segments needed to cover the length, rounded up: a length of 100 with a 32-pixel region
     * gives ceil(3.125) = 4.
     */
    private int getCount() {
        float ts = _tr.getRegionHeight();
        float lineLength = _length;
        return (int)Math.ceil(lineLength / ts);
    }

    private float getTotalHeight() {
        int count = getCount();
        float trh = _tr.getRegionHeight();
        float total = count * trh;
        return total;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch color is copied so it can be restored after tinting.
        Color col = batch.getColor().cpy();

        batch.setColor(getColor());

        int count = getCount();
        // Each segment sits one region height above the previous one and gets an equal share of
        // the actor height, for example 128 / 4 = 32.
        for(int i = 0; i < count; ++i) {
            batch.draw(  
                    _tr,
                    this.getX(), 
                    this.getY() + i * _tr.getRegionHeight(), 
                    getOriginX(), getOriginY(),
                    getWidth(), getHeight()/count,
                    getScaleX(), getScaleY(), getRotation());

        } 

        batch.setColor(col);
    }

}
