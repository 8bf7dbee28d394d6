package com.alrador.jointanimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

/**
 * The JointAtlas class is read from a json file that contains a list of
 * named images and their associated joint data.
 *
 */
public class JointAtlas
{
	// Structure Section --------------------------------------------------------
	private final JointAtlasData _jointAtlasData;

	/**
	 * Fields are public and named as in the JSON, because libGDX Json maps JSON fields onto them
	 * by name.
	 */
	static public class JointData
	{
		public String key;
		public float x;
		public float y;
		public float rot;
	}
	
	static public class ImageData
	{
		public String name;
		public ArrayList<JointData> joints;
	}
	
	static public class JointRegion extends ImageData {}
	
	static public class JointAtlasData
	{
		/**
		 * Json needs a no-argument constructor to instantiate this class.
		 */
		public JointAtlasData(){
		}
		
		/**
		 * Filled by Json through reflection even though it is private.
		 */
		private ArrayList<JointRegion> images;
	}
			

	// --------------------------------------------------------------------------
	// Constructor Section
	// --------------------------------------------------------------------------

	/**
	 * Constructs a joint atlas from the specified JSON file.
	 * 
	 * @param internalJsonPath	The full path to the JSON file to treat as a 
	 *                          joint animation atlas.
	 */
	public JointAtlas(String internalJsonPath)
	{
		// The path is resolved as an internal file.
		this(Gdx.files.internal(internalJsonPath));
	}

	/**
	 * Constructs a new JointAtlas with the specified json parameters.
	 * 
	 * @param jsonTextFile
	 *           The json file that defines this joint animation atlas.
	 */
	public JointAtlas(FileHandle jsonTextFile)
	{
        _jointAtlasData = parse(jsonTextFile);
	}
	
	private JointRegion findImageDataByname(String name)
	{
		// Linear search in which the first image with the name wins. The JSON must supply an
		// images list.
		for(JointRegion imageData : _jointAtlasData.images)
		{
			if (imageData.name.equals(name))
				return imageData;
		}
		return null;
	}
	
	/**
	 * Returns null when no image has the name.
	 */
	public JointRegion findRegion(String name)
	{
		return findImageDataByname(name);
	}

	// --------------------------------------------------------------------------
	// Joint Animation Atlas Creation Methods Section
	// --------------------------------------------------------------------------

	/**
	 * Reads the specified file as json formatted according to the
	 * joint animation atlas format.
	 * 
	 * @param handle
	 *           The json file to read.
	 */
	private JointAtlasData parse(FileHandle handle)
	{
        return new Json().fromJson(JointAtlasData.class, handle);
	}
}
