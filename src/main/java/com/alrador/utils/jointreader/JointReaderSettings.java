/*
 * Holds the output flags and the map from marker colour to joint name that is used when scanning
 * images.
 */
package com.alrador.utils.jointreader;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

public class JointReaderSettings
{
	public boolean normed = false;
	public boolean invertY = false;
	public HashMap<Color, String> _colorMap = null;
	
	public JointReaderSettings()
	{
		_colorMap = new HashMap<Color, String>();
	}
	
	/**
	 * The colour map is shared, not copied, so AddJoint on either object changes both.
	 */
	public JointReaderSettings(JointReaderSettings settings)
	{
		normed = settings.normed;
		invertY = settings.invertY;
		_colorMap = settings._colorMap;
	}
	
	public void AddJoint(Color color, String jointName)
	{
		_colorMap.put(color, jointName);
	}
}
