/*
 * Option bag for a direction arrow held in public fields. Both colours are new Color instances
 * built from white and gray, so changing them leaves the shared Color constants untouched.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.Color;

public class DirectionArrowData
{
	//constructor / destructor
	public DirectionArrowData() {
	}

	//variables
	public boolean _invertY = false;
	public boolean _screenClamp = false;
	public boolean _removeArrowWhenInside = false;
	public boolean _removeArrowWhenPassed = false;
	public boolean _pathFinding = false;
	public Color _color = new Color(Color.WHITE);
	public Color _textColor = new Color(Color.GRAY);
	public float _fixedY = -1;
	public float _fixedRotation = -1;
	public boolean _showDistance = false;
	public float _selectDistanceScale = 100.0f;
}
