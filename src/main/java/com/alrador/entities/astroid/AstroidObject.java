/*
 * Shows an asteroid as a tile tied to the asteroid's main body, with a thin red-on-gray progress
 * bar above it that is refreshed from the asteroid's health on every act call.
 */
package com.alrador.entities.astroid;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.entities.Tile;
import com.alrador.game.astroidlevel.Astroid;
import com.alrador.ui.ProgressBar;

public class AstroidObject extends Tile {

	private Astroid _astroid = null;
	private ProgressBar _progressBar_ship = null;

	public AstroidObject(Astroid astroid, String regionname, TextureAtlas atlas) {
		super(astroid.mainBody(), regionname, atlas, 0, 0);

		_astroid = astroid;

		_progressBar_ship = new ProgressBar(30, 2, Color.RED, Color.DARK_GRAY);
		// Centers the 30-wide bar over the tile and sets it 2 units above the top edge; a 64-wide
		// tile gives x = 32 - 15 = 17.
		_progressBar_ship.setX(getWidth() / 2 - _progressBar_ship.getWidth() / 2);
		_progressBar_ship.setY(getHeight() + 2);
		_progressBar_ship.SetValue(1f);
		addActor(_progressBar_ship);
	}

	@Override
	public void act(float delta) {

		_progressBar_ship.SetValue(_astroid.health(), 0f, 1f);

		super.act(delta);
	}


	public Astroid astroid() {
		return _astroid;
	}
}
