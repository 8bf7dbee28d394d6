/*
 * Lets the tween engine read and write the position, rotation and scale of a MoveableObject. A
 * tween names what it animates with one of the integer constants. The engine calls getValues to
 * learn the start values and how many there are, interpolates them, then calls setValues with the
 * same type to apply each step.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.TweenAccessor;

import com.alrador.physicsystem.MoveableObject;

public class WorldObjectAccessor implements TweenAccessor<MoveableObject>
{
	public static final int	POSITION_X		= 1;
	public static final int	POSITION_Y		= 2;
	public static final int	POSITION_XY		= 3;
	public static final int	ROTATE			= 4;
	public static final int	ALPHA			= 5;
	public static final int	SCALE			= 6;
	public static final int	SCALE_X			= 7;
	public static final int	SCALE_Y			= 8;

	@Override
	public int getValues(MoveableObject target, int tweenType, float[] returnValues)
	{
		// The return value is how many slots of returnValues were filled: one for a single axis or
		// angle, two for the paired XY and SCALE types.
		switch(tweenType)
		{
			case POSITION_X:
			{
				returnValues[0] = target.getX();
				return 1;
			}

			case POSITION_Y:
			{
				returnValues[0] = target.getY();
				return 1;
			}

			case POSITION_XY:
			{
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;
			}

			case ROTATE:
			{
				returnValues[0] = target.getRotation();
				return 1;
			}

			case SCALE:
			{
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				return 2;
			}

			case SCALE_X:
			{
				returnValues[0] = target.getScaleX();
				return 1;
			}

			case SCALE_Y:
			{
				returnValues[0] = target.getScaleY();
				return 1;
			}

			// Any type without a case returns -1 here, and setValues leaves the target unchanged
			// for it.
			default:
				return -1;
		}
	}

	@Override
	public void setValues(MoveableObject target, int tweenType, float[] newValues)
	{
		switch(tweenType)
		{
			case POSITION_X:
			{
				target.setX(newValues[0]);
				break;
			}

			case POSITION_Y:
			{
				target.setY(newValues[0]);
				break;
			}

			case POSITION_XY:
			{
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
			}

			case ROTATE:
			{
				target.setRotation(newValues[0]);
				break;
			}

			case SCALE:
			{
				target.setScaleX(newValues[0]);
				target.setScaleY(newValues[1]);
				break;
			}

			case SCALE_X:
			{
				target.setScaleX(newValues[0]);
				break;
			}

			case SCALE_Y:
			{
				target.setScaleY(newValues[0]);
				break;
			}
		}
	}
}
