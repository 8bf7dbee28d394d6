/*
 * Holds the options for turning an image into hulls: hull type, axis flip, centring, concave
 * threshold or triangle mode, and simplification tolerance. The same class is nested, with
 * per-image settings kept in _dataMap and per-colour region settings in _regionMap, so a tree of
 * settings can be set up from one default object.
 */
package com.alrador.utils.convexhullreader;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

public class HullReaderSettings 
{
	public Type 		type				= Type.CONVEX;
	public boolean		invertY				= false;
	public boolean		centeringCompute	= false;
	/**
	 * Used only for concave hulls; 0 means the triangle mode is used instead.
	 */
	public float		threshold;
	public Mode			mode;
	public float		epsilon;
	public boolean		autoRegionLabeling;
	
	//Map to store every region specific settings. 
	public HashMap<Color, HullReaderSettings>	_regionMap	= null; 
	
	//Map to store every image config.
	public HashMap<String, HullReaderSettings> _dataMap		= null;
	
	public HullReaderSettings()
	{
		threshold	= 0;
		mode		= Mode.DEFAULT;
		epsilon		= 5.0f;
		type		= Type.CONVEX;
		autoRegionLabeling	= false;
		_dataMap	= new HashMap<String, HullReaderSettings>();
		_regionMap	= new HashMap<Color, HullReaderSettings>();
	}
	
	/**
	 * Copies only the single-value options; the copy starts with its own empty image and region
	 * maps.
	 */
	public HullReaderSettings(HullReaderSettings settings)
	{
		this();
		type				= settings.type;
		invertY				= settings.invertY;
		centeringCompute	= settings.centeringCompute;
		threshold			= settings.threshold;
		mode				= settings.mode;
		epsilon				= settings.epsilon;
		autoRegionLabeling	= settings.autoRegionLabeling;
	}
	
	public void AddImageConfig(String imageName, HullReaderSettings config)
	{
		_dataMap.put(imageName, config);
	}
	
	public void AddRegion(Color colorKey, HullReaderSettings settings)
	{
		_regionMap.put(colorKey, settings);
	}
	
	public enum Type
	{
		CONVEX, CONCAVE
	}
	
	public enum Mode
	{
		DEFAULT,
		MINIMUM,
		MAXIMUM,
		SMALLEST,
		NORMALISED;
	}
	
}
