/*
 * Builds a new TiledMap from an existing one, layer by layer in the same order. Tile layers are
 * rebuilt cell by cell with fresh cells and StaticTiledMapTile tiles. Other layers become plain
 * MapLayers holding new ellipse, rectangle and polyline objects. copyMapProperties copies the
 * property maps of layers, tiles and objects along the way. Tile sets and texture regions are not
 * duplicated, so the new map refers to the same instances as the source.
 */
package com.alrador.utils;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;

import java.util.Iterator;

public class TiledMapCloner {

    public static TiledMap copyTileMap(TiledMap inMap)
    {
        TiledMap newMap = new TiledMap();
        TiledMapTileSets tileSetOriginal = inMap.getTileSets();

        // Each tile set is added by reference, so both maps share the same tile set objects and
        // their tiles.
        for (TiledMapTileSet tileSet : tileSetOriginal) {
            newMap.getTileSets().addTileSet(tileSet);
        }

        MapLayers mapLayers = inMap.getLayers();
        int cntLayer = mapLayers.getCount();

        for (int i = 0; i < cntLayer; i++) {

            MapLayer currentLayer = mapLayers.get(i);
            String name = currentLayer.getName();

            MapLayer newMapElement = null;

            if (currentLayer instanceof TiledMapTileLayer) {

                TiledMapTileLayer currentMapLayer = (TiledMapTileLayer) currentLayer;
                // The new layer takes its grid size and tile size from the source layer, so every
                // (x, y) visited below is in range for both layers.
                TiledMapTileLayer newTileLayer = new TiledMapTileLayer(
                        currentMapLayer.getWidth(), currentMapLayer.getHeight(),
                        currentMapLayer.getTileWidth(), currentMapLayer.getTileHeight());

                newMapElement = newTileLayer;

                copyMapProperties(currentMapLayer.getProperties(), newTileLayer.getProperties());

                for (int y = 0; y < currentMapLayer.getHeight(); y++) {
                    for (int x = 0; x < currentMapLayer.getWidth(); x++) {

                        TiledMapTileLayer.Cell cell = currentMapLayer.getCell(x, y);

                        // Empty positions return null and are left unset, so they stay empty in
                        // the copy.
                        if (cell != null) {

                            TiledMapTileLayer.Cell newCell = new TiledMapTileLayer.Cell();
                            TiledMapTile currentCellTile = cell.getTile();

                            if (currentCellTile != null) {

                                // Every tile, whatever its class in the source, becomes a
                                // StaticTiledMapTile that reuses the source texture region and
                                // keeps its id, offsets and properties.
                                TiledMapTile newTile = new StaticTiledMapTile(currentCellTile.getTextureRegion());
                                newTile.setOffsetX(currentCellTile.getOffsetX());
                                newTile.setOffsetY(currentCellTile.getOffsetY());
                                newTile.setId(currentCellTile.getId());
                                newTile.setTextureRegion(currentCellTile.getTextureRegion());

                                copyMapProperties(currentCellTile.getProperties(), newTile.getProperties());

                                newCell.setTile(newTile);
                            }

                            // Flip and rotation flags are copied even when the cell has no tile.
                            newCell.setFlipHorizontally(cell.getFlipHorizontally());
                            newCell.setFlipVertically(cell.getFlipVertically());
                            newCell.setRotation(cell.getRotation());

                            newTileLayer.setCell(x, y, newCell);
                        }
                    }
                }
            } else {

                // Any layer that is not a TiledMapTileLayer is rebuilt as a plain MapLayer that
                // carries only its properties and objects.
                newMapElement = new MapLayer();
                copyMapProperties(currentLayer.getProperties(), newMapElement.getProperties());
                MapObjects mapObjects = currentLayer.getObjects();

                for (MapObject currentMapObject : mapObjects) {

                    String objectName = currentMapObject.getName();
                    MapObject tempObject = null;

                    // The three type checks are separate ifs, so an object that matches none of
                    // them leaves tempObject null.
                    if (currentMapObject instanceof EllipseMapObject) {
                        Ellipse currentEllipse = ((EllipseMapObject) currentMapObject).getEllipse();
                        EllipseMapObject ellipseObject = new EllipseMapObject();
                        ellipseObject.setName(objectName);
                        ellipseObject.getEllipse().set(currentEllipse);

                        tempObject = ellipseObject;
                    }

                    if (currentMapObject instanceof RectangleMapObject) {
                        RectangleMapObject currentRectangleObject = (RectangleMapObject) currentMapObject;
                        Rectangle currentRectangle = currentRectangleObject.getRectangle();
                        RectangleMapObject rectangleObject = new RectangleMapObject();
                        rectangleObject.setName(currentRectangleObject.getName());
                        rectangleObject.getRectangle().set(currentRectangle);

                        tempObject = rectangleObject;
                    }

                    if (currentMapObject instanceof PolylineMapObject) {
                        PolylineMapObject currentPolylineObject = (PolylineMapObject) currentMapObject;
                        Polyline currentPolyline = currentPolylineObject.getPolyline();

                        float vertices[] = currentPolyline.getVertices();
                        // The vertex array is copied element by element so the new polyline does
                        // not share the source's array.
                        float[] verticecopy = new float[vertices.length];

                        for (int j = 0; j < verticecopy.length; j++) {
                            verticecopy[j] = vertices[j];
                        }

                        PolylineMapObject polylineMapObject = new PolylineMapObject(verticecopy);
                        polylineMapObject.setName(currentPolylineObject.getName());

                        // The polyline created by the object constructor is replaced with one that
                        // carries the source's rotation, position, origin and scale.
                        Polyline newPolyline = new Polyline(verticecopy);
                        newPolyline.setRotation(currentPolyline.getRotation());
                        newPolyline.setPosition(currentPolyline.getX(), currentPolyline.getY());
                        newPolyline.setOrigin(currentPolyline.getOriginX(), currentPolyline.getOriginY());
                        newPolyline.setScale(currentPolyline.getScaleX(), currentPolyline.getScaleY());

                        polylineMapObject.setPolyline(newPolyline);

                        tempObject = polylineMapObject;
                    }

                    // Objects of any other class are skipped and do not appear in the copied
                    // layer.
                    if (tempObject == null) {
                        continue;
                    }

                    // The name is set here for all three kinds, so the per-type setName calls
                    // above are overwritten with the same value.
                    tempObject.setName(objectName);
                    copyMapProperties(currentMapObject.getProperties(), tempObject.getProperties());

                    newMapElement.getObjects().add(tempObject);
                }
            }

            // The name is applied after the branch so both layer kinds get it, and appending in
            // index order keeps the source layer order.
            newMapElement.setName(name);
            newMap.getLayers().add(newMapElement);

        }

        return newMap;
    }

    /**
     * Returns a new MapProperties holding copies of the supported values from the given one.
     */
    public static MapProperties copyMapProperties(MapProperties properties)
    {
        return copyMapProperties(properties, null);
    }

    // copies only String, Integer, Float and Boolean values
    public static MapProperties copyMapProperties(MapProperties inProperties, MapProperties outProperties)
    {
        // A null target gets a fresh map. A non-null target keeps its other entries, and any key
        // present in both is overwritten.
        if (outProperties == null){
            outProperties = new MapProperties();
        }

        Iterator<String>keys = inProperties.getKeys();

        while(keys.hasNext()) {
            String key = keys.next();
            Object value = inProperties.get(key);

            if(value instanceof String){
                String valueString = (String) value;
                // Each supported value is stored as a new instance of the same type under the same
                // key.
                outProperties.put(key, new String(valueString));
            }

            if(value instanceof Integer){
                Integer valueInt = (Integer) value;
                outProperties.put(key, new Integer(valueInt));
            }

            if(value instanceof Float){
                Float valueFloat = (Float) value;
                outProperties.put(key, new Float(valueFloat));
            }

            if(value instanceof Boolean){
                Boolean valueBoolean = (Boolean) value;
                outProperties.put(key, new Boolean(valueBoolean));
            }

        }

        return outProperties;
    }
}
