package com.alrador.utils.polygon2D.data;

import com.badlogic.gdx.math.Polygon;

/**
 * One fixture of a Box2DData. type names the shape: Polygon, Circle, Bounds, RoundBounds,
 * EdgeBounds, CircleBounds, ConvexHullAtlas or ConcaveHullAtlas.
 */
public class FixtureData
{
	public Polygon polygon;
	public String type;
	public float density;
	public float friction;
	public float restitution;
	public boolean isSensor;
	public float radius;
}
