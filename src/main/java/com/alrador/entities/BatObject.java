/*
 * Draws a bat by choosing one of its BatAnimation animations each frame from the Bat's current
 * state, then running the inherited tile update. The actor keeps the size of the first sleep
 * frame, since auto-resizing is turned off after the initial animation is set.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.game.AnimatedTile;
import com.alrador.objects.Bat;

public class BatObject extends AnimatedTile
{
    // ----------------------------------------------------------------------------------------------------
    private Bat                                 _bat                = null;
    private BatAnimation                        _batAnimation       = null;
    // ----------------------------------------------------------------------------------------------------
    public BatObject(Bat bat_,TextureAtlas textureAtlas_)
    {
        super(bat_);
        // ---------------------------
        _bat                        = bat_;
        // Each bat builds its own set of animations from the atlas.
        _batAnimation               = new BatAnimation(textureAtlas_);
        // ---------------------------
        SetAnimation(_batAnimation.GetSleep());
        // ---------------------------
        _autoSizeAdjust = false;
    }
    // ----------------------------------------------------------------------------------------------------
    public void act(float delta_)
    {
        // ---------------------------
        Bat.State state = _bat.getCurrentState();
        // ---------------------------
        if(state == Bat.State.SLEEPING)
        {
            // Switching animations does not reset the inherited state time, so the new animation
            // is sampled at the time already accumulated.
            SetAnimation(_batAnimation.GetSleep());
        }
        else if(state == Bat.State.WAKEUP)
        {
            SetAnimation(_batAnimation.GetWakeUp());
        }
        else if(state == Bat.State.FLYING)
        {
            // Flying uses the right-facing loop and looking for a sleeping spot the left-facing
            // one. Any other state keeps the previous animation.
            SetAnimation(_batAnimation.GetFlyRight());
        }
        else if(state == Bat.State.FIND_SLEEPING_POS)
        {
            SetAnimation(_batAnimation.GetFlyLeft());
        }
        // ---------------------------
        super.act(delta_);
        // ---------------------------
    }
    // ----------------------------------------------------------------------------------------------------
}
