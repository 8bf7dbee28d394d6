package com.alrador.utils;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Emittering {

	/**
	 * Scratch vectors shared by every call, so calls must not overlap across threads.
	 */
	private static Vector2 _tmpVec0 = new Vector2();
	private static Vector2 _tmpVec1 = new Vector2();
	
	/** 
	 * out after call: position emission for particle, clamped into the rectangle
	 * return normalized distance of out from the rectangle center
	 * */
	public static float box(Rectangle r, Vector2 pos, Vector2 out) {
		out.x = clamp(pos.x, r.x, r.x + r.width);
		out.y = clamp(pos.y, r.y, r.y + r.height);

		
		
		Vector2 rel = _tmpVec0.set(0, 0);
		rel.set(out).sub(r.x + r.width/2, r.y + r.height/2); 

		// Each axis is scaled so the rectangle edge is 1, so a corner returns about 1.414, not 1.
		// Width and height must be non-zero.
		float x = 1f/(r.width/2)*Math.abs(rel.x);
		float y = 1f/(r.height/2)*Math.abs(rel.y);
		
		float norm =  (float)Math.sqrt( ((x*x)+(y*y)));  
		
		return norm;
	}
	
	/** 
	 * out after call: position emission for particle 
	 * return range[0..1]
	 * */
	public static float sphere(Circle c, Vector2 pos, Vector2 out) {
		Vector2 rel = _tmpVec0.set(0, 0);
		rel.set(pos).sub(c.x, c.y); 

		float len = rel.len(); 
		// nor() leaves a zero vector unchanged, so pos at the center gives out at the center and a
		// return of 0.
		rel.nor();
		
		// Points outside the circle are pulled onto its edge. With radius 4, pos 10 units out
		// gives out 4 units out and 1, and pos 2 units out gives 0.5.
		final float d = Math.min(len, c.radius);
		Vector2 scl = _tmpVec1.set(rel).scl(d);
		
		out.set(c.x, c.y).add(scl); // out.x = c.x + rel.x * d ...
		
		float norm = (1f/c.radius) * d; // 0(inside) .. 1(on the edge)
		
		if (norm < 0) 
			return 0.0f;
		
		if (norm > 1) 
			return 1.0f; 

		return norm;
	}	
	
	
	/** Like sphere, but out is the offset relative to the circle center */
	public static float sphere_distance(Circle c, Vector2 pos, Vector2 out) {
		Vector2 rel = _tmpVec0.set(0, 0);
		rel.set(pos).sub(c.x, c.y); 

		float len = rel.len(); 
		rel.nor();
		
		final float d = Math.min(len, c.radius);
		
		out.set(_tmpVec1.set(rel).scl(d)); // out.x = rel.x * d ...
		
		float norm = (1f/c.radius) * d; // 0(inside) .. 1(on the edge)
		
		if (norm < 0) 
			return 0.0f;
		
		if (norm > 1) 
			return 1.0f; 

		return norm;
	}	
	
public static float clamp(float val, float min, float max) {
    if (val < min) return min;
    if (val > max) return max;
    return val;
}


}
