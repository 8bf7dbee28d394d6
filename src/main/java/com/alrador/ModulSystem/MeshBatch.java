/*
 * Accumulates 2D colored geometry from triangles, polygons or raw position arrays into one vertex
 * list and one index list, then builds a libGDX Mesh from them on demand. Each vertex takes six
 * floats: x, y and RGBA color. Adding geometry shifts its indices past the vertices already stored
 * and marks the batch dirty. GetMesh rebuilds the mesh, disposing the old one, only when the batch
 * is dirty, so callers should fetch it after they finish adding geometry.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

/**
 * convenience class to batch multiple meshes of different types in
 * a single (changeable) mesh implementation.
 *
 */
public class MeshBatch {
	public final static int	POSITION_COMPONENTS = 2;
	public final static int	COLOR_COMPONENTS = 4;
	/**
	 * Six floats per vertex; vertex counts are derived by dividing the float list size by this.
	 */
	public final static int VERTEX_SIZE = POSITION_COMPONENTS + COLOR_COMPONENTS;
	private final static VertexAttribute[] attributeConfig = new VertexAttribute[] {
		new VertexAttribute(Usage.Position, POSITION_COMPONENTS, "a_position"),
		new VertexAttribute(Usage.ColorUnpacked, COLOR_COMPONENTS, "a_color")
	};

	private Mesh _mesh = null;

	/**
	 * Boxed, growable storage that is flattened to primitive arrays when the mesh is rebuilt.
	 */
	private List<Float> _vertices = new ArrayList<Float>();
	private List<Short> _indices = new ArrayList<Short>();
	private boolean _dirty = true;

	public MeshBatch() {

	}

	public void addVerticeList(float[] positions, short[] indices, Color color) {

		// Number of vertices already stored; new indices are shifted by this so they point past
		// them.
		int verticeCount = _vertices.size() / VERTEX_SIZE;

		// indices in meshes start at 0 index. offset for previously imported indices:
		if (indices != null) {
			// Checks that the total vertex count still fits a short index, e.g. 100 stored plus 3
			// new gives 103; the check runs only when indices are given.
			if (verticeCount + (positions.length / POSITION_COMPONENTS) <= Short.MAX_VALUE) {
				for (short s : addOffset(indices, verticeCount))
					_indices.add(s);
			}
			else {
				throw new RuntimeException("ERROR: MeshBatch vertice limit reached.");
			}
		}

		// add vertex values to batch data
		for (int n = 1; n < positions.length; n+=POSITION_COMPONENTS) {
			// Reads the positions in pairs: loop index n points at y, so n-1 is x; an odd trailing
			// value is dropped.
			float posX 	= positions[n - 1];
			float posY 	= positions[n];

			_vertices.add(posX);
			_vertices.add(posY);
			_vertices.add(color.r);
			_vertices.add(color.g);
			_vertices.add(color.b);
			_vertices.add(color.a);
		}

		_dirty = true;
	}

	private float[] convertToVertices(float[] positions, Color color) {
		float cr = color.r, cg = color.g, cb = color.b, ca = color.a;

		float[] vertices = new float[positions.length / POSITION_COMPONENTS * VERTEX_SIZE];
		for (int n = VERTEX_SIZE - 1; n < vertices.length; n+=VERTEX_SIZE) {

			int pi = (n + 1) / VERTEX_SIZE;

			float posX 	= positions[pi - 1];
			float posY 	= positions[pi];

			vertices[n - 5] 	 = posX;
			vertices[n - 4] 	 = posY;
			vertices[n - 3]  = cr;
			vertices[n - 2]  = cg;
			vertices[n - 1] 	 = cb;
			vertices[n] 	 = ca;
		}

		return vertices;
	}


	public void addVerticeList(float[] vertices, Color color, boolean triangulate) {

		short[] indices; // default indice array for mesh

		// Ear clipping yields triangle indices into the polygon's points; otherwise the points are
		// indexed in order 0..n-1.
		if (triangulate) {
			// convert vertices to triangle-cloud vertices
			EarClippingTriangulator tool = new EarClippingTriangulator();
			ShortArray res = tool.computeTriangles(vertices);
			indices = res.toArray();
		}
		else {
			// convert vertices to mesh (indices)
			indices = new short[vertices.length / POSITION_COMPONENTS];
			for (int n = 0; n < indices.length; n++) {
				indices[n] = (short) n;
			}
		}


		addVerticeList(vertices, indices, color);
	}

	/**
	 * Adds a triangle to the batch
	 */
	public void addTriangle(Vector2 v1, Vector2 v2, Vector2 v3, Color color) {

		float[] 	vertices = new float[]{v1.x, v1.y, v2.x, v2.y, v3.x, v3.y};
		short[] 	indices = new short[]{0, 1, 2};

		addVerticeList(vertices, indices, color);
	}

	/**
	 * Defaults to no triangulation, so the polygon's points are indexed in order.
	 */
	public void addPolygon(Polygon polygon, Color color) {
		addPolygon(polygon, color, false);
	}

	public void addPolygon(Polygon polygon, Color color, boolean triangulate) {

		addVerticeList(polygon.getVertices(), color, triangulate);
	}


	/**
	 * Returns a shifted copy, e.g. {0,1,2} with offset 4 becomes {4,5,6}; sums above
	 * Short.MAX_VALUE wrap on the cast.
	 */
	public short[] addOffset(short[] indices, int offset) {

		short[] result = new short[indices.length];
		for (int n = 0; n < indices.length; n++) {
			result[n] = (short)(indices[n] + offset);
		}

		return result;
	}


	/**
	 * retrieve a finished mesh implementation
	 */
	public Mesh GetMesh() {

		if (_dirty) {

			if (_mesh != null) {
				_mesh.dispose();
			}
			// The mesh is static and sized exactly to the current counts, so it is recreated
			// rather than grown.
			_mesh = new Mesh(true, GetVerticeCount(), _indices.size(), attributeConfig);

			float[] verticeArray = toPrimitive(_vertices.toArray(new Float[0]));
			_mesh.setVertices(verticeArray);

			// The index upload is skipped when nothing was indexed.
			if (_indices.size() != 0) {
				short[] indiceArray = toPrimitive(_indices.toArray(new Short[0]));
				_mesh.setIndices(indiceArray);
			}

			_dirty = false;
		}

		return _mesh;
	}

	//convert From Float[] to float[]
	public static float[] toPrimitive(Float[] array) {
		// Null maps to null and empty maps to an empty array; every element must be non-null.
		if (array == null) {
			return null;
		} else if (array.length == 0) {
			return new float[0];
		}
		final float[] result = new float[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = array[i].floatValue();
		}
		return result;
	}

	public static short[] toPrimitive(Short[] array) {
		if (array == null) {
			return null;
		} else if (array.length == 0) {
			return new short[0];
		}
		final short[] result = new short[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = array[i].shortValue();
		}
		return result;
	}

	public int GetVerticeCount() {
		return _vertices.size() / VERTEX_SIZE;
	}

	public int GetIndiceCount() {
		return _indices.size();
	}

	/**
	 * Prints each stored index to standard output.
	 */
	public void trace() {

		for (int n = VERTEX_SIZE - 1; n < _vertices.size(); n+=(COLOR_COMPONENTS + POSITION_COMPONENTS)) {
			float posX = _vertices.get(n - 5); float posY = _vertices.get(n - 4);
			float cr = _vertices.get(n - 3); float cg = _vertices.get(n - 2); float cb = _vertices.get(n - 1); float ca = _vertices.get(n);
		}

		for (short s : _indices) {
			System.out.println(s);
		}
	}

}
