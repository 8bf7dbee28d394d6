package com.alrador.utils.convexhullreader.convexhull;

import java.util.ArrayList;
import java.util.List;

/**
 * Convex hull by gift wrapping (Jarvis march).
 */
public class ConvexHull_JarvisMarch {

	/**
	 * Takes x,y pairs (a trailing odd value is ignored) and returns the hull corners as x,y pairs
	 * in counter-clockwise order, starting at the lowest (then leftmost) point. Points lying on a
	 * hull edge are left out, so a square of 9 grid points gives its 4 corners. No input gives an
	 * empty array, and points that all coincide give that one point.
	 */
	public float[] computeHull(float[] points) {
		int count = points.length / 2;
		if (count == 0)
			return new float[0];

		CHPoint[] pts = new CHPoint[count];
		int start = 0;
		for (int i = 0; i < count; i++) {
			pts[i] = new CHPoint(points[2 * i], points[2 * i + 1]);
			if (pts[i].y < pts[start].y || (pts[i].y == pts[start].y && pts[i].x < pts[start].x))
				start = i;
		}

		List<CHPoint> hull = new ArrayList<CHPoint>();
		CHPoint current = pts[start];
		do {
			hull.add(current);
			// The next corner is the point whose direction from the current one is furthest to
			// the right, so every other point lies on its left; on a tie the farther one wins.
			CHPoint next = null;
			CHPoint nextRel = null;
			for (CHPoint candidate : pts) {
				CHPoint rel = candidate.relTo(current);
				if (rel.mdist() == 0)
					continue;
				if (nextRel == null || rel.isLess(nextRel)) {
					next = candidate;
					nextRel = rel;
				}
			}
			if (next == null)
				break;
			current = next;
		} while (current.mdist(pts[start]) != 0 && hull.size() < count);

		float[] result = new float[hull.size() * 2];
		for (int i = 0; i < hull.size(); i++) {
			result[2 * i] = (float) hull.get(i).x;
			result[2 * i + 1] = (float) hull.get(i).y;
		}
		return result;
	}
}
