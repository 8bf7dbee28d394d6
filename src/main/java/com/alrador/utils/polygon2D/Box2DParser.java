/*
 * Turns a mesh JSON file into Box2DData. parseMesh reads MeshData from an internal file with
 * libGDX Json, and the nine-argument Load builds one FixtureData per mesh polygon, copying that
 * polygon's physics meta values. The shorter Load overloads chain into it, filling omitted
 * arguments with scale 1, no mirroring and new zero vectors. Each polygon's vertices pass through
 * _convertToPolygon and then mirrorPolygon, and the result is positioned at the pivot. saveNavMesh
 * writes MeshData back out as plain JSON.
 */
package com.alrador.utils.polygon2D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.alrador.utils.polygon2D.data.FixtureData;
import com.alrador.utils.polygon2D.data.MeshData;
import com.alrador.utils.polygon2D.data.PointData;
import com.alrador.utils.polygon2D.data.PolygonData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads MeshData from an internal file and converts it to fixture data for Box2D.
 * 
 * @see Box2DData
 */
public class Box2DParser {
	public static Box2DData Load(String pathname) throws Exception
	{
		return Load(pathname, false, false, new Vector2());
	}
	
	public static Box2DData Load(String pathname, Vector2 offset) throws Exception
	{
		return Load(pathname, false, false, offset);
	}
	
	public static Box2DData Load(String pathname, boolean mirrorX, boolean mirrorY) throws Exception
	{
		return Load(pathname, mirrorX, mirrorY, new Vector2());
	}
	
	public static Box2DData Load(String pathname, boolean mirrorX, boolean mirrorY, Vector2 offset) throws Exception
	{
		return Load(pathname, mirrorX, mirrorY, offset, false, false);
	}
	
	public static Box2DData Load(String pathname, boolean mirrorX, boolean mirrorY, Vector2 offset, boolean mirrorMirrorX, boolean mirrorMirrorY) throws Exception
	{
		return Load(pathname, mirrorX, mirrorY, offset, mirrorMirrorX, mirrorMirrorY, new Vector2());
	}
	
	public static Box2DData Load(String pathname, boolean mirrorX, boolean mirrorY, Vector2 offset, boolean mirrorMirrorX, boolean mirrorMirrorY, Vector2 mirrorMirrorOffset) throws Exception
	{
		return Load(pathname, 1, 1, mirrorX, mirrorY, offset, mirrorMirrorX, mirrorMirrorY, mirrorMirrorOffset);		
	}
	
	/**
	 * Unlike Polygon2DParser, the mesh mode is copied but not checked, so files in any mode are
	 * accepted and scaled the same way.
	 */
	public static Box2DData Load(String pathname, float scaleX, float scaleY, boolean mirrorX, boolean mirrorY, Vector2 offset, boolean mirrorMirrorX, boolean mirrorMirrorY, Vector2 mirrorMirrorOffset) throws Exception
	{			
		Box2DData box2DData = new Box2DData();
		
		MeshData meshData = parseMesh(pathname);

		box2DData.name = meshData.name;
		box2DData.mode = meshData.mode;
		box2DData.type = meshData.type;
		
		box2DData.fixtureData = new FixtureData[meshData.polygons.size()];
		for (int i=0; i<meshData.polygons.size(); i++)
		{
			PolygonData polygonData = meshData.polygons.get(i);				
			box2DData.fixtureData[i] = new FixtureData();
			
			// Create Polygon with vertices:
			Polygon polygon = null;
			// A polygon with no vertices skips both transforms and ends up as an empty Polygon, so
			// the fixture array still has one entry per mesh polygon.
			if (polygonData.vertices.size() != 0)
			{
				polygon = _convertToPolygon(polygonData.vertices, scaleX, scaleY, mirrorX, mirrorY, offset);
				polygon = mirrorPolygon(polygon, mirrorMirrorX, mirrorMirrorY, mirrorMirrorOffset);
			}
		
			if (polygon == null)
			{
				polygon = new Polygon();
			}
			// The pivot is set after mirroring because mirrorPolygon returns a new Polygon at
			// position zero. The pivot itself is never scaled, offset or mirrored.
			polygon.setPosition(polygonData.pivot.x, polygonData.pivot.y);
			
			box2DData.fixtureData[i].polygon = polygon;
			box2DData.fixtureData[i].density = polygonData.meta.density;
			box2DData.fixtureData[i].friction = polygonData.meta.friction;
			box2DData.fixtureData[i].restitution = polygonData.meta.restitution;
			box2DData.fixtureData[i].isSensor = polygonData.meta.isSensor;
			box2DData.fixtureData[i].radius = polygonData.meta.radius;
			box2DData.fixtureData[i].type = polygonData.meta.type;
		}
		
		return box2DData;
	}
	
	/**
	 * Reflects each x around origin.x and/or each y around origin.y into a new Polygon. With both
	 * flags false it is a plain copy of the vertices.
	 */
	private static Polygon mirrorPolygon(Polygon polygon, boolean mirrorX, boolean mirrorY, Vector2 origin)
	{
		float[] vertices = polygon.getVertices();
		float[] mirrorVertices = new float[vertices.length];
		for (int i=0; i<vertices.length; i+=2)
		{
			if (mirrorX)
			{
				mirrorVertices[0+i] = MirrorScalar(origin.x, vertices[0+i]);
			}
			else
			{
				mirrorVertices[0+i] = vertices[0+i];
			}
			
			if (mirrorY)
			{
				mirrorVertices[1+i] = MirrorScalar(origin.y, vertices[1+i]);
			}
			else
			{
				mirrorVertices[1+i] = vertices[1+i];
			}
		}
		
		Polygon mirroredPolygon = new Polygon(mirrorVertices);
		
		return mirroredPolygon;
	}
	
	/**
	 * Mirrors a value around the specified origin.
	 * @param origin is the origin for mirror.
	 * @param mirror the value to mirror.
	 * @return the mirrored value.
	 */
	public static float MirrorScalar(float origin, float mirror)
	{
		// Example: origin 5 and value 2 give 5 + 3 = 8. A value equal to the origin stays put.
		return origin + (origin - mirror);
	}
	
	/**
	 * Applies these steps in a fixed order per vertex: negate y if negScale, scale and truncate
	 * toward zero with the int cast, add relativePoint unless it is null, then negate x if
	 * mirrorX. Because x is negated after the offset, the offset is mirrored too. Example: point
	 * (3.7, 2), scale (2, 1), negScale and mirrorX true, offset (10, 5). x goes 7.4, 7, 17, -17,
	 * and y goes -2, -2, 3.
	 */
	private static Polygon _convertToPolygon(ArrayList<PointData> ip, float scaleX, float scaleY, boolean mirrorX, boolean negScale, Vector2 relativePoint) 
	{
		Polygon polygon = null;
		float verticesArray[] = new float[ip.size() * 2];
		for (int i=0; i<verticesArray.length; i+=2)
		{
			verticesArray[i+0] = ip.get(i/2).x;
			verticesArray[i+1] = ip.get(i/2).y;
			
			if (negScale)
			{
				verticesArray[i+1] *= -1.0f;
			}
			
			verticesArray[i+0] = (int)(verticesArray[i+0]*scaleX);
			verticesArray[i+1] = (int)(verticesArray[i+1]*scaleY);
			if (relativePoint != null)
			{
				verticesArray[i+0] += relativePoint.x;
				verticesArray[i+1] += relativePoint.y;
			}
			if (mirrorX)
			{
				verticesArray[i+0] *= -1.0f;
			}
		}
		polygon = new Polygon(verticesArray);
		
		return polygon;
	}
	
	private static MeshData parseMesh(String path)
	{
		return parseNavMesh(Gdx.files.internal(path));
	}
	
	private static MeshData parseNavMesh(FileHandle filehandle)
	{		
		MeshData navMesh = new Json().fromJson(MeshData.class, filehandle);
		
		return navMesh;
	}
	
	public static void saveNavMesh(MeshData nav, String path, String filename)
	{
		Json json = new Json();
		json.setTypeName(null);  // remove main class identifier note that if later on we read that JSON file in a class that has extras, errors will appear about missing fields in other classes
		json.setOutputType(JsonWriter.OutputType.json);  // removes explicit typing of each important Class
		// Without prototypes, fields that equal their default values are still written rather than
		// omitted.
		json.setUsePrototypes(false);
		json.setIgnoreUnknownFields(true);  // errors will arise if some fields are present in the JSON file and not in the class to read it into
		String plainJson = json.toJson(nav, MeshData.class);
		
		if (plainJson != "")
		{				
			String data = plainJson;
			
			// Write the file:
			File file = new File(path + "/" + filename);
			// If path/filename names a directory, nothing is written and no error is reported.
			if (!file.isDirectory())
			{
				FileWriter fstream;
				try 
				{
					file = file.getAbsoluteFile();
					fstream = new FileWriter(file);
					BufferedWriter out = new BufferedWriter(fstream);
					
					try
					{
						out.write(data);
					}
					finally
					{
						// Closing in finally flushes the buffer and releases the file even if
						// write throws.
						out.close();
					}
				} 
				catch (IOException e) 
				{
					// Write errors are printed but not passed on, so callers cannot tell whether
					// the file was saved.
					e.printStackTrace();
				}
			}
		}
	}
}
