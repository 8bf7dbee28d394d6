/*
 * Single no-argument OnCreate callback for creating map objects.
 */
package com.alrador.game;

public interface IMapObjectCreator {
	public void OnCreate();
}
