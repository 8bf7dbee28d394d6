/*
 * A scene2d actor that draws one of two atlas regions: "levelitem_star2" once unlocked and
 * "levelitem_star1" before that. Its bounds come from the unlocked region, so the locked region is
 * drawn stretched to the same size. unlock only ever sets the flag to true, and applyEffect only
 * prints a line to standard output.
 */
package com.alrador.gui.starspanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.assets.Assets;

public class Star extends Actor
{
    private boolean _unlocked = false;

    private TextureRegion _tr_unlocked;
    private TextureRegion _tr_locked;

    public Star()
    {
        TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
        _tr_unlocked = textureAtlas.findRegion("levelitem_star2");
        _tr_locked = textureAtlas.findRegion("levelitem_star1");

        setBounds(0, 0, _tr_unlocked.getRegionWidth(), _tr_unlocked.getRegionHeight());
    }

    public void unlock()
    {
        _unlocked = true;
    }

    public boolean isUnlocked()
    {
        return _unlocked;
    }

    public void applyEffect()
    {
        System.out.println("applyEffect");
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Honours the actor's origin, scale and rotation when drawing.
        batch.draw
            (
                _unlocked ? _tr_unlocked : _tr_locked,
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation()
            );
    }
}
