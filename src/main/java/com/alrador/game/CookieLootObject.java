/*
 * Loot entry that captures everything needed to build a cookie and defers the build until
 * CreateObject is called.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.cookiesystem.CookieType;
import com.alrador.levels.ObjectCreator;
import com.alrador.lootsystem.LootObject;

public class CookieLootObject extends LootObject
{
	//variables
	private Level _level = null;
	private CookieType _cookieType = null;
	private int _lvl = 0;
	private TextureAtlas _textureAtlas = null;
	private Color _startColor = null;
	private Color _endColor = null;

	//functions
	public CookieLootObject(Level level, CookieType cookieType, int lvl, Color startColor, Color endColor, TextureAtlas textureAtlas)
	{
		_level = level;
		_cookieType = cookieType;
		_lvl = lvl;
		_startColor = startColor;
		_endColor = endColor;
		_textureAtlas = textureAtlas;
	}

	/**
	 * Each call passes the stored arguments to ObjectCreator again, unlike the coin and alien
	 * entries, which return a stored value.
	 */
	public Object CreateObject() 
	{
		return ObjectCreator.createCookie(_level, _cookieType, _lvl, _startColor, _endColor, _textureAtlas);
	}
}
