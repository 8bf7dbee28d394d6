/*
 * An actor that draws itself with its own ShapeRenderer, pausing the caller's batch while it does
 * so. It draws a filled background, an optional two-pixel outline, and then a foreground whose
 * width is the value fraction of its own width. The renderer is created in the constructor,
 * disposed when the actor leaves its stage, and recreated on the next draw.
 */
package com.alrador.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ProgressBar2  extends Actor {
	
	private ShapeRenderer _shapeRenderer = null;
	private Color _bgColor = null;
	private Color _fgColor = null;
	private Color _outlineColor = null;
	private float _value = 0f;
	
	
	public ProgressBar2(int width, int height, Color fgColor, Color bgColor, Color outlineColor) {
		
		_fgColor = fgColor;
		_bgColor = bgColor;
		_outlineColor = outlineColor;
		
		_shapeRenderer = new ShapeRenderer();		
		setWidth(width);
		setHeight(height);
	}
			
	public ProgressBar2(int width, int height, Color fgColor, Color bgColor) {
		this(width, height, fgColor, bgColor, null);
	}
	
	public ProgressBar2(int width, int height) {
		this(width, height, new Color(0, 0, 0, 1f), new Color(1, 1, 0, 1f));		
	}
	
	public void SetValue(float value)
	{
		_value = value;
	}	
	
	public float GetValue()
	{
		return  _value;
	}
	
	public void SetValue(float value, float min, float max)
	{
		if(value < min)
			value = min;
		
		if(value > max)
			value = max;
		
		_value = (1 / (max - min) * (value - min));		
	}	
	
	@Override
	public void draw(Batch batch, float parentAlpha) 
	{		
		super.draw(batch, parentAlpha);
		drawNormal(batch, parentAlpha);
	}	
	
	@Override
	protected void setStage(Stage stage)
	{
		super.setStage(stage);
		// A null stage means the actor was removed, so the renderer's resources are released here;
		// drawNormal creates a new one if it is drawn again.
		if(stage == null && _shapeRenderer != null)
		{
			_shapeRenderer.dispose();
			_shapeRenderer = null;
		}
	}
	
	public void drawNormal(Batch batch, float parentAlpha) 
	{
		// the shape renderer cannot draw while the batch is active
		batch.end();
		
		if(_shapeRenderer == null)
			_shapeRenderer = new ShapeRenderer();
		
		// The batch transform is copied because mul changes this matrix in place, and the batch's
		// own matrix must stay untouched.
		Matrix4 rotationMat = new Matrix4(batch.getTransformMatrix());
		
		Matrix4 translateToRotationCenter = new Matrix4();
		translateToRotationCenter.translate(-getX(), -getY() , 0f);
		
		Matrix4 scaleMat = new Matrix4();
		scaleMat.scale(getScaleX(), getScaleY(), 1f);
		
		Matrix4 translateMat = new Matrix4();
		translateMat.translate(getX(), getY(), 0f);
		
		// scale around the actor's position
		Matrix4 finalMat1 = rotationMat.mul(translateMat).mul(scaleMat).mul(translateToRotationCenter);
		
		// The shapes share the batch's projection, so they line up with what the batch draws.
		_shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		_shapeRenderer.setTransformMatrix(finalMat1);
		
		float x1 = getX();
		float y1 = getY();
		
		_shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		if(_bgColor != null)
		{
			_shapeRenderer.setColor(_bgColor);
			_shapeRenderer.rect(x1, y1, getWidth(), getHeight());		
		}
		
		if(_outlineColor != null)
		{
			// A ShapeRenderer draws only one shape type per begin, so the filled pass ends before
			// the line pass and restarts after it.
			_shapeRenderer.end();
			
			Gdx.gl20.glLineWidth(2f);
			_shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			_shapeRenderer.setColor(_outlineColor);
			_shapeRenderer.rect(x1, y1, getWidth(), getHeight());
			_shapeRenderer.end();
			
			_shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		}
		
		// The foreground is drawn last, over the background and outline; for example, a value of
		// 0.25 on a 200-wide bar fills 50 units.
		_shapeRenderer.setColor(_fgColor);
		_shapeRenderer.rect(x1, y1, getWidth() * _value, getHeight());
		
		_shapeRenderer.end();
		
		// The batch is restarted so the actors drawn after this one in the same pass can draw.
		batch.begin();
	}	
}
