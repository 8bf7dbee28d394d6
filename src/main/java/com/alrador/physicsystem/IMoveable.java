/*
 * Get and set accessors for an object's position, scale and rotation in 2D; setRotation takes
 * degrees.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;

public interface IMoveable 
{
	Vector2 position();
	void setPosition(float x, float y);
	void setPosition(Vector2 position);
	void setX(float x);
	void setY(float y);
	float getScaleX();
	float getScaleY();
	float getRotation();
	float getX();
	float getY();
	void setScaleX(float scaleX);
	void setScaleY(float scaleY);
	void setRotation(float degrees);
	
}
