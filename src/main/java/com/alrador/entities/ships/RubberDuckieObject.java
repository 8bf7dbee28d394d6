/*
 * Shows a ship as a tile on the ship's main body, drawn from the rubberduckie atlas region; flip
 * is overridden to do nothing and OnHit has no effect.
 */
package com.alrador.entities.ships;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.ShipSystem.Ship;
import com.alrador.entities.Tile;

public class RubberDuckieObject extends Tile {
	private Ship _ship = null;
	public boolean _autoFlip = false;
	private Actor _building = null;
	private Tile _base;

	public RubberDuckieObject(Ship ship, TextureAtlas atlas) {
		super(ship.mainBody(), "rubberduckie", atlas, 0, 0);

		_ship = ship;
	}

	public void OnHit() {

	}

	@Override
	public void flip() {
	}

	public Tile GetBase() {
		return _base;
	}
}
