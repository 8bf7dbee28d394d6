/*
 * Static helpers over a libGDX TiledMapTileLayer that turn game-space positions into cell indices,
 * read tile properties, walk and intersect cells, and edit cells. Rows i come from y and columns j
 * from x, but the layer is read as getCell(j, i); direction vectors carry the row step in x and
 * the column step in y. A query typically snaps a position with GetI and GetJ, fetches the Cell,
 * and reads the tile's MapProperties. RemoveCell and ReplaceCell record a command in the shared
 * _mapHistory at _timePos before running it, while SetCell and SetTileToCell write directly.
 * GetTileSize hands out one shared vector, so its result must be used or copied before the next
 * call.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.alrador.game.AnimatedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static java.lang.Math.abs;
import static java.lang.Math.min;

/**
 * Every member is static except CreateCellInfoByRelativeIndex; changeable state is the history
 * fields, the neighbour kernel, one scratch vector and the public direction constants, which are
 * final references to mutable Vector2 objects.
 */
public class MapService {
    /**
     * This static class handles the TiledMap by providing many static functions
     * to get position data, cell data cell information and more.
     *
     * It works in concrete either on a TiledMapTileLayer for the cell data, and
     * often uses a Vector2 for position data or integer for cell index data.
     */


    // Neighbour Kernel and classic directions (8-neighborhood)
    private static int[][] neighbours = new int[][]{ {1, 1, 1}, {1, 0, 1}, {1, 1, 1} };

    /**
     * Directions are grid steps: x is the row step and y the column step, so UP = (1, 0) goes to
     * the next row, which lies higher in game space because GetY grows with i. Calling set, add or
     * scl on these constants changes them for every user, so copy before doing arithmetic.
     */
    public static final Vector2 ZERO = new Vector2(0, 0); // No direction
    public static final Vector2 UP = new Vector2(1, 0);
    public static final Vector2 DOWN = new Vector2(-1, 0);
    public static final Vector2 LEFT = new Vector2(0, -1);
    public static final Vector2 RIGHT = new Vector2(0, 1);
    /**
     * Diagonals combine a row and a column step; GetCollideCells and getBoundsRays handle only the
     * four straight directions.
     */
    public static final Vector2 UP_LEFT = new Vector2(1, -1);
    public static final Vector2 UP_RIGHT = new Vector2(1, 1);
    public static final Vector2 DOWN_LEFT = new Vector2(-1, -1);
    public static final Vector2 DOWN_RIGHT = new Vector2(-1, 1);

    /**
     * Compares exact floats against each constant in turn, so only whole unit steps match; ZERO,
     * (2, 0) or (0.5, 0) all give "UNKNOWN".
     */
    public static String mapDir(Vector2 direction) {
        if (direction.x == UP.x && direction.y == UP.y) return "UP";
        if (direction.x == DOWN.x && direction.y == DOWN.y) return "DOWN";
        if (direction.x == LEFT.x && direction.y == LEFT.y) return "LEFT";
        if (direction.x == RIGHT.x && direction.y == RIGHT.y) return "RIGHT";
        if (direction.x == UP_LEFT.x && direction.y == UP_LEFT.y) return "UP_LEFT";
        if (direction.x == UP_RIGHT.x && direction.y == UP_RIGHT.y) return "UP_RIGHT";
        if (direction.x == DOWN_LEFT.x && direction.y == DOWN_LEFT.y) return "DOWN_LEFT";
        if (direction.x == DOWN_RIGHT.x && direction.y == DOWN_RIGHT.y) return "DOWN_RIGHT";
        return "UNKNOWN";
    }

    // Cell Property Keys
    public static final String TYPE = "type";
    /**
     * BLOCKED is checked for key presence by IsCellBlocked; the other keys go through isCellByKey,
     * which needs a string value.
     */
    public static final String CONSUMABLE = "consumable";
    public static final String BREAKABLE = "breakable";
    public static final String ROUNDED = "rounded";
    public static final String EXPLODABLE = "explodable";
    public static final String BLOCKED = "blocked";
    public static final String HALF45 = "half45";
    public static final String HALF135 = "half135";

    // Cell Type Values
    public static final String SPACE = "SPACE";
    /**
     * Compared with the tile's "type" property by String.equals, so case matters.
     */
    public static final String BOULDER = "BOULDER";
    public static final String WALL = "WALL";
    public static final String DIAMOND = "DIAMOND";
    public static final String ROCKFORD = "ROCKFORD";
    public static final String AI  = "AI";
    public static final String WATER  = "WATER";
    public static final String DIRT = "DIRT";
    public static final String STICKS = "STICKS";

    // Check a Cell for Type
    public static boolean IsCellType(Cell cell, String type) {
        // Lookups give null for empty or out-of-range slots, and such a slot has no type;
        // otherwise the tile's type, or an empty string when it has none, is compared exactly.
        if (cell == null) return false;
        return GetType(cell).equals(type);
    }

    public static boolean IsCellDirt(Cell cell) {
        if (cell == null) return false;
        return GetType(cell).equals(DIRT);
    }

    public static boolean IsCellBoulder(Cell cell) {
        if (cell == null) return false;
        return GetType(cell).equals(BOULDER);
    }

    public static boolean IsCellRockford(Cell cell) {
        if (cell == null) return false;
        return GetType(cell).equals(ROCKFORD);
    }

    public static boolean IsCellDiamond(Cell cell) {
        if (cell == null) return false;
        return GetType(cell).equals(DIAMOND);
    }

    public static boolean IsCellWall(Cell cell) {
        if (cell == null) return false;
        return GetType(cell).equals(WALL);
    }

    public static boolean IsCellWater(Cell cell) {
        if (cell == null) return false;
        return GetType(cell).equals(WATER);
    }

    public static boolean IsCellSpace(Cell cell) {
        // Space means no Cell object at all; a cell whose tile type is SPACE, or a cell holding no
        // tile, returns false.
        return cell == null;
    }

    // Check a Cell for Properties
    public static boolean IsCellExplodable(Cell cell) {
        if (cell == null) return false;
        // A property counts as set when it holds a string value, whatever its text.
        return MapService.isCellByKey(cell, EXPLODABLE);
    }

    public static boolean IsCellConsumable(Cell cell) {
        if (cell == null) return false;
        return MapService.isCellByKey(cell, CONSUMABLE);
    }

    public static boolean IsCellRounded(Cell cell) {
        if (cell == null) return false;
        return MapService.isCellByKey(cell, ROUNDED);
    }

    public static boolean IsCellBlocked(Cell cell) {
        if (cell == null) return false;
        // Unlike the other flag checks, BLOCKED only needs to exist as a key; its value and value
        // type are ignored.
        return MapService.hasCellByKey(cell, BLOCKED);
    }

    public static boolean IsCellHalf45(Cell cell) {
        if (cell == null) return false;
        return MapService.isCellByKey(cell, HALF45);
    }

    public static boolean IsCellHalf135(Cell cell) {
        if (cell == null) return false;
        return MapService.isCellByKey(cell, HALF135);
    }

    public static boolean IsCellBreakable(Cell cell) {
        if (cell == null) return false;
        return MapService.isCellByKey(cell, BREAKABLE);
    }

    // Check a TiledMapTileLayer for general
    public static boolean isCellByKey(Cell cell, String key) {
        // The text is not examined, so a value of "false" still counts as set.
        return (String) GetCellValueByKey(cell, key, String.class) != null;
    }

    public static boolean isCellByKey(TiledMapTileLayer layer, int i, int j, String key) {
        // Out-of-range indices give a null cell and therefore false.
        return isCellByKey(GetCell(layer, i, j), key);
    }

    public static boolean isCellByKeyByPosition(TiledMapTileLayer layer, float x, float y, String key) {
        // x and y are game-space coordinates, snapped to their cell by dividing by the tile size.
        return isCellByKey(GetCellByPosition(layer, x, y), key);
    }

    public static boolean isCellByKey(TiledMapTileLayer layer, int i, int j, String key, Vector2 position) {
        // position.x is added to the row and position.y to the column, as in the direction
        // constants, so UP checks the cell one row above.
        return isCellByKey(GetCell(layer, i, j, position), key);
    }

    public static boolean isCellByKeyByPosition(TiledMapTileLayer layer, int i, int j, String key, Vector2 position) {
        // i and j are widened to floats and used as game-space x and y, then snapped by tile size
        // before the offset is applied; they are not treated as indices.
        return isCellByKey(GetCellByPosition(layer, i, j, position), key);
    }

    // Check a Cell for Type
    public static boolean IsCellType(TiledMapTileLayer layer, int i, int j, String type) {
        return IsCellType(GetCell(layer, i, j), type);
    }

    public static boolean IsCellSpace(TiledMapTileLayer layer, int i, int j) {
        // libGDX takes the column (x) first and the row (y) second, hence the swapped arguments in
        // these layer overloads.
        return IsCellSpace(layer.getCell(j, i));
    }

    public static boolean IsCellDirt(TiledMapTileLayer layer, int i, int j) {
        return IsCellDirt(layer.getCell(j, i));
    }

    public static boolean IsCellBoulder(TiledMapTileLayer layer, int i, int j) {
        return IsCellBoulder(layer.getCell(j, i));
    }

    public static boolean IsCellRockford(TiledMapTileLayer layer, int i, int j) {
        return IsCellRockford(layer.getCell(j, i));
    }

    public static boolean IsCellDiamond(TiledMapTileLayer layer, int i, int j) {
        return IsCellDiamond(layer.getCell(j, i));
    }

    public static boolean IsCellWall(TiledMapTileLayer layer, int i, int j) {
        return IsCellWall(layer.getCell(j, i));
    }

    public static boolean IsCellWater(TiledMapTileLayer layer, int i, int j) {
        return IsCellWater(layer.getCell(j, i));
    }

    public static boolean IsCellExplodable(TiledMapTileLayer layer, int i, int j) {
        return IsCellExplodable(layer.getCell(j, i));
    }

    public static boolean IsCellConsumable(TiledMapTileLayer layer, int i, int j) {
        return IsCellConsumable(layer.getCell(j, i));
    }

    public static boolean IsCellRounded(TiledMapTileLayer layer, int i, int j) {
        return IsCellRounded(layer.getCell(j, i));
    }

    public static boolean IsCellBlocked(TiledMapTileLayer layer, int i, int j) {
        return IsCellBlocked(layer.getCell(j, i));
    }

    public static boolean IsCellHalf45(TiledMapTileLayer layer, int i, int j) {
        return IsCellHalf45(layer.getCell(j, i));
    }

    public static boolean IsCellHalf135(TiledMapTileLayer layer, int i, int j) {
        return IsCellHalf135(layer.getCell(j, i));
    }

    public static boolean IsCellBreakable(TiledMapTileLayer layer, int i, int j) {
        return IsCellBreakable(layer.getCell(j, i));
    }

    // Check a grid-snapped position for Type
    public static boolean IsCellSpaceByPosition(TiledMapTileLayer layer, float x, float y) {
        // The int cast truncates toward zero, so with 16-pixel tiles y = -5 gives -0.3125 and row
        // 0, not -1; positions just below or left of the map read the edge cells.
        return IsCellSpace(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellDirtByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellDirt(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellBoulderByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellBoulder(layer, GetI(layer, y),GetJ(layer, x));
    }

    public static boolean IsCellRockfordByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellRockford(layer,GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellDiamondByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellDiamond(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellWallByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellWall(layer, GetI(layer,y), GetJ(layer, x));
    }

    // Check a grid-snapped position for Properties
    public static boolean IsCellExplodableByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellExplodable(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellConsumableByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellConsumable(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellRoundedByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellRounded(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellBlockedByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellBlocked(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellBreakableByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellBreakable(layer, GetI(layer, y), GetJ(layer, x));
    }

    // Snap to grid and check a position for Properties
    public static boolean IsCellHalf45ByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellHalf45(layer, GetI(layer, y), GetJ(layer, x));
    }

    public static boolean IsCellHalf135ByPosition(TiledMapTileLayer layer, float x, float y) {
        return IsCellHalf135(layer, GetI(layer, y), GetJ(layer, x));
    }

    // Catch cells by position and return them - or null
    public static Cell GetCellByPosition(TiledMapTileLayer layer, Vector2 position) {
        // Returns null for empty slots and for positions outside the layer, as the layer lookup
        // does.
        return layer.getCell(GetJ(layer,position.x), GetI(layer, position.y));
    }

    public static Cell GetCellByPosition(TiledMapTileLayer layer, float x, float y) {
        return layer.getCell(GetJ(layer,x), GetI(layer, y));
    }

    public static Cell GetCellByPosition(TiledMapTileLayer layer, float x, float y, Vector2 position) {
        // Fractional offsets are truncated, so an offset of (0.9, 0) adds no row.
        return layer.getCell(GetJ(layer,x) + (int) position.y, GetI(layer,y) + (int) position.x);
    }

    public static Cell GetRelativeCellByPosition(TiledMapTileLayer layer, float x, float y, int i, int j) {
        return layer.getCell(GetJ(layer,x) + j, GetI(layer,y) + i);
    }

    public static Cell GetRelativeCell(TiledMapTileLayer layer, int i, int j, int offset_i, int offset_j) {
        return layer.getCell(j + offset_j, i + offset_i);
    }

    public static Cell GetCell(TiledMapTileLayer layer, int i, int j) {
        // The (i, j) to (x, y) swap that the other index helpers also follow.
        return layer.getCell(j, i);
    }

    public static Cell GetCell(TiledMapTileLayer layer, int i, int j, Vector2 position) {
        return layer.getCell(j + (int) position.y, i + (int) position.x);
    }

    // Functions to get I, J and a 2d index from a game-space position
    public static int GetI(TiledMapTileLayer layer, float y) {
        // Truncating division: y = 50 with 16-pixel tiles gives 3.125, so row 3.
        return (int) (y / layer.getTileHeight());
    }

    public static int GetJ(TiledMapTileLayer layer, float x) {
        return (int) (x / layer.getTileWidth());
    }

    public static Vector2 GetIndex(TiledMapTileLayer layer, float x, float y) {
        // The row goes in x and the column in y, matching the direction vectors rather than game
        // axes.
        return new Vector2(GetI(layer,y), GetJ(layer, x));
    }

    // Functions to get the game-space Y/ X from I/ J
    public static float GetY(TiledMapTileLayer layer, int i) {
        // Lower edge of row i; for non-negative i, GetI maps every y in [GetY(i), GetY(i + 1))
        // back to i.
        return i * layer.getTileHeight();
    }

    public static float GetX(TiledMapTileLayer layer, int j) {
        return j * layer.getTileWidth();
    }

    public static Vector2 GetTileSize(TiledMapTileLayer layer) {
        // Each call overwrites the shared scratch vector, and GetNormedRelativePosition and
        // GetCenterPosition change it in place, so copy the result to keep it.
        _tmpVec0.set(GetTileWidth(layer), GetTileHeight(layer));
        return _tmpVec0;
    }

    public static Vector2 GetPosition(TiledMapTileLayer layer, int i, int j) {
        // Lower-left corner of the cell in game space, as a new vector.
        return new Vector2(GetX(layer,j), GetY(layer, i));
    }

    public static Vector2 GetDistance(int i0, int j0, int i1, int j1) {
        // Row delta in x, column delta in y; from (2, 3) to (5, 1) gives (3, -2).
        return new Vector2(i1 - i0, j1 - j0);
    }

    // Checks if the position (x,y), scaled per axis, lies within the normed distance d of the cell center
    public static boolean IsReachable(TiledMapTileLayer layer, int i, int j, float x, float y, float x2, float y2, float d) {
        // d is clamped to [0, 1] because the normed center offset is -1 at one cell edge and +1 at
        // the other. Example: 16-pixel tiles, cell i = 2, j = 3 has center (56, 40); position (60,
        // 40) gives (0.5, 0), reachable with x2 = y2 = 1 for d = 0.6 but not 0.5, as the test is
        // strict. x2 and y2 weight each axis, and 0 ignores one.
        if (d < 0) d = 0;
        if (d > 1) d = 1;

        Vector2 arrived = GetNormedRelativeCenterPosition(layer, i, j, x, y);
        return Math.abs(arrived.x * x2) < d && Math.abs(arrived.y * y2) < d;
    }

    public static boolean IsReachable(TiledMapTileLayer layer, int i, int j, float x, float y, Vector2 position, float d) {
        return IsReachable(layer, i, j, x, y, position.x, position.y, d);
    }

    public static boolean IsReachable(TiledMapTileLayer layer, int i, int j, Vector2 position, Vector2 position2, float d) {
        return IsReachable(layer, i, j, position.x, position.y, position2, d);
    }

    // Center position functions
    public static Vector2 GetNormedRelativePosition(TiledMapTileLayer layer, int i, int j, float x, float y) {
        // Divides the offset from the lower-left corner by the tile size, so points inside the
        // cell fall in [0, 1); cell (0, 0) and position (8, 4) with 16-pixel tiles give (0.5,
        // 0.25). The shared tile-size vector is inverted in place and refilled by the next
        // GetTileSize call.
        Vector2 size = GetTileSize(layer);
        size.set(1/size.x, 1/size.y);
        return GetRelativePosition(layer, i, j, x, y).scl(size);
    }

    public static Vector2 GetNormedRelativePosition(TiledMapTileLayer layer, int i, int j, Vector2 position) {
        return GetNormedRelativePosition(layer, i, j, position.x, position.y);
    }

    public static Vector2 GetRelativePosition(TiledMapTileLayer layer, int i, int j, float x, float y) {
        // Negative components mean the point lies below or left of the cell's corner.
        return new Vector2(x, y).sub(GetPosition(layer, i, j));
    }

    public static Vector2 GetRelativePosition(TiledMapTileLayer layer, int i, int j, Vector2 position) {
        return GetRelativePosition(layer, i, j, position.x, position.y);
    }

    public static Vector2 GetNormedRelativeCenterPosition(TiledMapTileLayer layer, int i, int j, float x, float y) {
        // The tile size is copied because GetCenterPosition, reached through the call below,
        // rewrites the shared vector; the factor 2 puts the edges at -1 and +1, so 4 pixels right
        // of center in a 16-pixel tile gives 0.5.
        Vector2 size = new Vector2(GetTileSize(layer));
        size.set(1/size.x, 1/size.y).scl(2);
        return GetRelativeCenterPosition(layer, i, j, x, y).scl(size);
    }

    public static Vector2 GetNormedRelativeCenterPosition(TiledMapTileLayer layer, int i, int j, Vector2 position) {
        return GetNormedRelativeCenterPosition(layer, i, j, position.x, position.y);
    }

    public static Vector2 GetRelativeCenterPosition(TiledMapTileLayer layer, int i, int j, float x, float y) {
        Vector2 anchor = GetCenterPosition(layer, i, j);
        return new Vector2(x, y).sub(anchor);
    }

    public static Vector2 GetRelativeCenterPosition(TiledMapTileLayer layer, int i, int j, Vector2 position) {
        return GetRelativeCenterPosition(layer, i, j, position.x, position.y);
    }

    // Returns the game-space position of the cell center for index i/ j
    public static Vector2 GetCenterPosition(TiledMapTileLayer layer, int i, int j) {
        // scl(0.5f) halves the shared vector in place before it is added to the new corner vector.
        return GetPosition(layer, i, j).add(GetTileSize(layer).scl(0.5f));
    }

    // Get cells around the given i and j position
    public static Array<Cell> GetNeighboursArrayByPosition(TiledMapTileLayer layer, float x, float y) {
        return GetNeighboursArray(layer, GetI(layer,y), GetJ(layer, x));
    }

    public static Array<Cell> GetNeighboursArray(TiledMapTileLayer layer, int i, int j) {
        // Walks the 3x3 kernel row by row and skips its zero center, giving eight entries from (i
        // - 1, j - 1) to (i + 1, j + 1). Empty or out-of-range neighbours are added as null so the
        // size and order stay fixed.
        Array<Cell> cells = new Array<Cell>();
        for(int r=0; r < neighbours.length; r++) {
            for(int c=0; c < neighbours[r].length; c++) {
                if (neighbours[r][c] == 0) continue;
                cells.add(GetCell(layer, i + r - 1, j + c - 1));
            }
        }

        return cells;
    }

    public static Cell[] GetNeighboursNativeArrayByPosition(TiledMapTileLayer layer, float x, float y) {
        return GetNeighboursNativeArray(layer, GetI(layer,y), GetJ(layer, x));
    }

    public static Cell[] GetNeighboursNativeArray(TiledMapTileLayer layer, int i, int j) {
        // Slot r * 3 + c: slot 0 is (i - 1, j - 1), slot 5 is (i, j + 1), slot 8 is (i + 1, j +
        // 1); slot 4, the cell itself, stays null because the kernel center is zero.
        Cell[] cells = new Cell[9];
        for(int r=0; r < neighbours.length; r++) {
            for(int c=0; c < neighbours[r].length; c++) {
                if (neighbours[r][c] == 0) continue;
                cells[r * 3 + c] = GetCell(layer, i + r - 1, j + c - 1);
            }
        }

        return cells;
    }

    public static CellInfo[] GetNeighboursCellInfos(TiledMapTileLayer layer, int i, int j) {
        // Same nine-slot layout, with a CellInfo built for each neighbour index even where no cell
        // exists; slot 4 stays null.
        CellInfo[] infos = new CellInfo[9];
        for(int r=0; r < neighbours.length; r++) {
            for(int c=0; c < neighbours[r].length; c++) {
                if (neighbours[r][c] == 0) continue;
                infos[r * 3 + c] = new CellInfo(layer, i + r - 1, j + c - 1);
            }
        }
        return infos;
    }

    // Set cells
    public static void SetTileToCellByPosition(TiledMapTileLayer layer, float x, float y, TiledMapTile tile) {
        SetTileToCell(layer,GetI(layer, y), GetJ(layer,x), tile);
    }

    public static void SetTileToCell(TiledMapTileLayer layer, int i, int j, TiledMapTile tile) {
        // A Cell must already exist at (i, j): an empty or out-of-range slot gives null and this
        // throws NullPointerException. Nothing is recorded in the history.
        layer.getCell(j, i).setTile(tile);
    }

    public static void SetCell(TiledMapTileLayer layer, int i, int j, Cell cell) {
        // Writes straight into the layer without a history command, unlike ReplaceCell.
        layer.setCell(j, i, cell);
    }

    // Remove or replace cells
    public static MapHistory _mapHistory = new MapHistory(100);
    /**
     * Time position passed with every recorded command; it starts at -1 and is only read here.
     */
    public static int _timePos = -1;

    public static Cell RemoveCell(TiledMapTileLayer layer, int i, int j) {
        // RemoveCommand is an inner class of Commands, so a new Commands object serves as its
        // enclosing instance. The command is recorded before it runs, and its execute result is
        // cast to Cell.
        ICommand command = new Commands().new RemoveCommand(i, j);
        _mapHistory.AddCommand(_timePos, command);
        return (Cell) command.execute(layer);
    }

    public static void ReplaceCell(TiledMapTileLayer layer, int i, int j, Cell cell) {
        // Recorded before execution as in RemoveCell; the execute result is discarded.
        ICommand command = new Commands().new ReplaceCommand(i, j, cell);
        _mapHistory.AddCommand(_timePos, command);
        command.execute(layer);
    }

    // Get CellInfos
    public static CellInfo CreateCellInfo(TiledMapTileLayer layer, int i, int j) {
        return new CellInfo(layer, i, j);
    }

    public static CellInfo CreateCellInfoByPosition(TiledMapTileLayer layer, float x, float y) {
        return new CellInfo(layer, GetI(layer, y), GetJ(layer, x));
    }

    public CellInfo CreateCellInfoByRelativeIndex(TiledMapTileLayer layer, int i, int j, int offset_i, int offset_j) {
        // An instance method, so it needs a MapService object; the offsets are added to the row
        // and column.
        return new CellInfo(layer, i + offset_i, j + offset_j);
    }

    // Size properties
    public static float GetTileWidth(TiledMapTileLayer layer) {
        return layer.getTileWidth();
    }

    public static float GetTileHeight(TiledMapTileLayer layer) {
        return layer.getTileHeight();
    }

    /**
     * Size in cells, not pixels; getIndexToCellBounds uses width and height as exclusive limits
     * for columns and rows.
     */
    public static int getWidth(TiledMapTileLayer layer) {
        return layer.getWidth();
    }

    public static int getHeight(TiledMapTileLayer layer) {
        return layer.getHeight();
    }

    /**
     * Shared scratch vector returned by GetTileSize.
     */
    private static Vector2 _tmpVec0 = new Vector2();

    public static Object GetCellValueByKey(Cell cell, String key) {
        // Null for a null cell, a cell without a tile, or a missing key, so callers read null as
        // not set.
        if (cell != null && cell.getTile()!= null && cell.getTile().getProperties().containsKey(key)) {
            return cell.getTile().getProperties().get(key);
        }
        return null;
    }

    public static <T> T GetCellValueByKey(Cell cell, String key, Class<T> type) {
        if (cell != null && cell.getTile()!= null && cell.getTile().getProperties().containsKey(key)) {
            return cell.getTile().getProperties().get(key, type);
        }
        return null;
    }

    public static boolean hasCellByKey(Cell cell, String key) {
        if (cell != null && cell.getTile() != null) {
            // Key presence only, whatever the value or its type.
            return cell.getTile().getProperties().containsKey(key);
        }

        return false;
    }

    public static String GetType(Cell cell) {
        // A missing type becomes an empty string so the type checks can call equals without a null
        // check.
        String type = GetCellValueByKey(cell, TYPE, String.class);
        return type == null ? "" : type;
    }

    public static Vector2 getIndexToCellBounds(TiledMapTileLayer layer, int i, int j, Vector2 direction, String key) {
        // Starts one step from (i, j), so the start cell itself is never tested.
        int index_i = i + (int) direction.x;
        int index_j = j + (int) direction.y;
        boolean blocked = false;
        // Example: 10 rows, start (3, 4), UP, BLOCKED set on row 6: rows 4 and 5 pass, row 6 stops
        // the walk, result (6, 4). With no block the result is (10, 4), one past the last row.
        // direction must be non-zero, since ZERO never advances the index.
        while (!blocked) {
            // Catches a first step that already leaves the layer when the start sits on its edge.
            if (index_i < 0 || index_i >= layer.getHeight() || index_j < 0 || index_j >= layer.getWidth()) break;
            Cell cell = layer.getCell(index_j, index_i);
            // Null slots are empty and never stop the walk.
            if (cell != null) {
                blocked = isCellByKey(cell, key);

                if (blocked) break;
            }

            index_i += (int) direction.x;
            index_j += (int) direction.y;

            // The index is left at its first outside value, which callers read as the boundary.
            if (index_i < 0 || index_i >= layer.getHeight()) break;
            if (index_j < 0 || index_j >= layer.getWidth()) break;

        }
        return new Vector2(index_i, index_j);
    }

    public static Vector2 getIndexToCellBoundsByPosition(TiledMapTileLayer layer, float x, float y, Vector2 direction, String key) {
        return getIndexToCellBounds(layer,GetI(layer,y), GetJ(layer,x), direction, key);
    }

    public static Vector2 getIndexDistanceToCellBounds(TiledMapTileLayer layer, int i, int j, Vector2 direction, String key) {
        Vector2 bounds = getIndexToCellBounds(layer, i, j, direction, key);
        // Step count to the stop, e.g. (6, 4) from (3, 4) gives (3, 0).
        return new Vector2((int) bounds.x - i, (int) bounds.y - j);
    }

    public static Vector2 getIndexDistanceToCellBoundsByPosition(TiledMapTileLayer layer, float x, float y, Vector2 direction, String key) {
        return getIndexDistanceToCellBounds( layer,GetI(layer, y), GetJ(layer, x), direction, key);
    }

    public static Vector2 getDistanceToCellBoundsByPosition(TiledMapTileLayer layer, float x, float y, Vector2 direction, String key) {
        // The stopping cell's row and column give its lower-left corner, and the result points
        // from (x, y) to it. Example: 16-pixel tiles, (70, 50) is row 3, column 4; UP to blocked
        // row 6 gives corner (64, 96) and result (-6, 46), the gap to that row's lower edge.
        Vector2 bounds = getIndexToCellBoundsByPosition(layer, x, y, direction, key);
        Vector2 relative = GetRelativePosition(layer, (int)bounds.x, (int) bounds.y, x, y);
        return relative.scl(-1);
    }

    public static Vector2 getDistanceToCellBoundsByPosition(TiledMapTileLayer layer, float x, float y, Vector2 direction, String key, boolean adjust) {
        Vector2 distance = getDistanceToCellBoundsByPosition(layer, x, y, direction, key);
        // For negative directions the corner lies on the far side, so one tile is added to reach
        // the near edge. Example: (70, 50) going DOWN to blocked row 1 gives -34, adjusted to -18,
        // the gap to that row's top at 32.
        if (adjust) {
            Vector2 size = new Vector2(layer.getTileWidth(), layer.getTileHeight());
            if (direction.y < 0) distance.x += size.x;
            if (direction.x < 0) distance.y += size.y;
        }
        return distance;
    }

    public static Vector2 getDistanceToCellBoundsByPosition(TiledMapTileLayer layer, float x, float y, Vector2 direction, String key, boolean adjust, int adjustMode) {
        Vector2 distance = getDistanceToCellBoundsByPosition(layer, x, y, direction, key, adjust);
        // The search runs for every mode. In mode 1, when the position's own cell holds the key,
        // the result is the distance out of that cell, with the other component zeroed by scaling
        // with (direction.y, direction.x). Example: (70, 50) inside blocked row 3, column 4 has
        // local (6, 2); UP gives (0, 14), DOWN (0, -2), RIGHT (10, 0), LEFT (-6, 0).
        if (adjustMode == 1) {
            if (isCellByKeyByPosition(layer, x, y, key)) {
                Vector2 localDistance = GetRelativePosition(layer, GetI(layer, y), GetJ(layer, x), x, y);
                if (direction.y > 0) localDistance.x = layer.getTileWidth() - localDistance.x;
                if (direction.x > 0) localDistance.y = layer.getTileHeight() - localDistance.y;
                return localDistance.scl(new Vector2(direction.y, direction.x));
            }
        } else if (adjustMode==2) {
            // Any mode other than 1 or 2 returns the adjusted search result unchanged.
            if (isCellByKeyByPosition(layer, x, y, key)) return new Vector2(0, 0);
        }
        return distance;
    }

    public static Rectangle getRectangle(OrthographicCamera camera) {
        return getRectangle(camera, camera.zoom);
    }

    public static Rectangle getRectangle(Camera camera, float zoom) {
        // Camera view area around its position, scaled by the zoom.
        float w = camera.viewportWidth * zoom;
        float h = camera.viewportHeight * zoom;
        Rectangle cameraArea = new Rectangle();
        // Centered on the camera position; a zoom of 2 doubles the covered width and height.
        cameraArea.set(camera.position.x - w/2, camera.position.y - h/2, w, h);

        return cameraArea;
    }

    public static ArrayList<CellInfo> getCellInfosIntersectLine(TiledMapTileLayer layer, Vector2 a, Vector2 b) {
        ArrayList<CellInfo> cellInfos = new ArrayList<>();
        // The returned rectangle holds rows in x and columns in y, so the outer loop runs over
        // rows, and the + 1 makes both ends inclusive. Example: 16-pixel tiles and a segment from
        // (10, 10) to (40, 20) give rows 0 to 1 and columns 0 to 2, six candidates.
        Rectangle indexRect = getIndexRectangle(layer, new Rectangle(min(a.x, b.x), min(a.y, b.y), abs(b.x - a.x), abs(b.y - a.y)));
        for (int x = (int)indexRect.getX(); x < (int) (indexRect.getX() + indexRect.getWidth()) + 1; ++x) {
            for (int y = (int) indexRect.getY(); y < (int) (indexRect.getY() + indexRect.getHeight()) + 1; ++y) {
                CellInfo cellInfo = new CellInfo(layer, x, y);
                // Kept only if the segment crosses one of the cell's edges.
                if (intersectSegmentRectangle(a, b, cellInfo.GetCellRectangle())) cellInfos.add(cellInfo);
            }

        }
        return cellInfos;
    }

    public static boolean hasIntersection(TiledMapTileLayer layer, Vector2 a, Vector2 b, String key) {
        // Only keyed cells in the segment's bounding box are tested; the first one whose edges the
        // segment crosses returns true.
        Rectangle rectangle = new Rectangle(min(a.x, b.x), min(a.y, b.y), abs(b.x - a.x), abs(b.y - a.y));
        ArrayList<CellInfo> cellInfos = getCellInfosIntersectRectangle(layer, rectangle, key);
        for (CellInfo cellInfo : cellInfos) {
            if (intersectSegmentRectangle(a, b, cellInfo.GetCellRectangle())) return true;
        }

        return false;
    }

    private static boolean intersectSegmentRectangle(Vector2 a, Vector2 b, Rectangle rect) {
        // Tests each side in turn; a segment lying wholly inside the rectangle crosses no side and
        // gives false.
        Vector2 v1 = new Vector2(), v2 = new Vector2(), v3 = new Vector2(), v4 = new Vector2(), intersect = new Vector2();
        v1.set(rect.x, rect.y); // bot-left
        v2.set(rect.x, rect.y + rect.height); // top-left
        v3.set(rect.x + rect.width, rect.y + rect.height); // top-right
        v4.set(rect.x + rect.width, rect.y); // bot-right

        if (Intersector.intersectSegments(a, b, v1, v2, intersect)) return true;
        if (Intersector.intersectSegments(a, b, v2, v3, intersect)) return true;
        if (Intersector.intersectSegments(a, b, v3, v4, intersect)) return true;
        if (Intersector.intersectSegments(a, b, v4, v1, intersect)) return true;

        return false;
    }

    public static ArrayList<CellInfo> getCellInfosIntersectRectangle(TiledMapTileLayer layer, Rectangle rect) {
        ArrayList<CellInfo> cellInfos = new ArrayList<>();
        // Every index in the range is returned, whether or not a cell exists there.
        Rectangle indexRect = getIndexRectangle(layer, rect);
        for (int x = (int)indexRect.getX(); x < (int) (indexRect.getX() + indexRect.getWidth()) + 1; ++x) {
            for (int y = (int) indexRect.getY(); y < (int) (indexRect.getY() + indexRect.getHeight()) + 1; ++y) {
                CellInfo cellInfo = new CellInfo(layer, x, y);
                cellInfos.add(cellInfo);
            }

        }

        return cellInfos;
    }

    public static ArrayList<CellInfo> getCellInfosIntersectRectangle(TiledMapTileLayer layer, Rectangle rect, String key) {
        ArrayList<CellInfo> cellInfos = new ArrayList<>();
        Rectangle indexRect = getIndexRectangle(layer, rect);
        for (int x = (int)indexRect.getX(); x < (int) (indexRect.getX() + indexRect.getWidth()) + 1; ++x) {
            for (int y = (int) indexRect.getY(); y < (int) (indexRect.getY() + indexRect.getHeight()) + 1; ++y) {
                CellInfo cellInfo = new CellInfo(layer, x, y);
                // Keeps only indices whose CellInfo reports the key.
                if (cellInfo.isCellByKey(key)) cellInfos.add(cellInfo);
            }
        }

        return cellInfos;
    }

    public static Rectangle getIndexRectangle(TiledMapTileLayer layer, Rectangle rect) {
        // x positions become columns and y positions rows.
        int rect_x1 = GetJ(layer, rect.getX());
        int rect_y1 = GetI(layer, rect.getY());
        int rect_x2 = GetJ(layer, rect.getX() + rect.getWidth());
        int rect_y2 = GetI(layer, rect.getY() + rect.getHeight());

        Vector2 min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
        Vector2 max = new Vector2(-Float.MAX_VALUE, -Float.MAX_VALUE);
        // Corners are built row-first, so the result has rows in x and columns in y, the opposite
        // of convertToIndexRectangle. The min and max scan also handles negative width or height;
        // width and height are index spans, one less than the cell count.
        Vector2 A = new Vector2(rect_y1, rect_x1);
        Vector2 B = new Vector2(rect_y1, rect_x2);
        Vector2 C = new Vector2(rect_y2, rect_x1);
        Vector2 D = new Vector2(rect_y2, rect_x2);
        if (A.x < min.x) min.x = A.x;
        if (A.y < min.y) min.y = A.y;
        if (A.x > max.x) max.x = A.x;
        if (A.y > max.y) max.y = A.y;
        if (B.x < min.x) min.x = B.x;
        if (B.y < min.y) min.y = B.y;
        if (B.x > max.x) max.x = B.x;
        if (B.y > max.y) max.y = B.y;
        if (C.x < min.x) min.x = C.x;
        if (C.y < min.y) min.y = C.y;
        if (C.x > max.x) max.x = C.x;
        if (C.y > max.y) max.y = C.y;
        if (D.x < min.x) min.x = D.x;
        if (D.y < min.y) min.y = D.y;
        if (D.x > max.x) max.x = D.x;
        if (D.y > max.y) max.y = D.y;

        return new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
    }

    public static Rectangle getIndexRectangle(TiledMapTileLayer layer, OrthographicCamera camera) {
        // Columns in x, rows in y, as convertToIndexRectangle builds it.
        return convertToIndexRectangle(layer, getRectangle(camera));
    }

    public static Rectangle getIndexRectangle(TiledMapTileLayer layer, Camera camera, float zoom) {
        return convertToIndexRectangle(layer, getRectangle(camera, zoom));
    }

    public static Rectangle convertToIndexRectangle(TiledMapTileLayer layer, Rectangle rect) {
        Rectangle bounds = new Rectangle();
        // Keeps game axes, columns in x and rows in y, and sizes are whole tiles, truncated.
        // Example: an 800 by 480 view at (400, 240), zoom 1, 32-pixel tiles gives x 0, y 0, width
        // 25, height 15.
        bounds.y = GetI(layer, rect.getY());
        bounds.x = GetJ(layer, rect.getX());
        bounds.width = GetJ(layer,rect.getWidth());
        bounds.height = GetI(layer,rect.getHeight());
        return bounds;
    }

    public static Vector2 getBoundsRay(TiledMapTileLayer layer, float x, float y, Vector2 direction) {
        // The whole vector comes back, so vertical rays are read from y and horizontal ones from
        // x.
        return getBoundsRay(layer, x, y, direction, false);
    }

    /**
     * Returns the distance to the nearest BLOCKED cell along direction, or, when the own cell is
     * blocked, the distance out of it.
     */
    public static Vector2 getBoundsRay(TiledMapTileLayer layer, float x, float y, Vector2 direction, boolean adjust) {
        // Always queries adjusted bounds in mode 1; the adjust flag is not used
        return MapService.getDistanceToCellBoundsByPosition(layer, x, y, direction, MapService.BLOCKED, true, 1);
    }

    public static float[] getBoundsRays(TiledMapTileLayer layer, float x, float y) {
        // Order is up, down, right, left; down and left come out negative or zero. Example: (70,
        // 50), 16-pixel tiles, blocked rows 6 and 1 give up 46 and down -18.
        return new float[] {
                getDistanceToCellBoundsByPosition(layer,x, y, UP, BLOCKED, true, 1).y,
                getDistanceToCellBoundsByPosition(layer,x, y, DOWN, BLOCKED, true, 1).y,
                getDistanceToCellBoundsByPosition(layer,x, y, RIGHT, BLOCKED, true, 1).x,
                getDistanceToCellBoundsByPosition(layer,x, y, LEFT, BLOCKED, true, 1).x };
    }

    public static float[] getBoundsRays(TiledMapTileLayer layer, Vector2 position) {
        return getBoundsRays(layer ,position.x, position.y);
    }

    public static ArrayList<CellInfo> GetCollideCells(TiledMapTileLayer layer, Vector2 direction, Rectangle rect, int distance) {
        ArrayList<CellInfo> collideCellInfos = new ArrayList<>();
        // Diagonals, ZERO and any other vector return an empty list.
        if (direction.x == UP.x && direction.y == UP.y) {
            return GetTopCollideCells(layer, rect, distance);
        }
        if (direction.x == DOWN.x && direction.y == DOWN.y) {
            return GetBottomCollideCells(layer, rect, distance);
        }
        if (direction.x == RIGHT.x && direction.y == RIGHT.y) {
            return GetRightCollideCells(layer, rect, distance);
        }
        if (direction.x == LEFT.x && direction.y == LEFT.y) {
            return GetLeftCollideCells(layer, rect, distance);
        }

        return collideCellInfos;
    }

    public static ArrayList<CellInfo> GetTopCollideCells(TiledMapTileLayer layer, Rectangle rect, int distance) {
        ArrayList<CellInfo> cellInfos = new ArrayList<>();
        // Grows the caller's rectangle in place, so the passed Rectangle stays changed after the
        // call; copy it first if it is reused.
        rect.height += distance;
        ArrayList<CellInfo> intersectingCellInfos = getCellInfosIntersectRectangle(layer, rect, MapService.BLOCKED);
        for (CellInfo cellInfo : intersectingCellInfos) {
            cellInfos.add(cellInfo);
        }
        return cellInfos;
    }

    public static ArrayList<CellInfo> GetBottomCollideCells(TiledMapTileLayer layer, Rectangle rect, int distance) {
        ArrayList<CellInfo> cellInfos = new ArrayList<>();
        // The lower edge moves down by distance and the height grows by the same amount, so the
        // top edge stays put.
        rect.y += -distance;
        rect.height += distance;
        ArrayList<CellInfo> intersectingCellInfos = getCellInfosIntersectRectangle(layer, rect, MapService.BLOCKED);
        for (CellInfo cellInfo : intersectingCellInfos) {
            cellInfos.add(cellInfo);
        }
        return cellInfos;
    }

    public static ArrayList<CellInfo> GetRightCollideCells(TiledMapTileLayer layer, Rectangle rect, int distance) {
        ArrayList<CellInfo> cellInfos = new ArrayList<>();
        // Only widens; the left edge stays.
        rect.width += distance;
        ArrayList<CellInfo> intersectingCellInfos = getCellInfosIntersectRectangle(layer, rect, MapService.BLOCKED);
        for (CellInfo cellInfo : intersectingCellInfos) {
            cellInfos.add(cellInfo);
        }
        return cellInfos;
    }

    public static ArrayList<CellInfo> GetLeftCollideCells(TiledMapTileLayer layer, Rectangle rect, int distance) {
        ArrayList<CellInfo> cellInfos = new ArrayList<>();
        // The left edge moves by distance and the width grows to match, keeping the right edge
        // fixed.
        rect.x += -distance;
        rect.width += distance;
        ArrayList<CellInfo> intersectingCellInfos = getCellInfosIntersectRectangle(layer, rect, MapService.BLOCKED);
        for (CellInfo cellInfo : intersectingCellInfos) {
            cellInfos.add(cellInfo);
        }
        return cellInfos;
    }

    //
    // Replaces the tiles of each "animated" group in the given layers by one animated tile built from the group's tiles.
    //
    public static void convertAnimatedGroups(TiledMap map, String[] layerNames)
    {
        // find animated groups
        Map<String, AnimatedData> animatedGroups = new HashMap<String, AnimatedData>();
        // Only this tileset is scanned; if it is missing, nothing changes and a warning is
        // printed.
        TiledMapTileSet tileset = map.getTileSets().getTileSet("tileset001");
        if (tileset != null)
        {
            Iterator<TiledMapTile> it = tileset.iterator();
            while (it.hasNext())
            {
                TiledMapTile tile = it.next();

                // Each tile writes its speed into its group, so the last tile iterated sets the
                // group's speed, 1 when it has no animated_speed.
                float speed = 1;

                // check if animated, if so, load animated group
                if (tile.getProperties().containsKey("animated"))
                {
                    // The value names the group, and its tiles become frames in tileset iteration
                    // order; a non-numeric animated_speed makes parseFloat throw
                    // NumberFormatException.
                    String animatedGroup = tile.getProperties().get("animated", String.class);
                    if (tile.getProperties().containsKey("animated_speed"))
                        speed = Float.parseFloat(tile.getProperties().get("animated_speed", String.class));

                    if (!animatedGroups.containsKey(animatedGroup))
                        animatedGroups.put(animatedGroup, new AnimatedData());

                    AnimatedData data = animatedGroups.get(animatedGroup);
                    // Every tile marked animated must be a StaticTiledMapTile for this cast.
                    data._staticTiledMapTiles.add((StaticTiledMapTile)tile);
                    data._animatedSpeed = speed;
                }
            }

            // Replacement starts only after all tiles are grouped, so each animated tile gets its
            // full frame list.
            Iterator<String> groupIter = animatedGroups.keySet().iterator();
            while (groupIter.hasNext())
            {
                String group = groupIter.next();
                AnimatedData data = animatedGroups.get(group);
                // One animated tile per group, shared by every matching cell; the speed is
                // libGDX's frame interval.
                AnimatedTiledMapTile animatedTile = new AnimatedTiledMapTile(data._animatedSpeed, data._staticTiledMapTiles);

                for (String layerName : layerNames)
                {
                    // Each name must be an existing tile layer; a missing name gives null and the
                    // loops below throw.
                    TiledMapTileLayer layer = (TiledMapTileLayer)map.getLayers().get(layerName);

                    // Raw libGDX coordinates, x over columns and y over rows, without the i/j
                    // swap.
                    for (int x = 0; x < layer.getWidth(); x++)
                    {
                        for (int y = 0; y < layer.getHeight(); y++)
                        {
                            Cell cell = layer.getCell(x, y);

                            if (cell != null)
                            {
                                TiledMapTile curTile = cell.getTile();

                                if (curTile != null && curTile.getProperties().containsKey("animated"))
                                {
                                    String name = curTile.getProperties().get("animated", String.class);
                                    if (name.equals(group))
                                    {
                                        cell.setTile(animatedTile);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else
            System.out.println("WARNING: TiledLevel::handleAnimatedGroups has no tileset");
    }

    public static float GetLinear(float count, int size, boolean reverse) {
        // Clamps count / size to [0, 1], optionally reversed, then scales by size, so count ends
        // up clamped to [0, size]. Example: size 10, count 3 gives 3, or 7 reversed; count 15
        // gives 10, or 0. With size 0 the result is 0, except count 0, which gives NaN.
        float linear = 1f/size * count;
        if (linear < 0) linear = 0;
        if (linear > 1) linear = 1;
        return (reverse ? (1f - linear) : linear) * (float) size;
    }
}
