/*
 * Lets a drawn entry hand back a fresh LootObject instead of itself.
 */
package com.alrador.lootsystem;

public interface ILootObjectCreator
{
	public LootObject CreateInstance();
}
