/*
 * Lays out one Ring per level in a horizontal row, each centered in a 50-wide slot with 20 between
 * slots.
 */
package com.alrador.gui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.render.Ring;

/**
 * Displays a row of rings, one per level
 */
public class LevelRingDisplay extends Group {

	private float _lineLength = 20;
	private float _rectDimension = 50;
	private float _ringSize = 40;

	private Ring[] _rings = null;

	public LevelRingDisplay(int levels) {
		_rings = new Ring[levels];
 
		for (int i = 0; i < levels; ++i) {
			 Ring ring = new Ring((int)_ringSize,(int)_ringSize);  
			 // Slot i starts at i*70; e.g. i = 2 with a 40-wide ring gives 140 + 25 - 20 = 145.
			 ring.setX(_rectDimension*i+_lineLength*i+_rectDimension/2-ring.getWidth()/2);
			 ring.setY(_rectDimension/2-ring.getHeight()/2);
			 this.addActor(ring);
			 _rings[i] = ring;
		}
	}


}
