package com.alrador.physicsystem;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

public class Common
{
	public static final int LayerSky = 0;
	public static final int LayerBackground = 1;
	public static final int LayerBuildings = 2;
	public static final int LayerVehicles = 3;
	public static final int LayerForeground = 4;	
	public static final int LayerHud = 5;

	//general physics layers
	public static final short PhysLayerAll = -1;
	/**
	 * Single-bit flags that can be combined with |.
	 */
	public static final short PhysLayerBackground = 1 << 0;
	public static final short PhysLayerBuildings = 1 << 1;
	public static final short PhysLayerVehicles = 1 << 2;
	public static final short PhysLayerNone = 0;
	public static final short CATEGORY_BULLET = 0;
	public static final short CATEGORY_MAP = 1 << 0; // 0x0001
	public static final short CATEGORY_SPACESHIP = 1 << 1; // 0x0002
	public static final short CATEGORY_ROCKET = 1 << 2; // 0x0004
	public static final short CATEGORY_SHIELD = 1 << 3; // 0x0008
	public static final short CATEGORY_ASTROID = 1 << 4; // 0x0010
	public static final short CATEGORY_PLAYER = 0;
	public static final short CATEGORY_MINE = 0;
	public static final short CATEGORY_MONSTER = 0;
	public static final short CATEGORY_MINE_SENSOR = 0;
	public static final short CATEGORY_WALL = 0;
	public static final short CATEGORY_MONSTER_SENSOR = 0;

	public static final short MASK_BULLET = 1 << 0; // Same as Player
	public static final short MASK_MAP = (short) ((CATEGORY_ROCKET | CATEGORY_SHIELD | CATEGORY_ASTROID | CATEGORY_SPACESHIP)); // Rockets, shields, astroids and spaceships
	public static final short MASK_SCENERY = (short) (-1); // Collides with everything
	public static final short MASK_SPACESHIP = CATEGORY_ASTROID; // Astroids only
	public static final short MASK_SHIELD = CATEGORY_ASTROID; // Astroids only
	public static final short MASK_ROCKET = CATEGORY_ASTROID; // Astroids only
	public static final short MASK_ASTROID = (short) (CATEGORY_SPACESHIP | CATEGORY_ROCKET | CATEGORY_SHIELD | CATEGORY_ASTROID); // Spaceships, rockets, shields and astroids
	public static final short MASK_PLAYER = (short) (CATEGORY_MAP | CATEGORY_BULLET); // Bullets and Map
	public static final short MASK_MINE = (short) (CATEGORY_MAP | CATEGORY_BULLET); // Same as Players
	public static final short MASK_MINE_SENSOR = CATEGORY_PLAYER; // Only player
	public static final short MASK_WALL = (short) (CATEGORY_PLAYER | CATEGORY_MONSTER); // Players, Monsters
	public static final short MASK_MONSTER = (short) (CATEGORY_MAP | CATEGORY_BULLET); // Same as Player
	public static final short MASK_MONSTER_SENSOR = CATEGORY_PLAYER; // Only player	
	
	public static double random01()
	{
		// Input is a float from MathUtils.random().
		return (double) MathUtils.random();
	}

	public static List<Polygon> triangulatePolygon(Polygon poly) throws Exception
	{
		return triangulatePolygon(poly, true);
	}

	/**
	 * Generate a list of polygons based on the given polygon poly.
	 * The returned polygons are the triangulation of the given poly.
	 * 
	 * @param poly the polygon to be triangulated.
	 * @param worldTransformed use the transformed vertices instead of the local ones.
	 * @return list of polygons representing the triangulation of the given poly.
	 * @throws Exception if poly is null.
	 */
	public static List<Polygon> triangulatePolygon(Polygon poly, boolean worldTransformed) throws Exception
	{
		if(poly == null)
			throw new Exception("Common::triangulatePolygon polygon == null");

		List<Polygon> retVal = new ArrayList<Polygon>();
		
		float verticies[];
		
		// Transformed vertices already include position, rotation and scale, so the returned
		// triangles are in world space and have an identity transform.
		if(worldTransformed)
			verticies = poly.getTransformedVertices();
		else
			verticies = poly.getVertices();
		
		EarClippingTriangulator ect = new EarClippingTriangulator();
		
		// The results are vertex indices, not float offsets, so each index is doubled below to
		// reach its x value.
		ShortArray results = ect.computeTriangles(verticies);

		short[] sTmp = results.toArray();

		// Each group of three indices makes one triangle, and i points one past the end of the
		// current group.
		for(int i = 3; i <= sTmp.length; i += 3)
		{
			float[] tVerticies = new float[6];

			for(int j = 1; j < tVerticies.length; j += 2 )
			{
				// Walks back from the end of the group: for i = 3, j = 1, 3, 5 read sTmp[0],
				// sTmp[1], sTmp[2]; index 4 then gives x at verticies[8] and y at verticies[9].
				int index = sTmp[i - 1 - (tVerticies.length - 1 - j) / 2] * 2;

				tVerticies[j - 1] = verticies[index];
				tVerticies[j]     = verticies[index + 1];
			}

			Polygon tPoly = new Polygon();
			
			tPoly.setVertices(tVerticies);

			retVal.add(tPoly);
		}
		
		return retVal;
	}
}
