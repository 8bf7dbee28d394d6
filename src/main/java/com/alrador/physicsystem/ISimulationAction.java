/*
 * A single step callback taking the time step as a float.
 */
package com.alrador.physicsystem;

public interface ISimulationAction 
{
	public void simulate(float timeStep);
}
