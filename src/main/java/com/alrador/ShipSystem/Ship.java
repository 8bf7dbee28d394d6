/*
 * A Machine subclass for a ship that holds a Platform reference, a tail PhysicBody, a broken flag
 * and a list of IPlaneListener callbacks, and passes debug drawing on to its platform. getPlatform
 * and GetPlatform return the same field.
 */
package com.alrador.ShipSystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.alrador.game.Level;
import com.alrador.physicsystem.Machine;
import com.alrador.physicsystem.PhysicBody;

import java.util.ArrayList;
import java.util.List;

public class Ship extends Machine
{
	private static double MAX_TURN_SPEED = 0.3d;

	private static double MIN_FLIP_SPEED = 30d;

	private Platform _pPlatform = null;

	public interface IPlaneListener
	{
		void OnFlip();
	}

	public Ship(Level level, Vector2 position, double orientation)
	{
		super(level);

		_pPlatform = null;

		// Sets layer 6 and render layer 3 through the Machine base.
		setLayer((short) 6);
		setRenderLayer(3);

	}

	public Platform getPlatform()
	{
		return _pPlatform;
	}

	public void drawDebug(ShapeRenderer renderer, BitmapFont font, SpriteBatch batch)
	{
		// Delegates to the platform when one is set.
		Platform platform = getPlatform();
		// With no platform set, nothing is drawn.
		if (platform != null)
		{
			platform.drawDebug(renderer, font, batch);
		}
	}

	public boolean _autoThrottleFlapZeroOnFlip = false;
	protected boolean _broken = false;

	/**
	 * Listeners are kept in insertion order; adding one twice registers it twice, and
	 * RemovePlaneListener drops only the first match.
	 */
	private List<IPlaneListener> _planeListeners = new ArrayList<IPlaneListener>();

	public void AddPlaneListener(IPlaneListener aListener)
	{
		_planeListeners.add(aListener);
	}

	public void RemovePlaneListener(IPlaneListener aListener)
	{
		_planeListeners.remove(aListener);
	}

	private PhysicBody _bodyTail = null;

	public PhysicBody GetBodyTail()
	{
		return _bodyTail;
	}

	public void SetTail(final PhysicBody body)
	{
		_bodyTail = body;
	}

	public boolean isBroken()
	{
		return _broken;
	}

	public Platform GetPlatform()
	{
		return _pPlatform;
	}
}
