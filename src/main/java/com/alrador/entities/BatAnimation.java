/*
 * Builds a bat's animations once from one texture atlas and hands out the same instances through
 * getters. The constructor creates sleep, wake-up, two flying and two punch animations. Flying
 * loops; the rest keep Animation's default NORMAL mode, which plays once and holds the last frame.
 * Playback time is held by whoever draws them, so one instance can serve several callers.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class BatAnimation
{
    // ----------------------------------------------------------------------------------------------------
    private TextureAtlas   _atlas = null;
    private Animation      _sleep = null;
    private Animation      _wakeUp = null;
    private Animation      _fly_left = null;
    private Animation      _fly_right = null;
    private Animation      _punch_left = null;
    private Animation      _punch_right = null;
    // ----------------------------------------------------------------------------------------------------
    public BatAnimation(TextureAtlas atlas_)
    {
        _atlas = atlas_;
        // With 0.6 seconds per frame, the two-frame wake-up takes 1.2 seconds, and each two-frame
        // fly or punch cycle takes 0.4 seconds.
        SetSleep(1.5f);
        SetWakeUp(0.6f);
        SetFlyLeft(0.2f);
        SetFlyRight(0.2f);
        SetPunchLeft(0.2f);
        SetPunchRight(0.2f);
    }
    // ----------------------------------------------------------------------------------------------------
    private void SetPunchLeft(float frameDuration_)
    {
        // findRegion yields null for a missing name, and that null would be kept as a frame.
        Array<TextureRegion> frames = new Array<>();
        frames.add(_atlas.findRegion("bat_punch_left1"));
        frames.add(_atlas.findRegion("bat_punch_left2"));
        // NORMAL play mode: plays once and holds the second frame.
        _punch_left = new Animation<>(frameDuration_, frames);
    }
    // ----------------------------------------------------------------------------------------------------
    private void SetPunchRight(float frameDuration_)
    {
        Array<TextureRegion> frames = new Array<>();
        frames.add(_atlas.findRegion("bat_punch_right1"));
        frames.add(_atlas.findRegion("bat_punch_right2"));
        _punch_right = new Animation<>(frameDuration_, frames);
    }
    // ----------------------------------------------------------------------------------------------------
    private void SetSleep(float frameDuration_)
    {
        Array<TextureRegion> frames = new Array<>();
        frames.add(_atlas.findRegion("bat_sleep1"));
        // A single frame, so the 1.5 second duration does not change what is shown.
        _sleep = new Animation<>(frameDuration_, frames);
    }
    // ----------------------------------------------------------------------------------------------------
    private void SetWakeUp(float frameDuration_)
    {
        Array<TextureRegion> frames = new Array<>();
        frames.add(_atlas.findRegion("bat_wake1"));
        frames.add(_atlas.findRegion("bat_wake2"));
        // NORMAL play mode: the bat holds the second wake frame once 1.2 seconds have passed.
        _wakeUp = new Animation<>(frameDuration_, frames);
    }
    // ----------------------------------------------------------------------------------------------------
    private void SetFlyLeft(float frameDuration_)
    {
        Array<TextureRegion> frames = new Array<>();
        frames.add(_atlas.findRegion("bat_fly_left1"));
        frames.add(_atlas.findRegion("bat_fly_left2"));
        Animation<TextureRegion> animation = new Animation<>(frameDuration_, frames);
        // Looping so flight keeps flapping however long the state lasts.
        animation.setPlayMode(Animation.PlayMode.LOOP);
        _fly_left = animation;
    }
    // ----------------------------------------------------------------------------------------------------
    private void SetFlyRight(float frameDuration_)
    {
        Array<TextureRegion> frames = new Array<>();
        frames.add(_atlas.findRegion("bat_fly_right1"));
        frames.add(_atlas.findRegion("bat_fly_right2"));
        Animation<TextureRegion> animation = new Animation<>(frameDuration_, frames);
        // Looping, like the left flight.
        animation.setPlayMode(Animation.PlayMode.LOOP);
        _fly_right = animation;
    }
    // ----------------------------------------------------------------------------------------------------
    public Animation GetSleep()
    {
        return _sleep;
    }
    // ----------------------------------------------------------------------------------------------------
    public Animation GetWakeUp()
    {
        return _wakeUp;
    }
    // ----------------------------------------------------------------------------------------------------
    public Animation GetFlyLeft()
    {
        return _fly_left;
    }
    // ----------------------------------------------------------------------------------------------------
    public Animation GetFlyRight()
    {
        return _fly_right;
    }
    // ----------------------------------------------------------------------------------------------------
    public Animation GetPunchLeft()
    {
        return _punch_left;
    }
    // ----------------------------------------------------------------------------------------------------
    public Animation GetPunchRight()
    {
        return _punch_right;
    }
    // ----------------------------------------------------------------------------------------------------
}
