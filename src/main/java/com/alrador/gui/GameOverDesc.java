/*
 * Plain mutable holder for three meter values and a record flag.
 */
package com.alrador.gui;

public class GameOverDesc {

	public float _recordMeters;
	public float _diffMeters;
	public float _totalMeters;
	public boolean _isRecord;

}
