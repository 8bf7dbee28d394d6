/*
 * Receives map objects one at a time between begin and end calls.
 */
package com.alrador.game;

import com.badlogic.gdx.maps.MapObject;

public interface ILevelObjectProcessor {

	void processObjectsBegin();
	void processObject(MapObject object);
	void processObjectsEnd();
	
}
