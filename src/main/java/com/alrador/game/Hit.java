/*
 * Holds a hit's position, length and timer; normedTime returns time divided by max_time.
 */
package com.alrador.game;

public class Hit {
	public float pos = -1.0f;
	public float max_time = 0.0f;
	public float time = 0.0f;
	public float length = 0.0f;
	
	public float normedTime(){
		return 1.0f / max_time*time;
	}

}
