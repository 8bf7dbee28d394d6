/*
 * Shows a station as an image actor from a named atlas region, adding nothing else.
 */
package com.alrador.entities.base;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.render.ImageActor;

public class StationObject extends ImageActor{

	public StationObject(String regionName, TextureAtlas atlas) {
		super(regionName, atlas);
	}

}
