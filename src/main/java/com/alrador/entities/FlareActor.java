/*
 * An AnimatedActor whose constructor accepts a moving object and two atlases and runs only the
 * implicit super().
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.jointanimation.JointAtlas;
import com.alrador.physicsystem.MoveableObject;

public class FlareActor extends AnimatedActor {
	
	public FlareActor(MoveableObject moveableObject, TextureAtlas imageTextureAtlas, JointAtlas jointTextureAtlas) {
	}
	
}
