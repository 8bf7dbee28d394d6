/*
 * Holds one parsed shape: its fixtures and its name, type and mode.
 */
package com.alrador.utils.polygon2D;

import com.alrador.utils.polygon2D.data.FixtureData;

public class Box2DData
{
	public FixtureData[] fixtureData;
	public String type;
	public String name;
	public String mode;
}
