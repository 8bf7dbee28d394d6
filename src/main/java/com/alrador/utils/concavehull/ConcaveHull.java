package com.alrador.utils.concavehull;

import com.badlogic.gdx.math.DelaunayTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ShortArray;
import com.alrador.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Concave hull by digging into a Delaunay triangulation. The outline of the triangulation is the
 * convex hull; outer triangles are then removed, longest outline edge first, while that edge is
 * longer than a threshold and the triangle's third corner is not on the outline yet, so the
 * outline stays one simple polygon through points of the input that holds all the others.
 * The threshold is the cut-off when one above 0 is set, otherwise a length the triangle mode takes
 * from the triangles. At most 32767 distinct points (the limit of DelaunayTriangulator).
 */
public class ConcaveHull
{
	public enum TriangleMode
	{
		/** The mean of the triangles' longest edges. */
		DEFAULT,
		/** The shortest of the triangles' longest edges: digs as far as the outline allows. */
		MINIMUM,
		/** The longest edge of all: nothing is dug, the result is the convex hull. */
		MAXIMUM,
		/** The shortest edge of all: like MINIMUM, but diagonals of a grid are dug as well. */
		SMALLEST,
		/** Halfway between the shortest and the longest edge. */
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
		
		for (int i = 0; i < count; ++i)
		{
			coords[2 * i] = unique.get(i).x;
			coords[2 * i + 1] = unique.get(i).y;
		}
		
		ShortArray indices = new DelaunayTriangulator().computeTriangles(coords, false);
		
		if (indices.size == 0)
		{
			float[] hull = new ConvexHull_JarvisMarch().computeHull(coords);
			Vector2[] result = new Vector2[hull.length / 2];
			for (int i = 0; i < result.length; ++i)
				result[i] = new Vector2(hull[2 * i], hull[2 * i + 1]);
			return result;
		}
		
		// Each directed edge a->b maps to the triangle on its left; triangles are turned
		// counter-clockwise first.
		int[][] triangles = new int[indices.size / 3][];
		LongMap<int[]> edges = new LongMap<int[]>();
		
		for (int t = 0; t < triangles.length; ++t)
		{
			int a = indices.get(3 * t), b = indices.get(3 * t + 1), c = indices.get(3 * t + 2);
			
			if (_cross(coords, a, b, c) < 0)
			{
				int swap = b;
				b = c;
				c = swap;
			}
			triangles[t] = new int[] {a, b, c};
			
			for (int i = 0; i < 3; ++i)
				edges.put(_key(triangles[t][i], triangles[t][(i + 1) % 3]), triangles[t]);
		}
		
		// An edge without a triangle on its right is on the outline.
		boolean[] onOutline = new boolean[count];
		PriorityQueue<int[]> outline = new PriorityQueue<int[]>(11,
				(e1, e2) -> Float.compare(_length(coords, e2[0], e2[1]), _length(coords, e1[0], e1[1])));
		
		for (int[] triangle : triangles)
		{
			for (int i = 0; i < 3; ++i)
			{
				int a = triangle[i], b = triangle[(i + 1) % 3];
				
				if (!edges.containsKey(_key(b, a)))
				{
					outline.add(new int[] {a, b});
					onOutline[a] = true;
				}
			}
		}
		
		float threshold = _threshold(coords, triangles);
		List<int[]> kept = new ArrayList<int[]>();
		
		while (!outline.isEmpty() && _length(coords, outline.peek()[0], outline.peek()[1]) > threshold)
		{
			int[] edge = outline.poll();
			int[] triangle = edges.get(_key(edge[0], edge[1]));
			int corner = triangle[0] + triangle[1] + triangle[2] - edge[0] - edge[1];
			
			// Removing a triangle whose corner is on the outline already would pinch the outline.
			if (onOutline[corner])
			{
				kept.add(edge);
				continue;
			}
			
			for (int i = 0; i < 3; ++i)
				edges.remove(_key(triangle[i], triangle[(i + 1) % 3]));
			
			onOutline[corner] = true;
			outline.add(new int[] {edge[0], corner});
			outline.add(new int[] {corner, edge[1]});
		}
		kept.addAll(outline);
		
		int[] next = new int[count];
		Arrays.fill(next, -1);
		int first = kept.get(0)[0];
		
		for (int[] edge : kept)
		{
			next[edge[0]] = edge[1];
			
			if (coords[2 * edge[0] + 1] < coords[2 * first + 1]
					|| (coords[2 * edge[0] + 1] == coords[2 * first + 1] && coords[2 * edge[0]] < coords[2 * first]))
				first = edge[0];
		}
		
		List<Vector2> hull = new ArrayList<Vector2>();
		int current = first;
		
		do
		{
			hull.add(new Vector2(unique.get(current)));
			current = next[current];
		}
		while (current != -1 && current != first && hull.size() < count);
		
		return hull.toArray(new Vector2[0]);
	}
	
	private float _threshold(float[] coords, int[][] triangles)
	{
		if (_cutOff > 0)
			return _cutOff;
		
		float shortest = Float.MAX_VALUE, longest = 0, shortestLongest = Float.MAX_VALUE, longestSum = 0;
		
		for (int[] triangle : triangles)
		{
			float ab = _length(coords, triangle[0], triangle[1]);
			float bc = _length(coords, triangle[1], triangle[2]);
			float ca = _length(coords, triangle[2], triangle[0]);
			float triangleLongest = Math.max(ab, Math.max(bc, ca));
			
			shortest = Math.min(shortest, Math.min(ab, Math.min(bc, ca)));
			longest = Math.max(longest, triangleLongest);
			shortestLongest = Math.min(shortestLongest, triangleLongest);
			longestSum += triangleLongest;
		}
		
		switch (_triangleMode)
		{
			case MINIMUM:
				return shortestLongest;
			case MAXIMUM:
				return longest;
			case SMALLEST:
				return shortest;
			case NORMALISED:
				return shortest + (longest - shortest) * 0.5f;
			default:
				return longestSum / triangles.length;
		}
	}
	
	private static long _key(int a, int b)
	{
		return ((long) a << 32) | b;
	}
	
	private static float _length(float[] coords, int a, int b)
	{
		return Vector2.dst(coords[2 * a], coords[2 * a + 1], coords[2 * b], coords[2 * b + 1]);
	}
	
	private static float _cross(float[] coords, int a, int b, int c)
	{
		return (coords[2 * b] - coords[2 * a]) * (coords[2 * c + 1] - coords[2 * a + 1])
				- (coords[2 * c] - coords[2 * a]) * (coords[2 * b + 1] - coords[2 * a + 1]);
	}
}
