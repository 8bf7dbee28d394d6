/*
 * Scene2d actor that draws a frame-based texture animation and can also follow a joint animation
 * that carries per-frame joint data. One accumulated state time drives both. act advances it,
 * optionally resizes the actor to the current frame and moves it so a "pivot" joint stays fixed.
 * draw then renders the current frame with an extra horizontal mirror factor. The texture
 * animation is set with either SetAnimation overload, the joint animation with SetJointAnimation.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.alrador.jointanimation.JointAnimation;
import com.alrador.jointanimation.JointAtlas;

public class AnimatedActor extends Actor
{
    // ----------------------------------------------------------------------------------------------------
    public AnimatedActor()
    {
        
    }
    // ----------------------------------------------------------------------------------------------------
    private Animation<TextureRegion>    _animation              = null;
    /**
     * Supplies joint data only (pivot and image data lookups); it is never drawn.
     */
    private JointAnimation              _jointAnimation         = null;
    /**
     * Seconds since the last reset. Every key frame lookup for both animations samples this one
     * clock, and changing the animation does not reset it.
     */
    private float                       _stateTime              = 0;
    public boolean                      _flipX                  = false;
    public boolean                      _flipY                  = false;
    /**
     * When true, SetAnimation resizes the actor to frame 0 of the new animation.
     */
    public boolean                      _autoSizeAdjust         = true;
    /**
     * When true, act resizes the actor to the current frame on every update; this needs a texture
     * animation to be set.
     */
    public boolean                      _autoSizeAdjustFrame    = false;
    /**
     * When true, act moves the actor so the current joint frame's "pivot" joint stays at the
     * parent origin.
     */
    public boolean                      _autoUpdatePivot        = false;
    /**
     * Mirror factor multiplied into scaleX only at draw time, so the actor's own scale and bounds
     * are unaffected.
     */
    private float                       _imageScaleX            = 1.0f;
    // ----------------------------------------------------------------------------------------------------
    public void SetAnimation(Animation<TextureRegion> animation_)
    {
        _animation = animation_;
        // Resizing happens only here, at assignment time. A null animation or a null first region
        // leaves the size unchanged.
        if(_autoSizeAdjust == true)
        {
            if(_animation != null)
            {
                TextureRegion region = _animation.getKeyFrame(0);
                if(region != null)
                {
                    setWidth (region.getRegionWidth ());
                    setHeight(region.getRegionHeight());
                }
            }
        }
    }
    // ----------------------------------------------------------------------------------------------------
    public void SetAnimation(TextureAtlas textureAtlas_,String[] frameNames_,float frameDuration_,Animation.PlayMode playMode_)
    {
        // Builds an Animation from atlas region names in the order given. findRegion yields null
        // for a missing name, and that null is kept as a frame.
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for(String name : frameNames_)
        {
            TextureRegion region = textureAtlas_.findRegion(name);
            frames.add(region);
        }
        Animation<TextureRegion> animation = new Animation<TextureRegion>(frameDuration_,frames);
        animation.setPlayMode(playMode_);
        // Goes through the other overload, so the _autoSizeAdjust resize applies here too.
        SetAnimation(animation);
    }
    // ----------------------------------------------------------------------------------------------------
    public void SetJointAnimation(JointAnimation jointAnimation_)
    {
        _jointAnimation = jointAnimation_;
    }
    // ----------------------------------------------------------------------------------------------------
    public void act(float delta_)
    {
        // Grows without bound; wrapping or holding at the end is left to the animation's play
        // mode.
        _stateTime += delta_;
        if(_autoSizeAdjustFrame == true)
        {
            // Reads _animation without a null check, so this flag needs an animation to be set
            // first.
            TextureRegion region = _animation.getKeyFrame(_stateTime);
            setWidth (region.getRegionWidth ());
            setHeight(region.getRegionHeight());
        }
        if(_autoUpdatePivot == true)
        {
            JointAtlas.ImageData data = GetCurrentImageData();
            if(data != null)
            {
                // Each joint named "pivot" rewrites the position, so if there are several the last
                // one wins.
                for(JointAtlas.JointData joint : data.joints)
                {
                    if(joint.key.equals("pivot"))
                    {
                        // Invert to make pivot position fixed
                        setX(-joint.x * getScaleX());
                        // Negating the scaled joint offset puts the joint at the parent origin.
                        // For example, pivot (10, 4) at scale 2 gives position (-20, -8).
                        setY(-joint.y * getScaleY());
                    }
                }
            }
        }
        // Runs attached actions after this frame's size and position updates.
        super.act(delta_);
    }
    // ----------------------------------------------------------------------------------------------------
    public void setImageScaleX(float imageScaleX_)
    {
        _imageScaleX = imageScaleX_;
    }
    // ----------------------------------------------------------------------------------------------------
    public void setFrameDuration(float frameDuration_)
    {
    	if(_animation != null) _animation.setFrameDuration(frameDuration_);
    }
    // ----------------------------------------------------------------------------------------------------
    public void draw(Batch batch_,float parentAlpha_)
    {
        if(_animation != null)
        {
            float x = getX();
            // A negative scaleX flips the image leftward about originX. With origin 0 and width
            // 32, x moves from 0 to 32 so the flipped image again covers 0..32.
            if(_imageScaleX < 0) x += getWidth();
            
            // Draws nothing when no texture animation is set, even if a joint animation is
            // present.
            batch_.draw(_animation.getKeyFrame(_stateTime)
                ,x,getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX() * _imageScaleX,getScaleY(),getRotation());
        }
    }
    /**
     * Restarts both animations, since they share this clock.
     */
    public void ResetStateTime()
    {
        _stateTime = 0;
    }
    public void SetStateTime(float time_)
    {
        _stateTime = time_;
    }
    public float GetStateTime()
    {
        return _stateTime;
    }
    /**
     * Needs a texture animation to be set; with NORMAL play mode this is true once the state time
     * passes the total frame time.
     */
    public boolean IsAnimationFinished()
    {
        return _animation.isAnimationFinished(_stateTime);
    }
    public int GetKeyFrameIndex()
    {
        return _animation.getKeyFrameIndex(_stateTime);
    }
    public TextureRegion GetKeyFrame()
    {
        return _animation.getKeyFrame(_stateTime);
    }
    /**
     * Unlike getImageDataKeyFrame, this index lookup has no null check and needs a joint
     * animation.
     */
    public int getImageDataKeyFrameIndex()
    {
        return _jointAnimation.getKeyFrameIndex(_stateTime);
    }
    /**
     * Null when no joint animation is set.
     */
    public JointAtlas.ImageData getImageDataKeyFrame()
    {
        if(_jointAnimation != null)
        {
            return _jointAnimation.getKeyFrame(_stateTime);
        }
        return null;
    }
    // ----------------------------------------------------------------------------------------------------
    public JointAtlas.ImageData GetCurrentImageData()
    {
        if(_jointAnimation != null)
        {
            return _jointAnimation.getKeyFrame(_stateTime);
        }
        return null;
    }
    // ----------------------------------------------------------------------------------------------------
    public float GetFrameDuration()
    {
        if(_animation != null)
        {
            return _animation.getFrameDuration();
        }
        return 0;
    }
    // ----------------------------------------------------------------------------------------------------
    public int GetFrameLength()
    {
        if(_animation != null)
        {
            return _animation.getKeyFrames().length;
        }
        return 0;
    }
    // ----------------------------------------------------------------------------------------------------
    public Animation GetAnimation()
    {
        return _animation;
    }
    // ----------------------------------------------------------------------------------------------------
}
