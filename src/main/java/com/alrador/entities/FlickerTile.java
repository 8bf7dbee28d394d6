/*
 * Tints a tile through a colour shader for a short time after each hit. OnHit restarts a 0.15 s
 * countdown, and act runs it down to zero and derives a fade colour from it. Draw swaps the batch
 * shader for this one, passing it the combined matrix, the colour and the fraction of time left,
 * then restores the previous shader.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.alrador.assets.Assets;
import com.alrador.physicsystem.PhysicBody;

public class FlickerTile extends Tile {

	private Color _startColor = new Color(1f, 1f, 1f, 1f);
	private Color _endColor = new Color(1f, 1f, 1f, 1f);
	private float _fadeCounter = 0;
	private float _maxFadeCounter = 0.15f;
	
	protected Color _fadeColor = new Color();
	private ShaderProgram _shaderProgram = null;

	private Matrix4 _combinedMatrix = new Matrix4();
	
	public FlickerTile(PhysicBody body, TextureRegion textureRegion) {
		super(body, textureRegion);

		// The shader is looked up under its vertex and fragment paths joined by "+".
		_shaderProgram = Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
	}
	
	public FlickerTile(PhysicBody body, String datatype, TextureAtlas textureAtlas, float tileWidth, float tileHeight) {
		super(body, datatype, textureAtlas, tileWidth, tileHeight);
		
		_shaderProgram = Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
	}

	@Override
	public void act(float delta) {
		_fadeCounter -= delta;
		if(_fadeCounter < 0) _fadeCounter = 0;
		
		// This is the fraction of the countdown left, falling from 1 right after a hit to 0. For
		// example, 0.05 s after a hit the counter is 0.10, so the value is about 0.67.
		float value = 1 / _maxFadeCounter * _fadeCounter;
		_fadeColor.set(_startColor).lerp(_endColor, value);
		
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		_combinedMatrix.set(batch.getProjectionMatrix()).mul(batch.getTransformMatrix());
		
		ShaderProgram saveShaderProgram = batch.getShader();
		
		// Changing the batch shader flushes the sprites queued so far with the old shader, so only
		// this tile is drawn with the flicker shader.
		batch.setShader(null);
		
		//set shader
		_shaderProgram.begin();
		_shaderProgram.setUniformMatrix("u_projectionViewMatrix", _combinedMatrix);
		_shaderProgram.setUniformf("_color", _fadeColor);
		float value = 1 / _maxFadeCounter * _fadeCounter;
		_shaderProgram.setUniformf("_value", value);
		_shaderProgram.end();
		
		batch.setShader(_shaderProgram);
		
		super.draw(batch, parentAlpha);
		
		//reset
		batch.setShader(null);
		batch.setShader(saveShaderProgram);
	}
	
	public void OnHit() {
		_fadeCounter = _maxFadeCounter;
	}
	
}
