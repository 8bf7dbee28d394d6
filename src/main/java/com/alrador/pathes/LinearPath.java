/*
 * A path that joins its waypoints with straight segments and is parameterised by distance along
 * the path. valueAt clamps u to the range 0 to 1, scales it by the total length, finds the segment
 * containing that distance and interpolates linearly inside it. The last segment found is cached
 * with its start and end distances, so nearby lookups skip the search. When continuous is set, a
 * closing segment from the last waypoint back to the first is included.
 */
package com.alrador.pathes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector;

public  class LinearPath<T extends Vector<T>> implements Path<T> {

	public T[] points;
	public boolean continuous;
	/**
	 * Scratch vectors copied from the first waypoint once, so interpolation does not allocate.
	 */
	private T tmp;
	private T tmp2;
	private float _totalLength = 0;
	
	/**
	 * Start and end distances of the cached segment _tmpIndex; -1 means nothing is cached.
	 */
	float _prevPos = -1;
	float _nextPos = -1;
	int _tmpIndex = -1;
	
	
	public LinearPath ( T[] waypoints ){
		set(waypoints, false);
	}
	
	public LinearPath( T[] waypoints, boolean continuous ){
		set(waypoints, continuous);
	}
	
	/**
	 * Needs at least one waypoint for the scratch copies, and it resets the cache because the
	 * distances change.
	 */
	public LinearPath set(T[] points, boolean continuous){
		if(tmp == null){
			tmp = points[0].cpy();
		}
		
		if(tmp2 == null){
			tmp2 = points[0].cpy();
		}
		
		this.points = points;
		// continuous must be set before GetTotalLength runs, because that method reads the field
		// to decide whether to add the closing segment.
		this.continuous = continuous;
		_tmpIndex = -1;
		this._totalLength = GetTotalLength(points);
		
		return this;
	}
	
	@Override
	public float approxLength(int samples) {
		return 0;
	}

	@Override
	public float approximate(T arg0) {
		return 0;
	}

	@Override
	public T derivativeAt(T arg0, float arg1) {
		return null;
	}

	/**
	 * Returns p0 * (1 - u) + p1 * u in out, using temp as scratch, so out and temp must be
	 * different vectors.
	 */
	public static <T extends Vector<T>> T linear(T out, float u, T p0, T p1, T temp) {
		
		return out.set(p0).scl((1 - u)).add(temp.set(p1).scl(u));
	}

	//Well the total length will be static anyway
	private float GetTotalLength(T[] points)
	{ 
		int n = points.length;
		float result = 0;
		
		// The extra step j = n uses index n % n = 0, which adds the closing segment; for (0,0),
		// (3,0), (3,4) the total is 7, or 12 when continuous.
		int last = continuous ? n + 1 : n; 

		for( int j = 1; j < last; j++ )
		{
			Vector<T> v0 = points[(j-1) % n];
			T v1 = points[j % n];
			result += v0.cpy().dst(v1);
		}
		
		return result;
		
	}
	
	private int searchForPrevIndex(float u)
	{
		int tmpIndex = _tmpIndex;
		
		// The cache is reused whenever u lies within the cached segment's distances.
		if(tmpIndex != -1 && u <= _nextPos && u >= _prevPos  )
			return tmpIndex;
		
		int n = points.length;
		
		float tal = 0;
		
		int last = continuous ? n + 1 : n; 

		for( int j = 1; j < last; j++ )
		{
			Vector<T> v0 = points[(j-1) % n];
			T v1 = points[j % n];
			float dst = v0.cpy().dst(v1);
			
			float newtal = tal + dst;
			
			// Segments are tested in order, so a distance exactly at a joint belongs to the
			// earlier segment.
			if( u <= newtal && u >= tal )
			{
				_prevPos = tal;
				_nextPos = newtal;
				_tmpIndex = j -1;
				
				return _tmpIndex;
			}
			
			tal = newtal;
		}
		
		// Falls back to index 0 if no segment contains u.
		return 0;
	}
	
	@Override
	public T valueAt(T out, float u) {
		
		u = MathUtils.clamp(u, 0, 1);
		// With the points above, u = 0.5 gives 3.5, which lies in segment 1 (from 3 to 7), so
		// localU is 0.125 and the result is (3, 0.5).
		float scaledU = this._totalLength * u;
		
		interpolate(out, scaledU);
		
		return out;
	}

	public void interpolate(T out, float u) {
				
		int j =  searchForPrevIndex(u);
		
		T[] localPoints = points;
		
		int n = localPoints.length;
		// The modulo wraps indices only for continuous paths, where segment n-1 runs from the last
		// point to the first.
		int k = continuous ? j % n : j;

		

		
		T p0 = localPoints[k++ % n];
		T p1 = localPoints[k % n];
		
		
		
		// Rescales the distance into the segment's own range from 0 to 1, using the bounds that
		// searchForPrevIndex stored.
		float localU = (u - _prevPos) * (1.0f / (_nextPos - _prevPos));
				
		
		linear(out, localU, p0, p1, tmp);
				
	}

	@Override
	public float locate(T arg0) {
		return approximate(arg0);
	}


	public static  <T extends Vector<T>> T calculate(T out, int i, T[] points, boolean continuous, T tmp) {
		return out;
	}

}
