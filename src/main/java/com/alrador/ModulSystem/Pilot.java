/*
 * A scene2d actor that records the machine it sits in.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Pilot extends Actor {

	private void updateAnimation(float delta) {
	}
	public Machine _vehicle;

}
