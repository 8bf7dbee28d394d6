/*
 * Turns Tiled map cells and navigation-mesh spaces into collision geometry, either as physics
 * fixtures attached to a PhysicBody or as plain Polygon and Rectangle lists. Each cell's "blocked"
 * property names a TileType, and each type picks a shape builder plus a numeric variant. The
 * physics builders move the cell origin into stage space, divide by level.unitScale(), and wrap a
 * PolygonShape in a FixtureDef. The Polygon builders use the same vertex tables but keep raw layer
 * coordinates and attach no fixture. Nav-mesh spaces are scaled by a factor, shifted by a
 * position, and become four-corner boxes.
 */
package com.alrador.utils;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.alrador.GameConfig;
import com.alrador.game.Level;
import com.alrador.game.TileType;
import org.newdawn.slick.util.pathfinding.navmesh.NavMesh;
import org.newdawn.slick.util.pathfinding.navmesh.Space;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicShape;
import com.alrador.tilemap.CellInfo;
import com.alrador.tilemap.CellIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so calls share no state; every method builds new objects on each call.
 */
public class TiledLevelPhysicCreator {
	/**
	 * Each short overload forwards to the full version with a zero offset vector, so both forms
	 * give the same shape.
	 */
	static public PhysicShape createSmallTriangle(final Level level, final CellInfo cellInfo, final int type) {
		return createSmallTriangle(level, cellInfo, type,new Vector2(0, 0));

	}

	/**
	 * Builds a triangle that covers part of one cell, with one vertex at a half-edge point chosen
	 * by type. It works in physics units: the origin is converted and scaled, then fractions of
	 * the scaled width and height are added to it.
	 */
	static public PhysicShape createSmallTriangle(final Level level, final CellInfo cellInfo, final int type, Vector2 offset) {

		Vector2 v = new Vector2();
		Vector2 v2 = new Vector2();
		// These are the cell's origin and tile size in the level's local coordinates, before any
		// stage conversion or scaling.
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		// Only the cell's origin corner is moved into stage space and divided by unitScale. The
		// tile width and height are divided by unitScale before the vertex offsets are added.
		v = level.localToStageCoordinates(v.set(x, y));
		v2 = level.localToStageCoordinates(v2.set(x + w, y + h));

		// Adjust on the stage unit to the physics world unit.
		v.x = v.x / level.unitScale();
		v.y = v.y / level.unitScale();
		v2.x = v2.x / level.unitScale();
		v2.y = v2.y / level.unitScale();

		// Every fixture in this file gets the same density, friction and restitution from
		// GameConfig, so all level geometry behaves alike in contact.
		FixtureDef curFixtureDef = new FixtureDef();
		curFixtureDef.density = GameConfig.ENV_DENSITY;
		curFixtureDef.friction = GameConfig.ENV_FRICTION;
		curFixtureDef.restitution = GameConfig.ENV_RESTITUTION;

		PolygonShape poly = new PolygonShape();
		Vector2[] vertices = new Vector2[3];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new Vector2();
		}

		w = w / level.unitScale();
		h = h / level.unitScale();

		// Holds three (x, y) pairs as fractions of the tile, where 0 is the origin edge and 1 is
		// the far edge. The type must be 1, 2, 4, 8, 16, 32, 64 or 128. Any other value leaves
		// elements null, and the first vertex line throws a NullPointerException.
		float[] elements = null;
		// Example with unitScale 32, scaled origin (1, 2) and scaled tile 1 by 1: this type gives
		// the vertices (1, 2), (1, 2.5) and (2, 2).
		if (type == 1) {
			elements = new float[] {0, 0, 0, 0.5f, 1, 0 };
		}
		if (type == 2) {
			elements = new float[] {0, 0.5f, 0, 1, 1, 1 };
		}
		if (type == 4) {
			elements = new float[] {0, 1, 1, 1, 1, 0.5f };
		}
		if (type == 8) {
			elements = new float[] {0, 0, 1, 0.5f, 1, 0};
		}
		if (type == 16) {
			elements = new float[] {0, 0, 0, 1, 0.5f, 0};
		}
		if (type == 32) {
			elements = new float[] {0, 0, 0, 1, 0.5f, 1};
		}
		if (type == 64) {
			elements = new float[] {0.5f, 1, 1, 1, 1, 0};
		}
		if (type == 128) {
			elements = new float[] {0.5f, 0, 1, 1, 1, 0};
		}

		// Each vertex is the scaled origin plus its fraction times the scaled size. This is why w
		// and h must already be divided by unitScale at this point.
		vertices[0].x = v.x + elements[0] * w;
		vertices[0].y = v.y + elements[1] * h;
		vertices[1].x = v.x + elements[2] * w;
		vertices[1].y = v.y + elements[3] * h;
		vertices[2].x = v.x + elements[4] * w;
		vertices[2].y = v.y + elements[5] * h;

		poly.set(vertices);
		curFixtureDef.shape = poly;

		// The PolygonShape is now owned by the fixture definition inside the returned PhysicShape.
		return new PhysicShape(curFixtureDef);

	}

	/**
	 * Forwards with a zero offset, like the other short overloads.
	 */
	static public PhysicShape createSmallRectangle(final Level level, final CellInfo cellInfo, final int type) {
		return createSmallRectangle(level, cellInfo, type, new Vector2(0, 0));
	}

	/**
	 * Builds a four-sided shape that fills a cell except for one corner, which is cut down to a
	 * half-edge point. The conversion and scaling steps are the same as in createSmallTriangle.
	 */
	static public PhysicShape createSmallRectangle(final Level level, final CellInfo cellInfo, final int type, Vector2 offset) {

		Vector2 v = new Vector2();
		Vector2 v2 = new Vector2();
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		v = level.localToStageCoordinates(v.set(x, y));
		v2 = level.localToStageCoordinates(v2.set(x + w, y + h));

		// Adjust on the stage unit to the physics world unit.
		v.x = v.x / level.unitScale();
		v.y = v.y / level.unitScale();
		v2.x = v2.x / level.unitScale();
		v2.y = v2.y / level.unitScale();

		FixtureDef curFixtureDef = new FixtureDef();
		curFixtureDef.density = GameConfig.ENV_DENSITY;
		curFixtureDef.friction = GameConfig.ENV_FRICTION;
		curFixtureDef.restitution = GameConfig.ENV_RESTITUTION;

		PolygonShape poly = new PolygonShape();
		Vector2[] vertices = new Vector2[4];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new Vector2();
		}

		w = w / level.unitScale();
		h = h / level.unitScale();

		// Holds four (x, y) fraction pairs, in the order the vertices are set. The valid types are
		// the same eight powers of two, and any other value fails with a NullPointerException at
		// the first vertex line.
		float[] elements = null;
		// Example for a 32 by 32 tile with unitScale 32 and scaled origin (0, 0): the vertices are
		// (0, 0), (0, 1), (1, 0.5) and (1, 0). The shape is full height on the left and half
		// height on the right.
		if (type == 1) {
			elements = new float[] {0, 0, 0, 1, 1, 0.5f, 1, 0};
		}
		if (type == 2) {
			elements = new float[] {0, 0, 0, 1, 1, 1, 1, 0.5f};
		}
		if (type == 4) {
			elements = new float[] {0, 0.5f, 0, 1, 1, 1, 1, 0};
		}
		if (type == 8) {
			elements = new float[] {0, 0, 0, 0.5f, 1, 1, 1, 0};
		}
		if (type == 16) {
			elements = new float[] {0, 0, 0, 1, 0.5f, 1, 1, 0};
		}
		if (type == 32) {
			elements = new float[] {0, 0, 0, 1, 1, 1, 0.5f, 0};
		}
		if (type == 64) {
			elements = new float[] {0, 1, 1, 1, 1, 0, 0.5f, 0};
		}
		if (type == 128) {
			elements = new float[] {0, 0, 0.5f, 1, 1, 1, 1, 0};
		}

		// Same rule as the triangle: the scaled origin plus a fraction of the scaled width or
		// height, repeated for four vertices.
		vertices[0].x = v.x + elements[0] * w;
		vertices[0].y = v.y + elements[1] * h;
		vertices[1].x = v.x + elements[2] * w;
		vertices[1].y = v.y + elements[3] * h;
		vertices[2].x = v.x + elements[4] * w;
		vertices[2].y = v.y + elements[5] * h;
		vertices[3].x = v.x + elements[6] * w;
		vertices[3].y = v.y + elements[7] * h;

		poly.set(vertices);
		curFixtureDef.shape = poly;

		return new PhysicShape(curFixtureDef);

	}

	static public PhysicShape createTriangle(final Level level, final CellInfo cellInfo, final int type) {
		return createTriangle(level, cellInfo, type, new Vector2(0, 0));

	}

	/**
	 * Version of createTriangle that returns a libGDX Polygon in the layer's own coordinates. It
	 * does no stage conversion, no unitScale division and builds no fixture.
	 */
	static public Polygon createPolygonTriangle(final CellInfo cellInfo, final int type) {

		Vector2 v = new Vector2();
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		v = v.set(x, y);

		Polygon polygon = new Polygon();
		float[] vertices = new float[6];

		// Uses whole-cell fractions only, so each triangle takes three of the cell's four corners.
		// Example: a cell at (0, 0) of size 32 with type 4 gives (0, 32), (32, 32) and (32, 0).
		// Types other than 1, 2, 4 and 8 leave this null and throw below.
		int[] elements = null;
		if (type == 1) {
			elements = new int[] {0, 0, 0, 1, 1, 0};
		}
		if (type == 2) {
			elements = new int[] {0, 0, 0, 1, 1, 1};
		}
		if (type == 4) {
			elements = new int[] {0, 1, 1, 1, 1, 0};
		}
		if (type == 8) {
			elements = new int[] {0, 0, 1, 1, 1, 0};
		}

		// The flat array alternates x and y, which is the layout Polygon.setVertices expects.
		vertices[0] = v.x + elements[0] * w;
		vertices[1] = v.y + elements[1] * h;
		vertices[2] = v.x + elements[2] * w;
		vertices[3] = v.y + elements[3] * h;
		vertices[4] = v.x + elements[4] * w;
		vertices[5] = v.y + elements[5] * h;

		polygon.setVertices(vertices);
		return polygon;

	}

	/**
	 * Uses the same fraction tables as createSmallTriangle, but in unscaled layer coordinates.
	 * This keeps the Polygon outline and the physics fixture for one cell the same shape.
	 */
	static public Polygon createPolygonSmallTriangle(final CellInfo cellInfo, final int type) {

		Vector2 v = new Vector2();
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		v = v.set(x, y);

		Polygon polygon = new Polygon();
		float[] vertices = new float[6];

		float[] elements = null;
		if (type == 1) {
			elements = new float[] {0, 0, 0, 0.5f, 1, 0};
		}
		if (type == 2) {
			elements = new float[] {0, 0.5f, 0, 1, 1, 1};
		}
		if (type == 4) {
			elements = new float[] {0, 1, 1, 1, 1, 0.5f};
		}
		if (type == 8) {
			elements = new float[] {0, 0, 1, 0.5f, 1, 0};
		}
		if (type == 16) {
			elements = new float[] {0, 0, 0, 1, 0.5f, 0};
		}
		if (type == 32) {
			elements = new float[] {0, 0, 0, 1, 0.5f, 1};
		}
		if (type == 64) {
			elements = new float[] {0.5f, 1, 1, 1, 1, 0};
		}
		if (type == 128) {
			elements = new float[] {0.5f, 0, 1, 1, 1, 0};
		}

		// Example: a cell at (64, 0) of size 32 with type 16 gives (64, 0), (64, 32) and (80, 0).
		vertices[0] = v.x + elements[0] * w;
		vertices[1] = v.y + elements[1] * h;
		vertices[2] = v.x + elements[2] * w;
		vertices[3] = v.y + elements[3] * h;
		vertices[4] = v.x + elements[4] * w;
		vertices[5] = v.y + elements[5] * h;

		polygon.setVertices(vertices);
		return polygon;

	}

	/**
	 * Uses the same tables as createSmallRectangle, in unscaled layer coordinates and as a flat x,
	 * y array.
	 */
	static public Polygon createPolygonSmallRectangle(final CellInfo cellInfo, final int type) {

		Vector2 v = new Vector2();
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		v = v.set(x, y);

		Polygon polygon = new Polygon();
		float[] vertices = new float[8];

		float[] elements = null;
		if (type == 1) {
			elements = new float[] {0, 0, 0, 1, 1, 0.5f, 1, 0};
		}
		if (type == 2) {
			elements = new float[] {0, 0, 0, 1, 1, 1, 1, 0.5f};
		}
		if (type == 4) {
			elements = new float[] {0, 0.5f, 0, 1, 1, 1, 1, 0};
		}
		if (type == 8) {
			elements = new float[] {0, 0, 0, 0.5f, 1, 1, 1, 0};
		}
		if (type == 16) {
			elements = new float[] {0, 0, 0, 1, 0.5f, 1, 1, 0};
		}
		if (type == 32) {
			elements = new float[] {0, 0, 0, 1, 1, 1, 0.5f, 0};
		}
		if (type == 64) {
			elements = new float[] {0, 1, 1, 1, 1, 0, 0.5f, 0};
		}
		if (type == 128) {
			elements = new float[] {0, 0, 0.5f, 1, 1, 1, 1, 0};
		}

		// Example: a cell at (0, 0) of size 32 with type 8 gives (0, 0), (0, 16), (32, 32) and
		// (32, 0).
		vertices[0] = v.x + elements[0] * w;
		vertices[1] = v.y + elements[1] * h;
		vertices[2] = v.x + elements[2] * w;
		vertices[3] = v.y + elements[3] * h;
		vertices[4] = v.x + elements[4] * w;
		vertices[5] = v.y + elements[5] * h;
		vertices[6] = v.x + elements[6] * w;
		vertices[7] = v.y + elements[7] * h;

		polygon.setVertices(vertices);
		return polygon;

	}

	/**
	 * Builds an arc outline from GeoUtil.getCircle. The radius is the smaller of the tile width
	 * and height, so a 32 by 16 tile uses radius 16 and the arc stays inside the cell. The last
	 * two numeric arguments are the same for every type.
	 */
	static public Polygon createPolygonHalfCircle(final CellInfo cellInfo, final int type) {

		Vector2 v = new Vector2();
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		v = v.set(x, y);

		Polygon shape = new Polygon();
		Vector2[] vertices = null;

		// Type 1 centers the arc on the cell origin and starts at angle 0.
		if (type == 1) {
			vertices = GeoUtil.getCircle(0f, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v));
		}

		// Type 2 moves the center up by one radius and starts at 3π/2. Types 1, 8, 4 and 2 start
		// at 0, π/2, π and 3π/2, and the center moves around the r-by-r square at the origin to
		// match.
		if (type == 2) {
			vertices = GeoUtil.getCircle(3 * MathUtils.PI / 2, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v).add(0, Math.min(w, h)));

		}

		// Type 4 puts the center on the corner of that square opposite the origin, offset by the
		// radius on both axes.
		if (type == 4) {
			vertices = GeoUtil.getCircle(MathUtils.PI, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v).add(Math.min(w, h), Math.min(h, w)));

		}
		// Type 8 moves the center right by one radius, with a start angle of π/2.
		if (type == 8) {
			vertices = GeoUtil.getCircle(MathUtils.PI / 2, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v).add(Math.min(w, h), 0));
		}

		// Any type other than 1, 2, 4 or 8 leaves vertices null when it reaches this conversion.
		float[] result = ArrayConvert.convertVertices(vertices);

		shape.setVertices(result);
		return shape;

	}

	/**
	 * Builds a full-corner triangle fixture in physics units. The tables match
	 * createPolygonTriangle, and the conversion steps match createSmallTriangle.
	 */
	static public PhysicShape createTriangle(final Level level, final CellInfo cellInfo, final int type, Vector2 offset) {

		Vector2 v = new Vector2();
		Vector2 v2 = new Vector2();
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		v = level.localToStageCoordinates(v.set(x, y));
		v2 = level.localToStageCoordinates(v2.set(x + w, y + h));

		// Adjust on the stage unit to the physics world unit.
		v.x = v.x / level.unitScale();
		v.y = v.y / level.unitScale();
		v2.x = v2.x / level.unitScale();
		v2.y = v2.y / level.unitScale();

		FixtureDef curFixtureDef = new FixtureDef();
		curFixtureDef.density = GameConfig.ENV_DENSITY;
		curFixtureDef.friction = GameConfig.ENV_FRICTION;
		curFixtureDef.restitution = GameConfig.ENV_RESTITUTION;

		PolygonShape poly = new PolygonShape();
		Vector2[] vertices = new Vector2[3];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new Vector2();
		}

		// Scaling here is needed before the vertex sums, which add these sizes to an origin
		// already in physics units.
		w = w / level.unitScale();
		h = h / level.unitScale();

		// Example: a scaled origin (3, 1), a 1 by 1 scaled tile and type 2 give (3, 1), (3, 2) and
		// (4, 2).
		int[] elements = null;
		if (type == 1) {
			elements = new int[] {0, 0, 0, 1, 1, 0};
		}
		if (type == 2) {
			elements = new int[] {0, 0, 0, 1, 1, 1};
		}
		if (type == 4) {
			elements = new int[] {0, 1, 1, 1, 1, 0};
		}
		if (type == 8) {
			elements = new int[] {0, 0, 1, 1, 1, 0};
		}

		vertices[0].x = v.x + elements[0] * w;
		vertices[0].y = v.y + elements[1] * h;
		vertices[1].x = v.x + elements[2] * w;
		vertices[1].y = v.y + elements[3] * h;
		vertices[2].x = v.x + elements[4] * w;
		vertices[2].y = v.y + elements[5] * h;

		poly.set(vertices);
		curFixtureDef.shape = poly;

		return new PhysicShape(curFixtureDef);

	}

	/**
	 * Forwards with a zero offset vector.
	 */
	static public PhysicShape createHalfCircle(final Level level, final CellInfo cellInfo, final int type) {
		return createHalfCircle(level, cellInfo, type, new Vector2(0, 0));
	}

	/**
	 * Physics fixture for the quarter circle from createPolygonHalfCircle. The center is computed
	 * from the stage-converted, unit-scaled origin, and the radius is min(w, h) divided by
	 * unitScale.
	 */
	static public PhysicShape createHalfCircle(final Level level, final CellInfo cellInfo, final int type, Vector2 offset) {

		Vector2 v = new Vector2();
		Vector2 v2 = new Vector2();
		float x = cellInfo.GetX();
		float y = cellInfo.GetY();
		float w = cellInfo.GetTileWidth();
		float h = cellInfo.GetTileHeight();

		v = level.localToStageCoordinates(v.set(x, y));
		v2 = level.localToStageCoordinates(v2.set(x + w, y + h));

		// Adjust on the stage unit to the physics world unit.
		v.x = v.x / level.unitScale();
		v.y = v.y / level.unitScale();
		v2.x = v2.x / level.unitScale();
		v2.y = v2.y / level.unitScale();

		FixtureDef curFixtureDef = new FixtureDef();
		curFixtureDef.density = GameConfig.ENV_DENSITY;
		curFixtureDef.friction = GameConfig.ENV_FRICTION;
		curFixtureDef.restitution = GameConfig.ENV_RESTITUTION;

		PolygonShape shape = new PolygonShape();
		Vector2[] vertices = null;

		// The radius below is min(w, h) after this division. A 32 by 32 tile at unitScale 32 gives
		// a radius of 1 in physics units.
		w = w / level.unitScale();
		h = h / level.unitScale();

		// Uses the same centers and start angles as createPolygonHalfCircle, applied to the scaled
		// origin.
		if (type == 1) {
			vertices = GeoUtil.getCircle(0f, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v));
		}

		if (type == 2) {
			vertices = GeoUtil.getCircle(3 * MathUtils.PI / 2, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v).add(0, Math.min(w, h)));

		}

		if (type == 4) {
			vertices = GeoUtil.getCircle(MathUtils.PI, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v).add(Math.min(w, h), Math.min(h, w)));

		}
		if (type == 8) {
			vertices = GeoUtil.getCircle(MathUtils.PI / 2, MathUtils.PI / 2, 4, Math.min(w, h), new Vector2(v).add(Math.min(w, h), 0));
		}

		// The PolygonShape receives whatever points getCircle returned for this type.
		shape.set(vertices);
		curFixtureDef.shape = shape;

		PhysicShape physicShape = new PhysicShape(curFixtureDef);

		return physicShape;

	}

	/**
	 * Forwards with a zero position, so spaces are placed only by scale.
	 */
	static public void createCollisionMeshShapes (final Level level, final PhysicBody physicBody, final NavMesh navMesh, final float scale) {
		createCollisionMeshShapes(level, physicBody, navMesh, scale, new Vector2(0, 0));
	}

	/**
	 * Adds one box fixture to physicBody for each space in the navigation mesh. A null mesh or a
	 * mesh with no spaces adds nothing.
	 */
	static public void createCollisionMeshShapes (final Level level, final PhysicBody physicBody, final NavMesh navMesh, final float scale,
		Vector2 pos) {

		// These four vectors are reused for every space. Their values are overwritten before each
		// poly.set call.
		Vector2[] vertices = new Vector2[4];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new Vector2();
		}

		Vector2 v;
		Vector2 v2;
		v = new Vector2();
		v2 = new Vector2();
		if (navMesh != null) {
			int spaceCount = navMesh.getSpaceCount();
			for (int n = 0; n < spaceCount; n++) {
				Space space = navMesh.getSpace(n);

				// A space's position and size are multiplied by scale and shifted by pos before
				// the stage conversion. Example: a space at (2, 3) of size 4 by 1, with scale 16
				// and pos (0, 0), has corners (32, 48) and (96, 64).
				v = level.localToStageCoordinates(v.set(pos.x + space.getX() * scale, pos.y + space.getY() * scale));
				v2 = level.localToStageCoordinates(v2.set(pos.x + space.getX() * scale + space.getWidth() * scale, pos.y + space.getY() * scale
					+ space.getHeight() * scale));

				// Adjust on the stage unit to the physics world unit.
				v.x = v.x / level.unitScale();
				v.y = v.y / level.unitScale();
				v2.x = v2.x / level.unitScale();
				v2.y = v2.y / level.unitScale();

				// Width and height come from the two converted corners, so any scaling done by the
				// stage conversion also carries into the box size.
				Rectangle rectangle = new Rectangle(v.x, v.y, v2.x - v.x, v2.y - v.y);

				FixtureDef curFixtureDef = new FixtureDef();
				curFixtureDef.density = GameConfig.ENV_DENSITY;
				curFixtureDef.friction = GameConfig.ENV_FRICTION;
				curFixtureDef.restitution = GameConfig.ENV_RESTITUTION;

				PolygonShape poly = new PolygonShape();

				// Corners are listed bottom-left, top-left, top-right, bottom-right, the same
				// order as the FULL_HALF tables without their cut corner.
				vertices[0].x = rectangle.x;
				vertices[0].y = rectangle.y;
				vertices[1].x = rectangle.x;
				vertices[1].y = rectangle.y + rectangle.getHeight();
				vertices[2].x = rectangle.x + rectangle.getWidth();
				vertices[2].y = rectangle.y + rectangle.getHeight();
				vertices[3].x = rectangle.x + rectangle.getWidth();
				vertices[3].y = rectangle.y;

				poly.set(vertices);
				curFixtureDef.shape = poly;

				PhysicShape shape = new PhysicShape(curFixtureDef);

				// Each space becomes a separate fixture on the same body.
				physicBody.addShape(shape);

			}
		}
	}

	/**
	 * Forwards with a zero offset vector.
	 */
	static public void createTileShapes (final Level level, final PhysicBody physicBody, TiledMapTileLayer tLayer) {
		createTileShapes(level, physicBody, tLayer, new Vector2(0, 0));
	}

	/**
	 * Visits each cell through CellIterator and adds at most one fixture per cell to physicBody.
	 * The fixture shape is chosen by the cell's "blocked" property.
	 */
	static public void createTileShapes (final Level level, final PhysicBody physicBody, TiledMapTileLayer tLayer, Vector2 offset) {

		CellIterator iterator = new CellIterator(tLayer);

		iterator.process(new CellIterator.ICellIterator() {

			@Override
			public void OnCell (final CellInfo cellInfo, final Vector2 cellPosition) {

				// Cells without this property give null and produce no shape.
				String strType = cellInfo.GetCellValueByKey("blocked", String.class);

				if (strType != null) {

					// Enum valueOf throws IllegalArgumentException when the property text does not
					// exactly match a TileType constant name.
					TileType type = TileType.valueOf(strType);

					// FULL cells get no shape from this method. Neither do TileType constants not
					// listed in the chain below.
					if (type != TileType.FULL) {

						// The number in each constant name is passed as the type to the matching
						// builder. HALF goes to createTriangle, SMALL_HALF to createSmallTriangle,
						// FULL_HALF to createSmallRectangle and CIRCLE_HALF to createHalfCircle.
						if (type == TileType.HALF_1) {
							PhysicShape box = createTriangle(level, cellInfo, 1, offset);
							physicBody.addShape(box);
						} else if (type == TileType.HALF_2) {
							PhysicShape box = createTriangle(level, cellInfo, 2, offset);
							physicBody.addShape(box);
						} else if (type == TileType.HALF_4) {
							PhysicShape box = createTriangle(level, cellInfo, 4, offset);
							physicBody.addShape(box);
						} else if (type == TileType.HALF_8) {
							PhysicShape box = createTriangle(level, cellInfo, 8, offset);
							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_1) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 1, offset);
							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_2) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 2, offset);

							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_4) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 4, offset);

							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_8) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 8, offset);

							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_16) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 16, offset);

							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_32) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 32, offset);

							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_64) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 64, offset);

							physicBody.addShape(box);
						} else if (type == TileType.SMALL_HALF_128) {
							PhysicShape box = createSmallTriangle(level, cellInfo, 128, offset);

							physicBody.addShape(box);
						}

						else if (type == TileType.FULL_HALF_1) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 1, offset);
							physicBody.addShape(box);
						} else if (type == TileType.FULL_HALF_2) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 2, offset);
							physicBody.addShape(box);
						} else if (type == TileType.FULL_HALF_4) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 4, offset);
							physicBody.addShape(box);
						} else if (type == TileType.FULL_HALF_8) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 8, offset);
							physicBody.addShape(box);
						}

						else if (type == TileType.FULL_HALF_16) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 16, offset);
							physicBody.addShape(box);
						} else if (type == TileType.FULL_HALF_32) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 32, offset);
							physicBody.addShape(box);
						} else if (type == TileType.FULL_HALF_64) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 64, offset);
							physicBody.addShape(box);
						} else if (type == TileType.FULL_HALF_128) {
							PhysicShape box = createSmallRectangle(level, cellInfo, 128, offset);
							physicBody.addShape(box);
						} else if (type == TileType.CIRCLE_HALF_1) {
							PhysicShape box = createHalfCircle(level, cellInfo, 1, offset);
							physicBody.addShape(box);
						} else if (type == TileType.CIRCLE_HALF_2) {
							PhysicShape box = createHalfCircle(level, cellInfo, 2, offset);
							physicBody.addShape(box);
						} else if (type == TileType.CIRCLE_HALF_4) {
							PhysicShape box = createHalfCircle(level, cellInfo, 4, offset);
							physicBody.addShape(box);
						} else if (type == TileType.CIRCLE_HALF_8) {
							PhysicShape box = createHalfCircle(level, cellInfo, 8, offset);
							physicBody.addShape(box);
						}

					}

				}

			}

			// No setup or teardown is needed around the cell visits.
			@Override
			public void OnBegin () {
			}

			@Override
			public void OnEnd () {
			}

		});

	}

	/**
	 * Gives the same scaled and shifted boxes as the physics version, but as Rectangles with no
	 * stage conversion or unitScale division. A null mesh returns an empty list.
	 */
	static public List<Rectangle> createCollisionMeshShapes (final NavMesh navMesh, final float scale, Vector2 pos) {
		List<Rectangle> shapes = new ArrayList<Rectangle>();

		Vector2[] vertices = new Vector2[4];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new Vector2();
		}

		Vector2 v;
		Vector2 v2;
		v = new Vector2();
		v2 = new Vector2();
		if (navMesh != null) {
			int spaceCount = navMesh.getSpaceCount();
			for (int n = 0; n < spaceCount; n++) {
				Space space = navMesh.getSpace(n);

				// Example: a space at (1, 1) of size 2 by 2, with scale 8 and pos (10, 0), gives a
				// Rectangle at (18, 8) of size 16 by 16.
				v = v.set(pos.x + space.getX() * scale, pos.y + space.getY() * scale);
				v2 = v2.set(pos.x + space.getX() * scale + space.getWidth() * scale, pos.y + space.getY() * scale + space.getHeight() * scale);

				Rectangle rectangle = new Rectangle(v.x, v.y, v2.x - v.x, v2.y - v.y);

				shapes.add(rectangle);

			}
		}

		return shapes;
	}

	/**
	 * Same boxes as the Rectangle version, each returned as a four-corner Polygon.
	 */
	static public List<Polygon> createCollisionMeshShapesPolygon (final NavMesh navMesh, final float scale, Vector2 pos) {
		List<Polygon> shapes = new ArrayList<Polygon>();

		Vector2 v;
		Vector2 v2;
		v = new Vector2();
		v2 = new Vector2();
		if (navMesh != null) {
			int spaceCount = navMesh.getSpaceCount();
			for (int n = 0; n < spaceCount; n++) {

				// A fresh array for each space gives each Polygon its own vertex storage, instead
				// of a buffer shared by every entry in the list.
				float[] verticesTiled = new float[8];
				Space space = navMesh.getSpace(n);

				v = v.set(pos.x + space.getX() * scale, pos.y + space.getY() * scale);
				v2 = v2.set(pos.x + space.getX() * scale + space.getWidth() * scale, pos.y + space.getY() * scale + space.getHeight() * scale);

				Rectangle rectangle = new Rectangle(v.x, v.y, v2.x - v.x, v2.y - v.y);

				// Corners use the same bottom-left, top-left, top-right, bottom-right order as the
				// fixture boxes.
				verticesTiled[0] = rectangle.x;
				verticesTiled[1] = rectangle.y;
				verticesTiled[2] = rectangle.x;
				verticesTiled[3] = rectangle.y + rectangle.getHeight();
				verticesTiled[4] = rectangle.x + rectangle.getWidth();
				verticesTiled[5] = rectangle.y + rectangle.getHeight();
				verticesTiled[6] = rectangle.x + rectangle.getWidth();
				verticesTiled[7] = rectangle.y;

				Polygon poly = new Polygon();

				poly.setVertices(verticesTiled);

				shapes.add(poly);

			}
		}

		return shapes;
	}

	/**
	 * Polygon counterpart of createTileShapes. It uses the same property lookup and type mapping,
	 * but collects outlines in layer coordinates into a list.
	 */
	static public List<Polygon> createTileShapesPolygon (TiledMapTileLayer tLayer) {

		// Declared final so the anonymous callback can add to it during the cell visits.
		final List<Polygon> shapes = new ArrayList<Polygon>();
		CellIterator iterator = new CellIterator(tLayer);

		iterator.process(new CellIterator.ICellIterator() {

			@Override
			public void OnCell (final CellInfo cellInfo, final Vector2 cellPosition) {

				// A missing property gives null, and that cell adds nothing to the list.
				String strType = cellInfo.GetCellValueByKey("blocked", String.class);

				if (strType != null) {

					TileType type = TileType.valueOf(strType);

					// FULL cells, and any constant not listed below, add nothing.
					if (type != TileType.FULL) {

						if (type == TileType.HALF_1) {
							Polygon box = createPolygonTriangle(cellInfo, 1);
							shapes.add(box);
						} else if (type == TileType.HALF_2) {
							Polygon box = createPolygonTriangle(cellInfo, 2);
							shapes.add(box);
						} else if (type == TileType.HALF_4) {
							Polygon box = createPolygonTriangle(cellInfo, 4);
							shapes.add(box);
						} else if (type == TileType.HALF_8) {
							Polygon box = createPolygonTriangle(cellInfo, 8);
							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_1) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 1);
							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_2) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 2);

							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_4) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 4);

							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_8) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 8);

							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_16) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 16);

							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_32) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 32);

							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_64) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 64);

							shapes.add(box);
						} else if (type == TileType.SMALL_HALF_128) {
							Polygon box = createPolygonSmallTriangle(cellInfo, 128);

							shapes.add(box);
						}

						else if (type == TileType.FULL_HALF_1) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 1);
							shapes.add(box);
						} else if (type == TileType.FULL_HALF_2) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 2);
							shapes.add(box);
						} else if (type == TileType.FULL_HALF_4) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 4);
							shapes.add(box);
						} else if (type == TileType.FULL_HALF_8) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 8);
							shapes.add(box);
						}

						else if (type == TileType.FULL_HALF_16) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 16);
							shapes.add(box);
						} else if (type == TileType.FULL_HALF_32) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 32);
							shapes.add(box);
						} else if (type == TileType.FULL_HALF_64) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 64);
							shapes.add(box);
						} else if (type == TileType.FULL_HALF_128) {
							Polygon box = createPolygonSmallRectangle(cellInfo, 128);
							shapes.add(box);
						} else if (type == TileType.CIRCLE_HALF_1) {
							// Arc outlines use radius min(w, h) in layer units, with no unitScale
							// division.
							Polygon polygon = createPolygonHalfCircle(cellInfo, 1);
							shapes.add(polygon);
						} else if (type == TileType.CIRCLE_HALF_2) {
							Polygon polygon = createPolygonHalfCircle(cellInfo, 2);
							shapes.add(polygon);
						} else if (type == TileType.CIRCLE_HALF_4) {
							Polygon polygon = createPolygonHalfCircle(cellInfo, 4);
							shapes.add(polygon);
						} else if (type == TileType.CIRCLE_HALF_8) {
							Polygon polygon = createPolygonHalfCircle(cellInfo, 8);
							shapes.add(polygon);
						}

					}

				}

			}

			@Override
			public void OnBegin () {
			}

			@Override
			public void OnEnd () {
			}

		});

		// The list is filled before this line, during iterator.process. An empty layer, or one
		// with no matching cells, returns an empty list.
		return shapes;

	}

}
