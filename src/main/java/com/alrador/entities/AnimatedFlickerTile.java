/*
 * Animated tile that flashes briefly after OnHit by drawing through a color shader. OnHit fills a
 * countdown, act drains it and turns it into a 0..1 strength and a blended color, and draw passes
 * both to the shader as uniforms. The previous batch shader is restored afterwards. Each
 * constructor forwards to AnimatedTile and loads the same shader from the shared asset store.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.alrador.assets.Assets;
import com.alrador.game.AnimatedTile;
import com.alrador.physicsystem.PhysicalObject;

public class AnimatedFlickerTile extends AnimatedTile
{
    // ----------------------------------------------------------------------------------------------------
    private Color                               _startColor             = new Color(1,1,1,1);
    private Color                               _endColor               = new Color(1,1,1,1);
    // ----------------------------------------------------------------------------------------------------
    private float                               _fadeCounter            = 0;
    /**
     * Length of one flash in seconds.
     */
    private float                               _maxFadeCounter         = 0.15f;
    // ----------------------------------------------------------------------------------------------------
    protected Color                             _fadeColor              = new Color();
    // ----------------------------------------------------------------------------------------------------
    private ShaderProgram                       _shaderProgram          = null;
    /**
     * Reused on every draw instead of allocating a new matrix per frame.
     */
    private Matrix4                             _combinedMatrix		     = new Matrix4();
    // ----------------------------------------------------------------------------------------------------
    public AnimatedFlickerTile(PhysicalObject physicalObject_)
    {
        super(physicalObject_);
        // The shader is stored under a key that joins the vertex and fragment shader paths with
        // "+".
        _shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
    }
    // ----------------------------------------------------------------------------------------------------
    public void act(float delta_)
    {
        _fadeCounter -= delta_;
        // Clamped so the strength bottoms out at 0 instead of turning negative.
        if(_fadeCounter < 0) _fadeCounter = 0;
        // Strength falls from 1 just after a hit to 0 after 0.15 seconds. For example, a counter
        // of 0.075 gives 0.5.
        float at = (1.0f / _maxFadeCounter) * _fadeCounter;
        // Resets to the start color before blending, so each frame's blend is independent of the
        // last.
        _fadeColor.set(_startColor).lerp(_endColor, at);
        super.act(delta_);
    }
    // ------------------------------------------------------------------------------------------------------------------------------------
    public void draw(Batch batch_,float parentAlpha_)
    {
        // The shader is set up outside the batch's own setup, so it gets the projection times
        // transform matrix by hand.
        _combinedMatrix.set(batch_.getProjectionMatrix()).mul(batch_.getTransformMatrix());
        ShaderProgram oldshader = batch_.getShader();
        // Setting a shader flushes sprites already queued under the previous one before the
        // uniforms change.
        batch_.setShader(null);
        // Uniforms are written inside begin/end so they reach this program before the batch takes
        // it over.
        _shaderProgram.begin();
        _shaderProgram.setUniformMatrix("u_projectionViewMatrix",_combinedMatrix);
        _shaderProgram.setUniformf("_color",_fadeColor);
        // Same strength formula as act, taken from the current counter.
        float at = (1.0f / _maxFadeCounter) * _fadeCounter;
        _shaderProgram.setUniformf("_value",at);
        _shaderProgram.end();
        // The inherited draw queues this tile's sprite under the flicker shader.
        batch_.setShader(_shaderProgram);
        super.draw(batch_, parentAlpha_);
        batch_.setShader(null);
        // Restores the caller's shader, flushing this tile first, so later actors draw as before.
        batch_.setShader(oldshader);
    }
    // ------------------------------------------------------------------------------------------------------------------------------------
    public void OnHit()
    {
        // Restarts the flash at full strength; hits during a flash reset the counter rather than
        // adding to it.
        _fadeCounter = _maxFadeCounter;
    }
    // ----------------------------------------------------------------------------------------------------
    public AnimatedFlickerTile(PhysicalObject physicalObject_,float tileSizeX_,float tileSizeY_)
    {
        super(physicalObject_,tileSizeX_,tileSizeY_);
        _shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
    }
    // ----------------------------------------------------------------------------------------------------
    public AnimatedFlickerTile(PhysicalObject physicalObject_,Animation animation_,float tileSizeX_,float tileSizeY_)
    {
        super(physicalObject_,animation_,tileSizeX_,tileSizeY_);
        _shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
    }
    // ----------------------------------------------------------------------------------------------------
    public AnimatedFlickerTile(PhysicalObject physicalObject_,String[] frameNames_,TextureAtlas textureAtlas_,float frameDuration_)
    {
        super(physicalObject_,frameNames_,textureAtlas_,frameDuration_);
        _shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
    }
    // ----------------------------------------------------------------------------------------------------
    public AnimatedFlickerTile(PhysicalObject physicalObject_,String[] frameNames_,TextureAtlas textureAtlas_,float frameDuration_,float tileSizeX_,float tileSizeY_)
    {
        super(physicalObject_,frameNames_,textureAtlas_,frameDuration_,tileSizeX_,tileSizeY_);
        _shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
    }
    // ----------------------------------------------------------------------------------------------------
}
