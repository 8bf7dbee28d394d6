/*
 * A WorldObject with no transform state: every setter ignores its value, every numeric getter
 * returns 0 and position() returns null. It can stand wherever a concrete WorldObject is required.
 * Callers of position() must handle the null result.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.alrador.game.Level;

public class ConcretWorldObject extends WorldObject
{

	public ConcretWorldObject(Level level)
	{
		super(level);
	}

	@Override
	public void setScaleX(float value)
	{
	}

	@Override
	public float getX()
	{
		return 0;
	}

	@Override
	public void setX(float value)
	{
	}

	@Override
	public float getY()
	{
		return 0;
	}

	@Override
	public void setY(float value)
	{
	}

	@Override
	public float getScaleX()
	{
		return 0;
	}

	@Override
	public void setScaleY(float value)
	{
	}

	@Override
	public float getScaleY()
	{
		return 0;
	}

	@Override
	public void setRotation(float value)
	{
	}

	@Override
	public float getRotation()
	{
		return 0;
	}

	@Override
	public void setPosition(float x, float y)
	{
	}

	@Override
	public void setPosition(Vector2 position)
	{
	}

	@Override
	public Vector2 position()
	{
		return null;
	}
}
