package com.alrador.utils.convexhullreader.convexhull;

public class CHPoint {

	public double x, y;

	public CHPoint(double this_x, double this_y) {
		x = this_x;
		y = this_y;
	}
	
	public CHPoint(CHPoint tocopy) {
		this( tocopy.x, tocopy.y);
	}
	
	public CHPoint relTo(CHPoint basepoint) { // translate 'this' to be relative to 'basepoint'
		return new CHPoint(x - basepoint.x, y - basepoint.y);
	}

	public double mdist() { // manhattan distance from origin
		return Math.abs(x) + Math.abs(y);
	}

	public double mdist(CHPoint p1) {  
		// manhattan distance from p1
		// but invariant to translations, e.g. could be treated as distance between vectors
		return relTo(p1).mdist();
	}

	public boolean isFurther(CHPoint p1) {
		return mdist() > p1.mdist();
	}

	/**
	 * This is the z component of the 2D cross product. For example, (1,0) crossed with (0,1) gives
	 * 1, and collinear vectors give 0.
	 */
	public double cross(CHPoint op1) {
		return (x * op1.y) - (op1.x * y );
	}
	
	public boolean isLess(CHPoint op1) { // tests slope 'less' (= further to right) than other vector
		double cross = cross(op1);
		// On collinear vectors the one with the larger Manhattan length counts as less, so the
		// farther point wins.
		return cross > 0 || ((cross == 0) && isFurther(op1));
	}
}
