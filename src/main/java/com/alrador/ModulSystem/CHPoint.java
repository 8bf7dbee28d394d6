package com.alrador.ModulSystem;

public class CHPoint {
	public CHPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public CHPoint(CHPoint p) {
		this(p.x, p.y);
	}

	public CHPoint relTo(CHPoint p) {
		return new CHPoint(this.x - p.x, this.y - p.y);
	}

	/**
	 * Manhattan length of the vector from the origin, e.g. (3, -4) gives 7.
	 */
	public double mdist() {
		return Math.abs(this.x) + Math.abs(this.y);
	}

	public double mdist(CHPoint p) {
		return this.relTo(p).mdist();
	}

	public boolean isFurther(CHPoint p) {
		return this.mdist() > p.mdist();
	}

	/**
	 * this × p
	 */
	public double cross(CHPoint p) {
		// Positive when p lies counter-clockwise of this, zero when collinear; e.g. (1,0) × (0,1)
		// = 1.
		return this.x * p.y - p.x * this.y;
	}

	/**
	 * Returns true iff the angle of <code>this</code> is less than the angle of
	 * <code>p</code>. Equal angles are decided by the larger manhattan distance.
	 *
	 * @param p
	 *            point to compare
	 * @return true if this < p, false otherwise.
	 */
	public boolean isLess(CHPoint p) {
		double cp = this.cross(p);
		// Collinear points are ordered with the farther one first.
		return cp > 0 || (cp == 0 && this.isFurther(p));
	}

	public double x, y;
}
