/*
 * A Shape-based bar that builds its background and foreground rectangles once through graphics()
 * in the constructor, then resizes the foreground each frame in act() from a fraction between 0
 * and 1. HORIZONTAL grows the width, and any other type grows the height.
 */
package com.alrador.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.alrador.render.Graphics;
import com.alrador.render.Shape;

public class ProgressBar extends Shape {
	
	public enum Type
	{
		HORIZONTAL(),
		VERTIKAL()
	}
	
	private ShapeRenderer _shapeRenderer = null;
	private Color _bgColor = null;
	private Color _fgColor = null;
	private float _value = 0f;
	private Graphics.Rect _rect = null;
	private Type _type = null;
	
	
	public ProgressBar(int width, int height, Color fgColor, Color bgColor, Type type) {
		
		_fgColor = fgColor;
		_bgColor = bgColor;
		_type = type;
		
		setWidth(width);
		setHeight(height);
		graphics().beginFilled();	
		
		if(_bgColor != null)
		{
			graphics().setColor(_bgColor);
			graphics().rect(0, 0, getWidth(), getHeight());		
		}
		
		if(_fgColor != null)
		{
			graphics().setColor(_fgColor);
			// The foreground starts with zero width and its handle is kept for act(); with a null
			// fgColor, _rect stays null and the bar never fills.
			_rect = graphics().rect(0, 0, 0, getHeight());
		}
		
		graphics().end();
	}
			
	public ProgressBar(int width, int height, Color fgColor, Color bgColor) {
		this(width, height, fgColor, bgColor, Type.HORIZONTAL);
	}
	
	public ProgressBar(int width, int height) {
		this(width, height, new Color(0, 0, 0, 1f), new Color(1, 1, 0, 1f));		
	}
	
	public void SetValue(float value)
	{
		// Stored unclamped; act() multiplies it directly by the size.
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
		
		// Clamps and then normalizes: min 10, max 20 and value 15 give 0.5, and 25 is clamped to
		// 20, giving 1. When max equals min the result is NaN.
		_value = (1 / (max - min) * (value - min));		
	}	
	
	@Override
	public void act(float delta) {
		
		if(_rect  != null)
		{
			if(_type == Type.HORIZONTAL)
			{
				_rect.setWidth(getWidth() * _value);
				_rect.setHeight(getHeight());
			}
			else
			{
				_rect.setWidth(getWidth());
				_rect.setHeight(getHeight() * _value);	
			}
		}
		
		super.act(delta);
	}
}
