/*
 * Holds the Mission for a match; it stays null until a caller assigns it.
 */
package com.alrador.game;

public class Match
{
	public Mission mission = null;

	public Match()
	{
		
	}


}
