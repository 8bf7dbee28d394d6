package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;

public class Environment 
{
	
	public Environment()
	{
	}
	
	/**
	 * Airpressure at point position.
	 * @param position Position in meters.
	 * @return Air pressure at position.
	 */
	public double pressure(Vector2 position)
	{
		// Falls 7180 per 1000 m of height. y = 1000 gives 94120, and the result goes negative
		// above about 14100 m.
		return (101300 - (position.y / 1000.0) * (7180));
	}
	
	/**
	 * Returns the relative density to the relative Density on height 0.
	 * @param position Position in meters.
	 * @return Relative density at position.
	 */
	public double relativeDensity(Vector2 position)
	{
		return (1 - (position.y / 1000.0) * 0.08);
	}
	
	/**
	 * Temperature for current Height.
	 * @param position Position in meters.
	 * @return Temerature at position.
	 */
	public double temperature(Vector2 position)
	{
		return 300 - (position.y / 1000.0) * 10.0;
	}
		
}
