/*
 * Shows a carrier ship as a tile on the ship's main body, drawn from the ship_base region. A
 * ship_building image is stacked on top of it as a child at x 200. flip is overridden to do
 * nothing.
 */
package com.alrador.entities.ships;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.ShipSystem.Ship;
import com.alrador.entities.Tile;
import com.alrador.render.ImageActor;

public class CarrierShipObject extends Tile {
	private Ship _ship = null;
	public boolean _autoFlip = false;
	private Actor _building = null;
	private Tile _base;

	public CarrierShipObject(Ship ship, TextureAtlas atlas) {
		super(ship.mainBody(), "ship_base", atlas, 0, 0);

		_ship = ship;

		_building = new ImageActor("ship_building", atlas);
		_building.setX(200);
		_building.setY(getHeight());
		addActor(_building);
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
