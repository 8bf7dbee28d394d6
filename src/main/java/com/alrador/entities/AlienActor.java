/*
 * Draws an alien as a flickering animated tile that flashes and plays a hit sound when struck by a
 * bullet. On each act it mirrors the sprite from the horizontal velocity of the alien's main body
 * before the inherited animation and flicker update run.
 */
package com.alrador.entities;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.alrador.assets.Assets;
import com.alrador.objects.Alien;
import com.alrador.physicsystem.Bullet;
import com.alrador.sound.SoundObject;

public class AlienActor extends AnimatedFlickerTile
{
    //----------------------------------------------------------------------------------------------------------------------------------------------   
    private Alien                               _alien                  = null;
    //----------------------------------------------------------------------------------------------------------------------------------------------   
    private SoundObject                         _hit_soundObject        = null;
    //----------------------------------------------------------------------------------------------------------------------------------------------   
    public AlienActor(	Alien alien_,String[] frameNames_,TextureAtlas textureAtlas_
    		, boolean addTexturePrefix_
            )
    {
        super(alien_);
        // ----------------------------
        _alien = alien_;
        // ----------------------------
        this._autoSizeAdjustFrame = true;
        // ----------------------------
        SetAnimation(textureAtlas_, frameNames_, 0.25f, Animation.PlayMode.LOOP);
        // ----------------------------
        this._autoSizeAdjust = false;
        // ----------------------------
        Sound sound = (Sound)Assets.GetInstance().get("sounds/hit1.mp3");
        _hit_soundObject = new SoundObject(sound);
        _hit_soundObject.setIgnorePlaying(true);
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------   
    public void onBulletHit(Bullet bullet_)
    {
        // Restarts the flash fade kept by AnimatedFlickerTile; the bullet itself is not inspected.
        OnHit();
        _hit_soundObject.Play();
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------   
    public void act(float delta_)
    {
    	// Moving left (negative x) draws unmirrored, moving right mirrors with -1, and zero
    	// velocity keeps the last facing.
    	Vector2 velocity = _alien.mainBody().velocity();
		if(velocity.x < 0) setImageScaleX(1);
		else if(velocity.x > 0) setImageScaleX(-1);
    	// Runs after the facing is set, so this frame's flicker and animation update use the new
    	// scale.
    	super.act(delta_);
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------   

    
}
