/*
 * An actor that draws one string with a BitmapFont, placed at its position and aligned by its
 * alignment setting. The font object can be shared with other actors, so this actor pushes its
 * colour and scale into the font whenever the font, alignment, text or scale changes, and again
 * before every draw. Constructors given no font use a default font that is created on first use
 * and cached for the current Gdx.app.
 */
package com.alrador.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class TextActor extends Actor {
	
	private int _alignment = 0;
	private String _text = "";
	private BitmapFont _bitmapFont = null;
	
	// One font shared by every actor of an application constructed without a font of its own.
	private static BitmapFont _defaultFont = null;
	/**
	 * The Application the cached font was made under; if Gdx.app is a different object, a new font
	 * replaces the cached one.
	 */
	private static Application _defaultFontApp = null;
	
	private static BitmapFont defaultFont() {
		if (_defaultFont == null || _defaultFontApp != Gdx.app) {
			_defaultFont = new BitmapFont();
			_defaultFontApp = Gdx.app;
		}
		return _defaultFont;
	}
	
	
	public TextActor(String text, BitmapFont bitmapFont, int alignment) {
		
		super();
		
		// The font must be set first, because each setter calls updateDimension, which uses it; a
		// null font throws NullPointerException here.
		setBitmapFont(bitmapFont);
		setAlignment(alignment);
		setText(text);
	}
	
	public TextActor(String text, BitmapFont bitmapFont) {
		this(text, bitmapFont, Align.left);
	}
	
	public TextActor(String text) {
		this(text, defaultFont());
	}
	
	public TextActor(BitmapFont bitmapFont) {
		this("", bitmapFont);
	}	
	
	public TextActor() {
		this("");
	}
	
	public TextActor(BitmapFont bitmapFont, int alignment) {
		this("", bitmapFont, alignment);
	}
	
	public void setBitmapFont(BitmapFont bitmapFont)
	{
		_bitmapFont = bitmapFont;
		updateDimension();
	}
	
	public void setAlignment(int alignment)
	{
		_alignment = alignment;
		updateDimension();
	}
	
	public void setText(String text)
	{
		_text = text;
		updateDimension();
	}
	
	public String getText()
	{
		return _text;
	}
	
	private void applyProperties()
	{
		_bitmapFont.setColor(getColor());
		// The scale is uniform and uses the smaller axis: scaleX 2 with scaleY 0.5 gives 0.5.
		_bitmapFont.getData().setScale(Math.min(getScaleX(), getScaleY()));		
	}
	
	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		updateDimension();
	}
	
	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		updateDimension();
	}	
	
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		updateDimension();
	}
	
    @Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);

		updateDimension();
	}	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Reapplied on every draw because another actor sharing the font may have changed its
		// colour or scale since.
		updateDimension();
		
		float x = getX();
		float y = getY() + _bitmapFont.getXHeight();
		
		// With a target width of 0 and no wrapping, the alignment places the text relative to x
		// itself.
		_bitmapFont.draw(batch, _text, x, y, 0, _text.length(), 0f, _alignment, false);
	}

	private void updateDimension()
	{
		applyProperties();
	}
	

}
