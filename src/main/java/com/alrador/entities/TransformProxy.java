/*
 * Contract for receiving a position pair and a rotation angle.
 */
package com.alrador.entities;

public interface TransformProxy {
	public void SetPosition(float x, float y);
	public void SetRotation(float angle);
}
