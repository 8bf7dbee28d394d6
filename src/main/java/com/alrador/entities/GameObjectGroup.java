/*
 * Base scene group for game objects. It keeps local bounds relative to its position, a cached
 * ground-map cell under its centre, debug drawing and direction vectors. Position and rotation
 * setters go through a transform proxy. Each act marks the cached cell and bounding box stale, so
 * a lookup after movement recomputes them at most once per frame.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.game.TiledLevel;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.tilemap.CellInfo;
import com.alrador.tilemap.MapService;

public class GameObjectGroup extends Group {

	protected Rectangle _localBounds = null;
	private BoundingBox _boundingBox = null;
	private boolean _boundingBox_dirty = true;

	public Object _physicBody = null;

	public TiledLevel _level = null;
	private CellInfo _cellInfo = new CellInfo();
	private boolean _cellInfo_dirty = true;

	public boolean _showImageRectangle = false;
	public boolean _showBoundsRectangle = false;

	private TransformProxy _transformProxy = null;

	public GameObjectGroup() {
		super();

		_localBounds = new Rectangle();
		_boundingBox = new BoundingBox();
	}

	public Rectangle getLocalBounds() {
		return _localBounds;
	}

	public void setLocalBounds(Rectangle rectangle) {
		_localBounds.set(rectangle);
	}

	public Rectangle GetGlobalBounds() {
		// Allocates a new rectangle on each call. Position (100, 50) with local bounds (-8, -8,
		// 16, 16) gives (92, 42, 16, 16).
		return new Rectangle(getX() + _localBounds.x, getY() + _localBounds.y, _localBounds.width, _localBounds.height);
	}

	@Override
	public void act(float delta) {
		_boundingBox_dirty = true;
		_cellInfo_dirty = true;

		super.act(delta);

	}

	/**
	 * Empty contact hooks that subclasses can override.
	 */
	public void beginContact(Object object, ContactInfo contactInfo) {

	}

	public void endContact(Object object, ContactInfo contactInfo) {

	}

	public CellInfo GetCellInfo(boolean updateCache) {

		// A true updateCache forces a refresh even when act has not run since the last lookup.
		if (updateCache | _cellInfo_dirty) {

			// Without a level the flag stays set, and the last stored cell is returned.
			if (_level != null) {

				TiledMapTileLayer layer = _level.GetGroundLayer();

				//center pos.
				int i = MapService.GetI(layer, getY() + getHeight() / 2f);
				int j = MapService.GetJ(layer, getX() + getWidth() / 2f);
				_cellInfo.Set(layer, i, j);

				_cellInfo_dirty = false;

			}
		}

		return _cellInfo;
	}

	public CellInfo GetCellInfo() {

		if (_cellInfo_dirty) {

			if (_level != null) {

				TiledMapTileLayer layer = _level.GetGroundLayer();

				//center pos.
				int i = MapService.GetI(layer, getY() + getHeight() / 2f);
				int j = MapService.GetJ(layer, getX() + getWidth() / 2f);
				_cellInfo.Set(layer, i, j);

				_cellInfo_dirty = false;

			}
		}

		return _cellInfo;
	}

	public BoundingBox GetBoundingBox() {
		if (_boundingBox_dirty) {
			_boundingBox_dirty = false;
		}

		return _boundingBox;
	}

	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont bitmapFont, SpriteBatch spriteBatch) {
		// draw image bounds
		if (_showImageRectangle) {
			shapeRenderer.setColor(Color.LIGHT_GRAY);
			shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
			shapeRenderer.end();
		}

		if (_showBoundsRectangle) {
			// draw global bounds and the local axes at the position
			Rectangle rectangle = GetGlobalBounds();

			shapeRenderer.setColor(Color.GRAY);
			shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			shapeRenderer.end();

			float x = getX();
			float y = getY();
			
			shapeRenderer.begin(ShapeType.Line);
			shapeRenderer.setColor(Color.GREEN);
			// The axes are 25 units long, green along stage y and red along stage x, and they
			// ignore rotation.
			shapeRenderer.line(x, y, x, y + 25);
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.line(x, y, x + 25, y);
			shapeRenderer.end();

		}

	}
	
	public Vector2 GetGlobalForwardVector() {
		// This is the stage point for local (0, 0) minus the point for local (0, 1), normalized.
		// For an unrotated, unscaled group it gives (0, -1).
		return localToStageCoordinates(new Vector2(0, 0)).sub(localToStageCoordinates(new Vector2(0, 1))).nor();
	}

	public Vector2 GetGlobalUpVector() {
		// This works the same way with local (1, 0), giving (-1, 0) when the group is unrotated.
		return localToStageCoordinates(new Vector2(0, 0)).sub(localToStageCoordinates(new Vector2(1, 0))).nor();
	}

	public void SetTransformProxy(TransformProxy transformProxy) {
		_transformProxy = transformProxy;
	}
	
	public void SetPosition(float x, float y) {
		// SetTransformProxy must be called first, or this throws a NullPointerException.
		_transformProxy.SetPosition(x, y);
	}
	
	public void SetRotation(float angle) {
		_transformProxy.SetRotation(angle);
	}
	
}
