/*
 * Small numeric helpers: a direction nudge, a clamped linear range mapping, and a clamp.
 */
package com.alrador.utils;

import com.badlogic.gdx.math.Vector2;

public class Interpolator {
	
	/** Moves position by step along the anchor-to-target direction and normalizes it */
	public static void DelayedFollow(Vector2 position, Vector2 target, Vector2 anchor, float step) {
	
		// Adds step along the unit anchor-to-target direction and keeps only the direction:
		// position (1,0), anchor (0,0), target (0,2), step 1 give (1,1), about (0.707,0.707).
		// Target equal to anchor makes lenN 0 and the result NaN.
		float fNX = target.x - anchor.x;
		float fNY = target.y - anchor.y;
		float lenN = (float)Math.sqrt(fNX*fNX+fNY*fNY); // Distance from dest to anchor
	
		float tX = position.x;
		float tY = position.y;
	
		tX += ((fNX * step) / lenN);
		tY += ((fNY * step) / lenN);
	
		float len = (float)Math.sqrt((tX*tX)+(tY*tY)); // Length of added vector
	
		if (len == 0)
			len = 1.0f;
		
		position.set(tX/len, tY/len).nor();
	}
	
	
	
	
	public static float Interpolate(float start, float end, float outStart, float outEnd, float val) {
		// Maps val from start..end onto outStart..outEnd with the fraction clamped to 0..1; 0..10
		// onto 100..200 turns 5 into 150 and 15 into 200.
		float scale = (1 / (end-start)) * (val - start);
		
		if (scale < 0.0f)
			scale = 0.0f;
	
		if (scale > 1.0f)
			scale = 1.0f;
		
		float result = (outStart + ((outEnd-outStart) * scale));
	    
		return result; 
	}

	
	public static float clamp(float x, float min, float max) {
		if (x < min) return min;
		if (x > max) return max;
		return x;
	}


	
}
