/*
 * Scene2d group that shows one Cookie as a tinted plate image with its score as centred text. The
 * image actor draws through a colour shader whose _value uniform fades from 1 to 0 after flash.
 * Each act refreshes the text and flashes when the cookie's level changes. It also decays the
 * flash timer and tints the image between the start and end colours by the cookie's level measured
 * against the level's maximum.
 */
package com.alrador.cookiesystem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.alrador.assets.Assets;
import com.alrador.game.Level;
import com.alrador.levels.GameLevel;
import com.alrador.render.ImageActor;
import com.alrador.ui.TextActor;
import com.alrador.utils.Interpolator;

public class CookieObject extends Group
{
	private Cookie 				_cookie;
	private TextActor 			_textActor = null;
	private ImageActor 			_imageActor = null;
	private TextureAtlas 		_textureAtlas = null;
	private ShaderProgram 		_shaderProgram = null;
	protected Color 			_fadeColor = new Color();
	private float 				_fadeCounter = 0;
	private float 				_maxFadeCounter = 0.15f;
	private Color 				_tmpColor = new Color();
	private final Color 		_startColor;
	private final Color 		_endColor;
	/**
	 * Level seen on the previous act; any change from it triggers flash.
	 */
	int 						_prevLvl = -1;
		
	public CookieObject(Cookie cookie, Color startColor, Color endColor, TextureAtlas textureAtlas)
	{
		super();
		
		_textureAtlas = textureAtlas;
		// shader programs are stored under "<vertex shader>+<fragment shader>"
		_shaderProgram = (ShaderProgram) Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
		
		_startColor = startColor;
		_endColor = endColor;
		
		// Anonymous image actor with its own transform, so that it can feed a full projection-view
		// matrix to the colour shader.
		_imageActor = new ImageActor() 
				{
					Matrix4 _tmp_matrix = new Matrix4();
					private Matrix4 _combinedMatrix 	= new Matrix4();
					private Matrix4 _computedTransform 	= new Matrix4();
					private Affine2 _worldTransform 	= new Affine2();	
					
					protected Matrix4 computeTransform () 
					{
						float originX = getOriginX();
						float originY = getOriginY();
						float rotation = getRotation();
						float scaleX = getScaleX();
						float scaleY = getScaleY();

						// Translates to the position plus the origin, rotates and scales there,
						// then shifts back by the origin, so rotation and scale pivot around the
						// origin.
						_worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

						if (originX != 0 || originY != 0) 
						{
							_worldTransform.translate(-originX, -originY);
						}
						
						_computedTransform.set(_worldTransform);
						
						return _computedTransform;
					}
					
					@Override 
					public void draw(Batch batch, float parentAlpha) 
					{
						// The matrix is the projection times the batch transform times this
						// actor's transform, rebuilt on every draw.
						_combinedMatrix.set(batch.getProjectionMatrix()).mul(_tmp_matrix.set(batch.getTransformMatrix()).mul(computeTransform()));
						
						Color oldColor = batch.getColor().cpy();
						ShaderProgram oldShader = batch.getShader();
						// In libGDX's SpriteBatch, changing the shader flushes sprites already
						// queued, so they render with the old shader before these uniforms change.
						batch.setShader(null);

						_shaderProgram.begin();
						_shaderProgram.setUniformMatrix("u_projectionViewMatrix", _combinedMatrix);
						_shaderProgram.setUniformf("_color", Color.WHITE);
						_shaderProgram.setUniformf("_defaultColor", this.getColor());
						
						// Maps the flash timer onto 0..1. Right after flash it is 0.15 / 0.15 = 1;
						// after 0.05 s it is 0.10 / 0.15 ≈ 0.67; once the timer reaches 0 it is 0.
						float fadeValue = (1.0f / _maxFadeCounter) * _fadeCounter;						
						_shaderProgram.setUniformf("_value", fadeValue);
						_shaderProgram.end();
						
						batch.setColor(this.getColor());
						batch.setShader(_shaderProgram);
						
						super.draw(batch, parentAlpha);
						// Restores the previous shader and colour so that siblings draw as usual.
						batch.setShader(oldShader);
						batch.setColor(oldColor);
					};			
			};
		
		addActor(_imageActor);
		
		// Must run before the text actor is built, because updateTextActor reads the cookie's
		// score and the text position and group size are read from the image actor.
		setCookie(cookie);
		
		TextActor textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		textActor.setAlignment(Align.center);
		textActor.setX(_imageActor.getWidth() / 2);
		textActor.setY(_imageActor.getHeight() / 2);
		_textActor = textActor;
		
		addActor(textActor);
	 
		setWidth(_imageActor.getWidth());
		setHeight(_imageActor.getHeight());
		
		updateTextActor();
	}
	
	public void setCookie(Cookie cookie)
	{
		_cookie = cookie;
		// The image name is always "plate", whatever the cookie; in this class only colour and
		// text tell cookies apart.
		_imageActor.setImage("plate", _textureAtlas);
	}
	
	public void flash()
	{
		_fadeCounter = _maxFadeCounter;
	}
	
	private void updateTextActor()
	{		
		_textActor.setText(_cookie.score() + "");
	}
	
	@Override
	public void act(float delta) 
	{
		super.act(delta);		
		
		updateTextActor();
		int lvl = _cookie.lvl();
		// _prevLvl starts at -1, so the first act flashes for any non-negative level.
		if((_prevLvl != lvl))
		{
			_prevLvl = lvl;
			flash();
		}
		
		int maxLvl = 0;		
		Level level = _cookie.world();
		if(level != null)
		{
			// The cookie's world must be a GameLevel for this cast; a cookie with no world leaves
			// maxLvl at 0.
			maxLvl = ((GameLevel) level).getMaxLvl();
		}
		
		// The timer falls by the frame time and is clamped at 0, which ends the flash.
		_fadeCounter -= delta;
		if(_fadeCounter < 0)
		{
			_fadeCounter = 0;
		}
		
		float t = Interpolator.Interpolate(0, maxLvl, 0, 1, lvl);
		
		// Resetting to _startColor each frame keeps the lerp from compounding across frames.
		_imageActor.setColor(_startColor);
		_imageActor.getColor().lerp(_endColor, t);
		
		// The text takes the image colour moved 70% toward white, so it stays lighter than the
		// plate.
		_textActor.setColor(_tmpColor.set(_imageActor.getColor()).lerp(Color.WHITE, 0.7f));
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) 
	{
		// The colour is copied because SpriteBatch's getColor returns its own colour object, which
		// the setColor below would overwrite.
		Color oldColor = batch.getColor().cpy();
		
		batch.setColor(getColor());
		super.draw(batch, parentAlpha);
		batch.setColor(oldColor);
	}

	public Cookie getCookie()
	{
		return _cookie;
	}
}
