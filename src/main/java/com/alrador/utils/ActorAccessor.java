/*
 * Lets the Universal Tween Engine animate scene2d actors by mapping integer tween types to actor
 * properties. The engine reads current values through getValues and writes interpolated values
 * through setValues, so both switches must use the same slot layout for each type.
 */
package com.alrador.utils;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Implements the different tween values for the actor animation */

public class ActorAccessor implements TweenAccessor<Actor>{
    /**
     * Each code needs a case in both switches; the slot count getValues reports for a code is how
     * many values setValues later receives.
     */
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int ROTATE = 4;
    public static final int ALPHA = 5;
    public static final int SCALE = 6;		// Scale both in one call.
    public static final int SCALE_X = 7;	// Scale only on the x-axis
    public static final int SCALE_Y = 8;	// Scale only on the y-axis
    
    
    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
	
	    // The return value tells the engine how many slots were filled: POSITION_XY and SCALE
	    // return 2, the other known types return 1, and an unknown type returns -1.
	    switch (tweenType) {
		case POSITION_X:
		    returnValues[0] = target.getX();
		    return 1;
		case POSITION_Y:
		    returnValues[0] = target.getY();
		    return 1;
		case POSITION_XY:
		    returnValues[0] = target.getX();
		    returnValues[1] = target.getY();
		    return 2;
		case ROTATE:
		    returnValues[0] =  target.getRotation();
		    return 1;
		case ALPHA:
		    returnValues[0] = target.getColor().a;
		    return 1;
		case SCALE:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			 return 2;
		case SCALE_X:
			returnValues[0] = target.getScaleX();
			return 1;
		case SCALE_Y:
			returnValues[0] = target.getScaleY();
			return 1;
		default:
                    return -1;
            }
    }
    

    @Override
    public void setValues(Actor actor, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_X:
        	actor.setX(newValues[0]);
		    break;
            case POSITION_Y:
        	actor.setY(newValues[0]);
		    break;
            case POSITION_XY:
        	actor.setX(newValues[0]);
        	actor.setY(newValues[1]);
		    break;
            case ROTATE:
        	actor.setRotation(newValues[0]);
		    break;
            case ALPHA:
        	// Alpha is written into the Color instance the actor returns, changing the actor's own
        	// tint in place.
        	actor.getColor().a = newValues[0];
        	break;
        	
            case SCALE:
        	actor.setScaleX(newValues[0]);
    		actor.setScaleY(newValues[1]);
        	break;
        	
            case SCALE_X:
        	actor.setScaleX(newValues[0]);
    		break;
    		
            case SCALE_Y:
        	actor.setScaleY(newValues[0]);
        	break;
        	
            // Unknown types leave the actor unchanged.
            default:
            break;
        }
    }
}
