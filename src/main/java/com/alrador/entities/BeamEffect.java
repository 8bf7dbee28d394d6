/*
 * One-shot yellow beam animation that resizes the actor to each frame it shows.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.alrador.jointanimation.JointAtlas;

public class BeamEffect extends AnimatedActor
{
    // ----------------------------------------------------------------------------------------------------
    private Animation                           _animation              = null;
    // ----------------------------------------------------------------------------------------------------
    public BeamEffect(TextureAtlas textureAtlas_,JointAtlas jointAtlas_)
    {
        // The first name is listed twice, so that image shows for 0.12 seconds. The six frames
        // last 0.36 seconds in all and then hold on the last one.
        String[] beamNames = new String[]{"beamyellow5","beamyellow5","beamyellow4","beamyellow3","beamyellow2","beamyellow1"};
        Array<TextureRegion> frames = new Array<>();
        for(String name : beamNames)
        {
            TextureRegion region = textureAtlas_.findRegion(name);
            frames.add(region);
        }
        _animation = new Animation<>(0.06f, frames);
        _animation.setPlayMode(Animation.PlayMode.NORMAL);
        SetAnimation(_animation);
        // ----------------------------
        this._autoSizeAdjustFrame = true;
    }
    // ----------------------------------------------------------------------------------------------------
}
