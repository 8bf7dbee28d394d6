/*
 * World object that carries a cookie's type and level. The score doubles with each level, so level
 * 0 scores 1 and level 3 scores 8.
 */
package com.alrador.cookiesystem;

import com.alrador.game.Level;
import com.alrador.physicsystem.ConcretWorldObject;

public class Cookie extends ConcretWorldObject
{	
	private CookieType _cookieType = null;
	private int _lvl = 0;
	
	public Cookie(Level level, CookieType cookieType, int lvl)
	{
		super(level);
	
		setCookieType(cookieType);
		setLvl(lvl);
	}
	
	public CookieType cookieType()
	{
		return _cookieType;
	}
	
	public int lvl()
	{
		return _lvl;
	}
	
	public void increaseLvl()
	{
		_lvl++;
	}
	
	public int score()
	{
		// Math.pow gives a double; from level 31 on, the int cast saturates at Integer.MAX_VALUE.
		return (int) Math.pow(2, _lvl);
	}
	
	public void setCookieType(CookieType cookieType)
	{
		_cookieType = cookieType;
	}
	
	public void setLvl(int lvl)
	{
		_lvl = lvl;
	}
}
