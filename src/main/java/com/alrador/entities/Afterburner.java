/*
 * Looping two-frame afterburner sprite that switches frames every 0.1 seconds.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Afterburner extends AnimatedActor
{
    // ------------------------------------------------------------------------------------------------------------------------------------
    public Afterburner(TextureAtlas atlas_)
    {
        // The frame names are looked up in the given atlas, so both regions must exist there.
        SetAnimation(atlas_, new String[]{"afterburner1","afterburner2"}, 0.1f, Animation.PlayMode.LOOP);
    }
    // ------------------------------------------------------------------------------------------------------------------------------------
}
