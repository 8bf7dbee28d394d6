/*
 * A ship subsystem built on the physics System base, with empty simulate and drawDebug bodies; the
 * two-argument constructor fills in orientation 0 and direction (1, 0).
 */
package com.alrador.ShipSystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.alrador.physicsystem.Machine;

public class Platform extends com.alrador.physicsystem.System
{
	public Platform(Machine machine, String id, double orientation, Vector2 direction)
	{
		// Only machine and id are handed to the base class.
		super(machine, id);
	}

	public Platform(Machine machine, String id)
	{
		this(machine, id, 0, new Vector2(1f, 0f));
	}

	@Override
	public void simulate(double timeStep)
	{

	}

	public void drawDebug(ShapeRenderer pRenderer, BitmapFont pDebugFont, SpriteBatch pBatch)
	{

	}
}
