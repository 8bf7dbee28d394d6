/*
 * Scene group that draws a station sprite with a flag to its right, and can show a floating label
 * above them. enableFlag sets the flag raised or lowered at once, while triggerFlag swings it with
 * a one-time action. TriggerLabel adds a text actor that act then moves up and fades out until it
 * removes itself. Only one swing and one label can be active at a time.
 */
package com.alrador.entities;

import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.alrador.actions.RotationSwingEffect;
import com.alrador.assets.Assets;
import com.alrador.entities.base.StationObject;
import com.alrador.objects.Base;
import com.alrador.ui.TextActor;

public class BaseObject extends Group
{
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------        
    private Base                                _base                           = null;
    /**
     * Drawn at the group's local origin; the flag is placed from its width.
     */
    private StationObject                       _baseObject                     = null;
    private Flag                                _flag                           = null;
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------    
    private RotationSwingEffect                 _rotationSwingEffect            = null;
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------    
    private TextActor                           _textActor                      = null;
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------   
    private float                               _fadeSpeed                      = 0.5f;
    /**
     * Upward label speed, in units per second.
     */
    private float                               _movespeed                      = 8;
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    private float                               _timer                          = 1;
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------   
    private Color                               _tmpColor                       = new Color(1,1,1,1);
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------   
    public BaseObject(Base base_,String textureName_,TextureAtlas textureAtlas_)
    {
        // ----------
        _base = base_;
        // ----------
        _baseObject = new StationObject(textureName_,textureAtlas_);
        // ----------
        _flag = new Flag();
        // The flag sits 5 units past the station's right edge.
        _flag.setX(_baseObject.getWidth() + 5);
        // ----------------------------------------------
        setWidth (_flag.getX() + _flag.getWidth ());
        setHeight(_baseObject.getHeight());
        // ----------------------------------------------
        addActor(_baseObject);
        addActor(_flag);
    }
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------        
    public void enableFlag(boolean enable_)
    {
        // 0 degrees is the raised flag and -90 the lowered one.
        if(enable_ == true)
        {
            _flag.setRotation(0);
        }
        else
        {
            _flag.setRotation(-90);
        }
    }
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------        
    public void triggerFlag()
    {
        // A swing that is still running makes later calls do nothing.
        if(_rotationSwingEffect == null)
        {
            // The -90 and 0 are the lowered and raised angles used by enableFlag, and Bounce.OUT
            // is the tween engine's bounce easing.
            _rotationSwingEffect = new RotationSwingEffect(-90, 0, 0.5f, Bounce.OUT, 0) ;
            _rotationSwingEffect.AddRotationSwingEffectListener(new RotationSwingEffect.IMoveEffectListener() 
            {
                @Override
                public void OnFinished()
                {
                    // Clearing the field when the swing ends lets the next triggerFlag start a new
                    // one.
                    _flag.removeAction(_rotationSwingEffect);
                    _rotationSwingEffect = null;
                }
            });
            // The action is attached to the flag before it starts, so the flag is what it rotates.
            _flag.addAction(_rotationSwingEffect);
            _rotationSwingEffect.start();
        }        
    }
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------        
    public void act(float delta_)
    {
        if(_textActor != null)
        {
            // After 1 second the label has risen 8 units with alpha 0.5; at 2 seconds it reaches 0
            // and is removed, 16 units up.
            _textActor.setY(_textActor.getY() + (_movespeed * delta_));
            // Keeps the label's RGB and replaces only its alpha with the timer. Alpha is set
            // before the decrement, so the first frame shows full opacity.
            _textActor.setColor(_tmpColor.set(_textActor.getColor().r,_textActor.getColor().g,_textActor.getColor().b,_timer));
            _timer -= _fadeSpeed * delta_;
            if(_timer <= 0)
            {
                // Removed from the group and cleared, so TriggerLabel will accept a new label.
                _textActor.remove();
                _textActor = null;
            }
        }
        super.act(delta_);
    }
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------        
    public void TriggerLabel(String text_,Color color_)
    {
        // Calls made while a label is still fading are ignored, not queued.
        if(_textActor == null)
        {
            // Restores full opacity for the new label.
            _timer = 1;
            _textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
            _textActor.setAlignment(Align.center);
            _textActor.setScale(0.35f);
            _textActor.setText(text_);
            _textActor.setColor(color_);
            // Set at the group's horizontal middle and 25 units below its top.
            _textActor.setX(getWidth() / 2);
            _textActor.setY(getHeight() - 25);
            addActor(_textActor);
        }
    }
}
