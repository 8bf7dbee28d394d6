/*
 * Collects the hits of one ray cast in four parallel lists, where index i of points, normals,
 * bodies and fixtures all describe the same hit.
 */
package com.alrador.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.util.ArrayList;
import java.util.List;

public class RaycastResult {
	public boolean _hit;
	public List<Vector2> _points = new ArrayList<Vector2>();
	public List<Vector2> _normals = new ArrayList<Vector2>();
	public List<Body> _bodies = new ArrayList<Body>();
	public List<Fixture> _fixtures = new ArrayList<Fixture>();

	/**
	 * Leaves _hit unchanged and returns this, so a caller can empty and reuse one instance for
	 * each cast.
	 */
	public RaycastResult clear() {
		_points.clear();
		_normals.clear();
		_bodies.clear();
		_fixtures.clear();
		return this;
	}
}
