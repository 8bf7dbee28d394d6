package com.alrador.utils.concavehull;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alrador.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HullsTest
{
	@Test
	public void convexHullKeepsTheCornersAndConcaveHullFollowsANotch()
	{
		// A 3x3 grid in shuffled order, with a duplicate: edge points and the centre drop out.
		float[] convex = new ConvexHull_JarvisMarch().computeHull(new float[] {1,1, 2,1, 0,0, 1,0, 2,2, 0,2, 0,1, 2,0, 1,2, 2,2});
		assertArrayEquals(new float[] {0,0, 2,0, 2,2, 0,2}, convex, 0);

		// An 11x11 grid (area 100) with a notch from the top: columns 4..6 are empty above row 5,
		// so the hull can dig the 4x5 gap between x=3, x=7 and y=5.
		List<Vector2> points = new ArrayList<Vector2>();
		for (int y = 0; y <= 10; ++y)
			for (int x = 0; x <= 10; ++x)
				if (x < 4 || x > 6 || y <= 5)
					points.add(new Vector2(x, y));

		assertEquals(80, area(hull(points, 1, null)), 1e-3);
		assertEquals(100, area(hull(points, 5, null)), 1e-3);	// the notch is only 4 wide
		assertEquals(80, area(hull(points, 0, ConcaveHull.TriangleMode.SMALLEST)), 1e-3);
		assertEquals(100, area(hull(points, 0, ConcaveHull.TriangleMode.MAXIMUM)), 1e-3);
	}

	private static Vector2[] hull(List<Vector2> points, int cutOff, ConcaveHull.TriangleMode mode)
	{
		ConcaveHull concave = new ConcaveHull();
		concave.setCutOff(cutOff);
		if (mode != null)
			concave.setTriangleMode(mode);
		return concave.computeHull(points);
	}

	private static float area(Vector2[] points)
	{
		float[] vertices = new float[points.length * 2];
		for (int i = 0; i < points.length; ++i)
		{
			vertices[2 * i] = points[i].x;
			vertices[2 * i + 1] = points[i].y;
		}
		return Math.abs(new Polygon(vertices).area());
	}
}
