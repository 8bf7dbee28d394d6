/*
 * Reads a mesh JSON file as a list of libGDX polygons, one per mesh polygon, with no pivot
 * position applied. The overloads fall into two groups by the file's mode. Those without a scale
 * require RELATIVE or ABSOLUTE and use scale 1, while those with a scale require RELATIVE_NORM or
 * ABSOLUTE_NORM; any other mode throws. Both groups share _convertToPolygonList, and their
 * defaults flip y but not x. The nine-argument Load also appends a reflected copy of every
 * polygon.
 */
package com.alrador.utils.polygon2D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.alrador.utils.polygon2D.data.MeshData;
import com.alrador.utils.polygon2D.data.PointData;
import com.alrador.utils.polygon2D.data.PolygonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads MeshData from an internal file and converts it to libGDX polygons.
 * 
 * @see MeshData
 */
public class Polygon2DParser {
	public static List<Polygon> Load(String pathname) throws Exception
	{
		return Load(pathname, false, true, new Vector2());
	}
	
	public static List<Polygon> Load(String pathname, Vector2 offset) throws Exception
	{
		return Load(pathname, false, true, offset);
	}
	
	public static List<Polygon> Load(String pathname, boolean mirrorX, boolean mirrorY) throws Exception
	{
		return Load(pathname, mirrorX, mirrorY, new Vector2());
	}
	
	public static List<Polygon> Load(String pathname, boolean mirrorX, boolean mirrorY, Vector2 offset) throws Exception
	{
		MeshData meshData = parseMesh(pathname);
		
		if (meshData.mode.equals("RELATIVE") || meshData.mode.equals("ABSOLUTE"))
		{
			return _convertToPolygonList(meshData, 1.0f, 1.0f, mirrorX, mirrorY, offset);
		}
		else
		{
			throw new Exception("Polygon2DLoader::Load file has not to be mode=X_NORM");
		}	
	}
	
	public static List<Polygon> Load(String pathname, float scaleX, float scaleY) throws Exception
	{
		return Load(pathname, scaleX, scaleY, false, true, new Vector2());
	}
	
	public static List<Polygon> Load(String pathname, float scaleX, float scaleY, Vector2 offset) throws Exception
	{
		return Load(pathname, scaleX, scaleY, false, true, offset);
	}
	
	/**
	 * This method is private and is reached from the scale overloads and the nine-argument Load.
	 * The three- and four-argument scale overloads pass mirrorX false and mirrorY true.
	 */
	private static List<Polygon> Load(String pathname, float scaleX, float scaleY, boolean mirrorX, boolean mirrorY, Vector2 offset) throws Exception
	{		
		MeshData meshData = parseMesh(pathname);
		
		if (meshData.mode.equals("RELATIVE_NORM") || meshData.mode.equals("ABSOLUTE_NORM"))
		{
			return _convertToPolygonList(meshData, scaleX, scaleY, mirrorX, mirrorY, offset);
		}
		else
		{
			throw new Exception("Polygon2DLoader::Load file has to be mode=X_NORM");
		}	
	}
	
	public static List<Polygon> Load(String pathname, float scaleX, float scaleY, boolean mirrorX, boolean mirrorY, Vector2 offset, boolean mirrorMirrorX, boolean mirrorMirrorY, Vector2 mirrorMirrorOffset) throws Exception
	{		
		List<Polygon> polygons = Load(pathname, scaleX, scaleY, mirrorX, mirrorY, offset);
		polygons = mirrorPolygons(polygons, mirrorMirrorX, mirrorMirrorY, mirrorMirrorOffset);
		
		return polygons;
	}
	
	/**
	 * Appends the reflected copies to the input list itself and returns it, so two loaded polygons
	 * come back as four: originals first, then copies in the same order. With both flags false the
	 * copies are identical to the originals.
	 */
	private static List<Polygon> mirrorPolygons(List<Polygon> polygons, boolean mirrorX, boolean mirrorY, Vector2 origin)
	{
		List<Polygon> mirrorPolygons = new ArrayList<Polygon>();
		for (Polygon polygon : polygons)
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
			
			Polygon mirrored = new Polygon(mirrorVertices);
			mirrorPolygons.add(mirrored);
		}
		polygons.addAll(mirrorPolygons);
	
		return polygons;
	}
	
	/**
	 * Mirrors a value around the specified origin.
	 * @param origin is the origin for mirror.
	 * @param mirror the value to mirror.
	 * @return the mirrored value.
	 */
	public static float MirrorScalar(float origin, float mirror)
	{
		// Example: origin 0 and value -3 give 3. Reflecting twice around the same origin restores
		// the value.
		return origin + (origin - mirror);
	}
	
	/**
	 * Per vertex: negate y if mirrorY, multiply by the scale and truncate toward zero with the int
	 * cast, add offset unless it is null, then negate x if mirrorX, so the x offset is mirrored
	 * too. Example for a normalized file: point (0.256, 0.5) with scale (100, 200), mirrorY true
	 * and zero offset gives x 25.6 truncated to 25, and y -0.5 times 200, which is -100.
	 */
	private static List<Polygon> _convertToPolygonList(MeshData meshData, float scaleX, float scaleY, boolean mirrorX, boolean mirrorY, Vector2 offset) 
	{
		List<Polygon> polygons = new ArrayList<Polygon>();
		for (PolygonData polygonData : meshData.polygons)
		{
			ArrayList<PointData> ip = polygonData.vertices;
			float verticesArray[] = new float[ip.size() * 2];
			// Vertices are stored flat as x, y pairs, so i/2 picks the source point for each pair.
			for (int i=0; i<verticesArray.length; i+=2)
			{
				verticesArray[i+0] = ip.get(i/2).x;
				verticesArray[i+1] = ip.get(i/2).y;
				
				if (mirrorY)
				{
					verticesArray[i+1] *= -1.0f;
				}
				
				verticesArray[i+0] = (int)(verticesArray[i+0]*scaleX);
				verticesArray[i+1] = (int)(verticesArray[i+1]*scaleY);
				if (offset != null)
				{
					verticesArray[i+0] += offset.x;
					verticesArray[i+1] += offset.y;
				}
				if (mirrorX)
				{
					verticesArray[i+0] *= -1.0f;
				}
			}
			polygons.add(new Polygon(verticesArray));
		}
		
		return polygons;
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
}
