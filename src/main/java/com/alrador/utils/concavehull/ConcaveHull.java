package com.alrador.utils.concavehull;

import com.badlogic.gdx.math.Vector2;
import com.alrador.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Concave hull by digging into the convex hull. The outline edge that is longest goes first: if it
 * is longer than a threshold, the triangle between it and its Delaunay corner (the point that sees
 * the edge under the widest angle, so no other point lies in the triangle) is cut away, and the two
 * new edges go round that corner. An edge stays when its corner is on the outline already or the
 * new edges would cross the outline, so the outline stays one simple polygon that holds every point.
 * The threshold is the cut-off when one above 0 is set, otherwise a length the triangle mode takes
 * from the edges of the Delaunay triangles: the shortest edge at each point (to its nearest
 * neighbour) and the convex hull edges.
 */
public class ConcaveHull
{
	public enum TriangleMode
	{
		/** Twice MINIMUM: on a pixel grid, gaps wider than two pixels are dug. */
		DEFAULT,
		/** The longest distance from a point to its nearest neighbour, the least that links each
		 * point to one. */
		MINIMUM,
		/** The longest convex hull edge: nothing is dug, the result is the convex hull (with the
		 * points on its edges). */
		MAXIMUM,
		/** The shortest edge of all, between the two closest points: digs the most. */
		SMALLEST,
		/** Halfway between the shortest edge and the longest convex hull edge. */
		NORMALISED
	}
	
	private int _cutOff = 0;
	private TriangleMode _triangleMode = TriangleMode.DEFAULT;
	
	/**
	 * Outline edges longer than cutOff (in point units) are dug into. 0 leaves the choice to the
	 * triangle mode.
	 */
	public void setCutOff(int cutOff)
	{
		_cutOff = cutOff;
	}
	
	public void setTriangleMode(TriangleMode mode)
	{
		_triangleMode = mode;
	}
	
	/**
	 * Returns the outline as new vectors, counter-clockwise and not closed (the first point is not
	 * repeated), starting at the lowest, then leftmost point. Duplicate points count once; fewer
	 * than three points, or points on one line, give their convex hull.
	 */
	public Vector2[] computeHull(List<Vector2> points)
	{
		List<Vector2> unique = new ArrayList<Vector2>(new LinkedHashSet<Vector2>(points));
		int count = unique.size();
		float[] coords = new float[count * 2];
		HashMap<Vector2, Integer> indices = new HashMap<Vector2, Integer>();
		
		for (int i = 0; i < count; ++i)
		{
			coords[2 * i] = unique.get(i).x;
			coords[2 * i + 1] = unique.get(i).y;
			indices.put(unique.get(i), i);
		}
		
		float[] convex = new ConvexHull_JarvisMarch().computeHull(coords);
		int[] hull = new int[convex.length / 2];
		int[] next = new int[count];
		boolean[] onOutline = new boolean[count];
		
		for (int i = 0; i < hull.length; ++i)
		{
			hull[i] = indices.get(new Vector2(convex[2 * i], convex[2 * i + 1]));
			onOutline[hull[i]] = true;
		}
		
		PriorityQueue<int[]> outline = new PriorityQueue<int[]>(11,
				(e1, e2) -> Float.compare(_length(coords, e2[0], e2[1]), _length(coords, e1[0], e1[1])));
		
		ArrayDeque<int[]> hullEdges = new ArrayDeque<int[]>();
		
		for (int i = 0; i < hull.length; ++i)
		{
			next[hull[i]] = hull[(i + 1) % hull.length];
			
			if (hull.length > 2)
				hullEdges.push(new int[] {hull[i], next[hull[i]]});
		}
		
		// Points on a convex hull edge join the outline first, so no point lies inside an outline
		// edge; the edges added by digging hold none either, as such a point would see a-b wider.
		while (!hullEdges.isEmpty())
		{
			int[] edge = hullEdges.pop();
			int corner = _corner(coords, edge[0], edge[1], onOutline);
			
			if (corner == -1 || _side(coords, edge[0], edge[1], corner) != 0)
			{
				outline.add(edge);
				continue;
			}
			
			_cut(next, onOutline, edge, corner, hullEdges);
		}
		
		float threshold = outline.isEmpty() ? 0 : _threshold(coords, hull);
		
		while (!outline.isEmpty() && _length(coords, outline.peek()[0], outline.peek()[1]) > threshold)
		{
			int[] edge = outline.poll();
			int corner = _corner(coords, edge[0], edge[1], onOutline);
			
			if (corner == -1 || onOutline[corner] || _crossesOutline(coords, next, edge[0], corner, edge[1]))
				continue;
			
			_cut(next, onOutline, edge, corner, outline);
		}
		
		List<Vector2> result = new ArrayList<Vector2>();
		int current = hull.length > 0 ? hull[0] : -1;
		
		while (current != -1)
		{
			result.add(new Vector2(unique.get(current)));
			current = next[current] == hull[0] ? -1 : next[current];
		}
		return result.toArray(new Vector2[0]);
	}
	
	/**
	 * Replaces the outline edge by the two edges round corner, which are added to edges.
	 */
	private static void _cut(int[] next, boolean[] onOutline, int[] edge, int corner, Collection<int[]> edges)
	{
		next[edge[0]] = corner;
		next[corner] = edge[1];
		onOutline[corner] = true;
		edges.add(new int[] {edge[0], corner});
		edges.add(new int[] {corner, edge[1]});
	}
	
	/**
	 * The point left of a->b, or on it between a and b, that sees a-b under the widest angle. On a
	 * tie a point inside the outline wins over one on it. -1 when there is none.
	 */
	private static int _corner(float[] coords, int a, int b, boolean[] onOutline)
	{
		int best = -1;
		double bestDot = 0, bestCross = 0;
		
		for (int i = 0; i < coords.length / 2; ++i)
		{
			if (i == a || i == b)
				continue;
			
			double ax = (double) coords[2 * a] - coords[2 * i], ay = (double) coords[2 * a + 1] - coords[2 * i + 1];
			double bx = (double) coords[2 * b] - coords[2 * i], by = (double) coords[2 * b + 1] - coords[2 * i + 1];
			double cross = ax * by - ay * bx;
			double dot = ax * bx + ay * by;
			
			if (cross < 0 || (cross == 0 && dot >= 0))
				continue;
			
			// The angle is wider where dot / cross is smaller.
			double order = dot * bestCross - bestDot * cross;
			
			if (best == -1 || order < 0 || (order == 0 && onOutline[best] && !onOutline[i]))
			{
				best = i;
				bestDot = dot;
				bestCross = cross;
			}
		}
		return best;
	}
	
	/**
	 * Whether a-p or p-b crosses an outline edge other than a-b.
	 */
	private static boolean _crossesOutline(float[] coords, int[] next, int a, int p, int b)
	{
		int u = b;
		
		do
		{
			int v = next[u];
			
			if (_crosses(coords, a, p, u, v) || _crosses(coords, p, b, u, v))
				return true;
			u = v;
		}
		while (u != b);
		
		return false;
	}
	
	private static boolean _crosses(float[] coords, int a, int b, int c, int d)
	{
		return Math.signum(_side(coords, a, b, c)) * Math.signum(_side(coords, a, b, d)) < 0
				&& Math.signum(_side(coords, c, d, a)) * Math.signum(_side(coords, c, d, b)) < 0;
	}
	
	private static double _side(float[] coords, int a, int b, int c)
	{
		return ((double) coords[2 * b] - coords[2 * a]) * ((double) coords[2 * c + 1] - coords[2 * a + 1])
				- ((double) coords[2 * c] - coords[2 * a]) * ((double) coords[2 * b + 1] - coords[2 * a + 1]);
	}
	
	private float _threshold(float[] coords, int[] hull)
	{
		if (_cutOff > 0)
			return _cutOff;
		
		float longestHullEdge = 0;
		
		for (int i = 0; i < hull.length; ++i)
			longestHullEdge = Math.max(longestHullEdge, _length(coords, hull[i], hull[(i + 1) % hull.length]));
		
		float[] nearest = _nearestDistances(coords);
		float shortest = Float.MAX_VALUE, longestNearest = 0;
		
		for (float distance : nearest)
		{
			shortest = Math.min(shortest, distance);
			longestNearest = Math.max(longestNearest, distance);
		}
		
		switch (_triangleMode)
		{
			case MINIMUM:
				return longestNearest;
			case MAXIMUM:
				return longestHullEdge;
			case SMALLEST:
				return shortest;
			case NORMALISED:
				return shortest + (longestHullEdge - shortest) * 0.5f;
			default:
				return 2 * longestNearest;
		}
	}
	
	/**
	 * The distance from each point to its nearest neighbour, found by a sweep along x.
	 */
	private static float[] _nearestDistances(float[] coords)
	{
		int count = coords.length / 2;
		Integer[] order = new Integer[count];
		
		for (int i = 0; i < count; ++i)
			order[i] = i;
		Arrays.sort(order, (i, j) -> Float.compare(coords[2 * i], coords[2 * j]));
		
		float[] nearest = new float[count];
		Arrays.fill(nearest, Float.MAX_VALUE);
		
		for (int k = 0; k < count; ++k)
		{
			int i = order[k];
			
			for (int j = k + 1; j < count && coords[2 * order[j]] - coords[2 * i] < nearest[i]; ++j)
				nearest[i] = Math.min(nearest[i], _length(coords, i, order[j]));
			
			for (int j = k - 1; j >= 0 && coords[2 * i] - coords[2 * order[j]] < nearest[i]; --j)
				nearest[i] = Math.min(nearest[i], _length(coords, i, order[j]));
		}
		return nearest;
	}
	
	private static float _length(float[] coords, int a, int b)
	{
		return Vector2.dst(coords[2 * a], coords[2 * a + 1], coords[2 * b], coords[2 * b + 1]);
	}
}
