package com.alrador.utils.convexhullreader.hullatlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

/**
 * This class provides a mechanism similar to {@link com.badlogic.gdx.graphics.g2d.TextureAtlas}, except
 * it provides convex hulls for a set of images.
 */
public class HullAtlas
{
	/**
	 * Represents the list of convex hulls for a given image.
	 */
	public static class HullData
	{
		public ArrayList<PointData> hulls;
		public String name;

	}

	/**
	 * Represents the list of points in a given convex hull for an image.
	 */
	public static class PointData
	{
		public ArrayList<Vector2> points;
	}

	/**
	 * Represents the list of hulls for the entire packed image.
	 */
	public static class HullAtlasData
	{
		/**
		 * Json fills this field by name, so it must match the "images" key in the hull file.
		 */
		private ArrayList<HullData> images;
	}

	private final HullAtlasData _HullAtlasData;

	/**
	 * Creates a new hull atlas.
	 * @param pathName  The path to the hull atlas to load.
	 */
	public HullAtlas(String pathName)
	{
		// The path is resolved as an internal file.
		this(Gdx.files.internal(pathName));
	}

	/**
	 * Creates a new hull atlas.
	 * @param hullFile The hull data file
	 */
	public HullAtlas(FileHandle hullFile)
	{
		_HullAtlasData = parse(hullFile);
	}

	/** Returns the first hull data that matches the name, or null if not found. */
	private HullData findImageDataByname(String name)
	{
		// Linear search. If two entries share a name, the earlier one wins.
		for(HullData i : _HullAtlasData.images)
		{
			if(i.name.equals(name))
			{
				return i;
			}
		}
		return null;
	}

	public HullData findRegion(String name)
	{
		return findImageDataByname(name);
	}

	private HullAtlasData parse(FileHandle hullFile)
	{
		Json json = new Json();
		// The file's structure must match HullAtlasData, HullData and PointData field for field.
		return json.fromJson(HullAtlasData.class, hullFile);
	}
}
