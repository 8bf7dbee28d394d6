/*
 * Builds a libGDX Path from straight segments between waypoints, optionally closed from the last
 * point back to the first. set stores the points, clears the segment cache and precomputes the
 * total length. valueAt turns t into a distance along that length. interpolate then finds the
 * segment holding that distance and blends the segment's endpoints.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector;

public class LinearPath<T extends Vector<T>> implements Path<T> {


	public boolean	continuous;
	public T[]		points;

	private float _totalLength = 0;

	private T tmp, tmp2;

	public LinearPath(T[] waypoints) {
		set(waypoints, false);
	}

	public LinearPath(T[] waypoints, boolean continuous) {
		set(waypoints, continuous);
	}

	public LinearPath set (T[] waypoints, boolean continuous) {

		// The scratch vectors copy the first waypoint only once, so the first array passed in must
		// be non-empty.
		if (tmp == null)	tmp = waypoints[0].cpy();
		if (tmp2 == null)	tmp2 = waypoints[0].cpy();

		points = waypoints;
		this.continuous = continuous;
		_tmpIndex = -1;

		// continuous must be assigned before this call, since the length sum reads that field.
		_totalLength = GetTotalLength(waypoints);

		return this;
	}

	public static <T extends Vector<T>> T calculate (T out, int i, T[] points, boolean continuous, T tmp) {

		return out;

	}

	public static <T extends Vector<T>> T linear (T out, float t, T p1, T p2, T tmp) {

		return out.set(p1).scl(1 - t).add(tmp.set(p2).scl(t));

	}

	private float GetTotalLength(T[] points) {
		int len = points.length;
		float totalLength = 0;
		// With continuous set, one extra iteration adds the closing segment from the last point to
		// points[0] through the modulo.
		for (int n = 1; n < len + ((continuous) ? 1 : 0); n++) {
			T p1 = points[(n - 1) % len];
			T p2 = points[n % len];

			totalLength += p1.cpy().dst(p2);
		}
		return totalLength;
	}


	float _prevPos = -1, _nextPos = -1;
	int _tmpIndex = -1;
	private int searchForPrevIndex(float linearPosition) {

		// Reuses the cached segment while the distance stays between its start and end distances.
		if (_tmpIndex != -1 && linearPosition <= _nextPos && linearPosition >= _prevPos) return _tmpIndex;

		int len = points.length;
		float pos = 0, nextPos = 0;

		for (int n = 1; n < len + ((continuous) ? 1 : 0); n++) {
			T p1 = points[(n - 1) % len];
			T p2 = points[n % len];

			nextPos = pos + p1.cpy().dst(p2);

			if (linearPosition <= nextPos && linearPosition >= pos) {
				_prevPos = pos;
				_nextPos = nextPos;
				_tmpIndex = n - 1;
				return _tmpIndex;
			}
			pos = nextPos;
		}

		return 0;
	}

	@Override
	public T valueAt(T out, float t) {
		// Example: total length 10 and t 0.35 give distance 3.5; a t outside 0..1 is clamped
		// first.
		float linearPos = MathUtils.clamp(t, 0, 1) * _totalLength;
		interpolate(out, linearPos);
		return out;
	}

	public void interpolate (T out, float linearPos) {
		int prevIndex = searchForPrevIndex(linearPos);

		int len = points.length;
		T p1 = points[prevIndex % len];
		T p2 = points[(prevIndex + 1) % len];
		// A segment spanning distances 3 to 7 with position 4 blends its endpoints at 0.25.
		linear(out, (linearPos - _prevPos) * (1.0f / (_nextPos - _prevPos)), p1, p2, tmp);
	}

	@Override
	public float locate (T agent) {
		return approximate(agent);
	}

	@Override
	public float approximate (T agent) {
		return 0;
	}

	@Override
	public float approxLength (int samples) {
		return 0;
	}

	@Override
	public T derivativeAt (T out, float t) {
		return null;
	}

}
