/*
 * Infinity level whose init only selects base 0 and, when that base has a position, spawns the
 * player exactly there and attaches a sensor to it. Its ______init does not call the parent
 * version.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.alrador.gui.Hud;
import com.alrador.levels.ObjectCreator;

public abstract class InfinityGameLevel extends InfinityLevel {
	private boolean _heli = false;

	public InfinityGameLevel(int levelGrid, int tileSize, Hud hud, OrthographicCamera camera,
			float worldWidth, float worldHeight, Batch batch) {
		super(levelGrid, tileSize, hud, camera, worldWidth, worldHeight, batch);
	}

	@Override
	protected void ______init() {
		_initializeObjects();
	}

	private void _initializeObjects() {
		SetStartBase(0);
	    Vector2 pos = GetCurrentBasePosition();
		if (pos != null) {
			ObjectCreator.createSensor(ObjectCreator.createPlayer(this, pos.x, pos.y));
		}
	}
}
