/*
 * Acts as a cursor onto one cell of a TiledMapTileLayer, held as a row index i and a column index
 * j, and hands nearly every query, neighbour lookup and edit to MapService with those indices.
 * Vector and integer arguments are offsets from the cursor: the first component (x) is added to i
 * and the second (y) to j, except in LocalToGlobal, which adds x to j. The indices change only
 * through update, Set and a successful Move, so a CellInfo can follow a cell as it moves. Copies
 * made with cpy or the Create methods move independently of it.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class CellInfo
{
    /* access methods */

    //======FLAGS======

    public boolean IsCellSpace(Vector2 vector)
    {
        // The offset's x is added to the row index i and its y to the column index j; the flag
        // queries that follow use the same mapping.
        return MapService.IsCellSpace(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellDirt(Vector2 vector)
    {
        return MapService.IsCellDirt(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellBoulder(Vector2 vector)
    {
        return MapService.IsCellBoulder(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellRockford(Vector2 vector)
    {
        return MapService.IsCellRockford(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellDiamond(Vector2 vector)
    {
        return MapService.IsCellDiamond(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellWall(Vector2 vector)
    {
        return MapService.IsCellWall(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellExplodable(Vector2 vector)
    {
        return MapService.IsCellExplodable(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellConsumable(Vector2 vector)
    {
        return MapService.IsCellConsumable(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellRounded(Vector2 vector)
    {
        return MapService.IsCellRounded(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellBlocked(int x, int y)
    {
        // Integer offsets: x shifts the row index and y the column, matching the vector overloads,
        // which truncate their float components with (int).
        return MapService.IsCellBlocked(_layer,_indexI+x,_indexJ+y);
    }

    public boolean IsCellBlocked(Vector2 vector)
    {
        return IsCellBlocked((int)vector.x,(int)vector.y);
    }

    public boolean IsCellBreakable(Vector2 vector)
    {
        return MapService.IsCellBreakable(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellHalf45(Vector2 vector)
    {
        return MapService.IsCellHalf45(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellHalf135(Vector2 vector)
    {
        return MapService.IsCellHalf135(_layer,_indexI+(int)vector.x, _indexJ+(int)vector.y);
    }

    public boolean IsCellWater()
    {
        // The offset-free flag queries test the cell at the cursor itself, fetched through
        // GetCell.
        return MapService.IsCellWater(GetCell());
    }

    public boolean IsCellSpace()
    {
        return MapService.IsCellSpace(GetCell());
    }

    public boolean IsCellDirt()
    {
        return MapService.IsCellDirt(GetCell());
    }

    public boolean IsCellBoulder()
    {
        return MapService.IsCellBoulder(GetCell());
    }

    public boolean IsCellRockford()
    {
        return MapService.IsCellRockford(GetCell());
    }

    public boolean IsCellDiamond()
    {
        return MapService.IsCellDiamond(GetCell());
    }

    public boolean IsCellWall()
    {
        return MapService.IsCellWall(GetCell());
    }

    public boolean isCellType(final String type)
    {
        return MapService.IsCellType(GetCell(),type);
    }

    public boolean IsCellBlocked()
    {
        return MapService.IsCellBlocked(GetCell());
    }

    public <T> T GetCellValueByKey(final String key,Class<T> cls)
    {
        return MapService.GetCellValueByKey(GetCell(), key,cls);
    }

    public boolean isCellByKey(final String key)
    {
        return MapService.isCellByKey(GetCell(), key);
    }

    public boolean isCellByKey(final String key,Vector2 vector)
    {
        // Unlike the other offset queries, the base indices and the offset are passed separately,
        // so MapService applies the offset itself.
        return MapService.isCellByKey(_layer,_indexI,_indexJ,key,vector);
    }

    public Vector2 GetCellMovingIndexDirection()
    {
        // Returns the GameCell's own direction vector, not a copy, so changing the result changes
        // the cell; with no cell a new zero vector is returned, and changes to it are lost.
        GameCell cell=GetGameCell();
        if (cell!=null)
            return cell._direction;
        return new Vector2(0,0);
    }

    public void SetCellMovingIndexDirection(Vector2 direction)
    {
        GameCell cell=GetGameCell();
        if (cell!=null)
        {
            // Components are copied into the cell's existing vector, so the caller's vector is not
            // shared with the cell; with no cell the call does nothing.
            cell._direction.x=direction.x;
            cell._direction.y=direction.y;
        }

    }



    //=====NAVIGATING=========
    public void update(int i, int j)
    {
        // Sets absolute indices: i is the row and j the column.
        _indexI=i;
        _indexJ=j;
    }


    public void update(float x, float y)
    {
        // Converts a world position to indices through MapService: x picks the column j and y
        // picks the row i.
        _indexJ =MapService.GetJ(_layer,x);
        _indexI =MapService.GetI(_layer,y);
    }

    public CellInfo CreateCellInfo(Vector2 vector)
    {
        return CreateCellInfo((int)vector.x,(int)vector.y);
    }

    public CellInfo CreateCellInfo(int x, int y)
    {
        // Builds a separate CellInfo on the same layer at the offset position, which moves
        // independently of this one; e.g. at (4,7) with offset (1,-1) it points at (5,6).
        return new CellInfo(_layer,_indexI+x,_indexJ+y);
    }

    public int GetIndexIByLocalIndex(int y)
    {
        // Despite the parameter name, the argument is added to the row index i; GetCell passes its
        // first argument here.
        return _indexI +y;
    }

    public int GetIndexJByLocalIndex(int x)
    {
        return _indexJ +x;
    }

    public GameCell GetGameCell(Vector2 vector)
    {
        // A non-null cell must be a GameCell, or the cast throws ClassCastException.
        if (GetCell(vector)!=null)
            return (GameCell)GetCell(vector);
        return null;
    }


    public GameCell GetGameCell()
    {
        if (GetCell()!=null)
            return (GameCell)GetCell();
        return null;
    }

    public GameCell GetGameCell(int i, int j)
    {
        // i and j here are offsets from the cursor, not absolute indices, because they go through
        // GetCell(int,int).
        if (GetCell(i,j)!=null)
            return (GameCell)GetCell(i,j);
        return null;
    }

    public Cell GetCell(Vector2 vector)
    {
        return GetCell((int)vector.x,(int)vector.y);
    }

    public Cell GetCell(int x, int y)
    {
        // The first argument offsets the row and the second the column; e.g. at (4,7),
        // GetCell(-1,0) reads row 3, column 7.
        return MapService.GetCell(_layer,GetIndexIByLocalIndex(x), GetIndexJByLocalIndex(y));
    }

    public CellInfo CreateTopCellInfo()
    {
        // The MapService direction constants are applied like any other offset vector: x to the
        // row and y to the column.
        Vector2 vec=MapService.UP;
        return CreateCellInfo(vec);
    }

    public CellInfo CreateBottomCellInfo()
    {
        Vector2 vec=MapService.DOWN;
        return CreateCellInfo(vec);
    }

    public CellInfo CreateLeftCellInfo()
    {
        Vector2 vec=MapService.LEFT;
        return CreateCellInfo(vec);
    }

    public CellInfo CreateRightCellInfo()
    {
        Vector2 vec=MapService.RIGHT;
        return CreateCellInfo(vec);
    }

    public CellInfo CreateTopLeftCellInfo()
    {
        Vector2 vec=MapService.UP_LEFT;
        return CreateCellInfo(vec);
    }

    public CellInfo CreateTopRightCellInfo()
    {
        Vector2 vec=MapService.UP_RIGHT;
        return CreateCellInfo(vec);
    }

    public CellInfo CreateBottomLeftCellInfo()
    {
        Vector2 vec=MapService.DOWN_LEFT;
        return CreateCellInfo(vec);
    }

    public CellInfo CreateBottomRightCellInfo()
    {
        Vector2 vec=MapService.DOWN_RIGHT;
        return CreateCellInfo(vec);
    }

    public Cell GetTopCell()
    {
        return GetCell(MapService.UP);
    }

    public Cell GetBottomCell()
    {
        return GetCell(MapService.DOWN);
    }

    public Cell GetLeftCell()
    {
        return GetCell(MapService.LEFT);

    }

    public Cell GetRightCell()
    {
        return GetCell(MapService.RIGHT);
    }

    public Cell GetTopLeftCell()
    {
        return GetCell(MapService.UP_LEFT);
    }

    public Cell GetTopRightCell()
    {
        return GetCell(MapService.UP_RIGHT);
    }

    public Cell GetBottomLeftCell()
    {
        return GetCell(MapService.DOWN_LEFT);
    }

    public Cell GetBottomRightCell()
    {
        return GetCell(MapService.DOWN_RIGHT);
    }

    public int GetTopIndexI()
    {
        // Each neighbour index getter applies one component of a MapService direction: its x to i,
        // its y to j.
        return GetIndexIByLocalIndex((int)MapService.UP.x);
    }

    public int GetTopIndexJ()
    {
        return GetIndexJByLocalIndex((int)MapService.UP.y);
    }

    public int GetBottomIndexI()
    {
        return GetIndexIByLocalIndex((int)MapService.DOWN.x);
    }

    public int GetBottomIndexJ()
    {
        return GetIndexJByLocalIndex((int)MapService.DOWN.y);
    }

    public int GetRightIndexI()
    {
        return GetIndexIByLocalIndex((int)MapService.RIGHT.x);
    }

    public int GetRightIndexJ()
    {
        return GetIndexJByLocalIndex((int)MapService.RIGHT.y);
    }

    public int GetTopLeftIndexI()
    {
        return GetIndexIByLocalIndex((int)MapService.UP_LEFT.x);
    }

    public int GetTopLeftIndexJ()
    {
        return GetIndexJByLocalIndex((int)MapService.UP_LEFT.y);
    }

    public int GetTopRightIndexI()
    {
        return GetIndexIByLocalIndex((int)MapService.UP_RIGHT.x);
    }

    public int GetTopRightIndexJ()
    {
        return GetIndexJByLocalIndex((int)MapService.UP_RIGHT.y);
    }

    public int GetBottomLeftIndexI()
    {
        return GetIndexIByLocalIndex((int)MapService.DOWN_LEFT.x);
    }

    public int GetBottomLeftIndexJ()
    {
        return GetIndexJByLocalIndex((int)MapService.DOWN_LEFT.y);
    }

    public int GetBottomRightIndexI()
    {
        return GetIndexIByLocalIndex((int)MapService.DOWN_RIGHT.x);
    }

    public int GetBottomRightIndexJ()
    {
        return GetIndexJByLocalIndex((int)MapService.DOWN_RIGHT.y);
    }

    public Cell GetCell()
    {
        return MapService.GetCell(_layer, _indexI, _indexJ);
    }

    public Cell[] GetNeighbourCells()
    {
        return MapService.GetNeighboursNativeArray(_layer,_indexI, _indexJ);
    }

    public float GetTileWidth()
    {
        return _layer.getTileWidth();
    }

    public float GetTileHeight()
    {
        return _layer.getTileHeight();
    }

    public Rectangle GetCellRectangle()
    {
        Rectangle rect=new Rectangle();
        // Row i maps to the rectangle's y and column j to its x; e.g. 16x16 tiles at i=2, j=3 give
        // x=48, y=32, 16 wide and 16 high.
        rect.y= _indexI *_layer.getTileHeight();
        rect.x= _indexJ *_layer.getTileWidth();
        rect.width=_layer.getTileWidth();
        rect.height=_layer.getTileHeight();
        return rect;
    }

    public Rectangle GetCellRectangleByLocalIndex(int x,int y)
    {
        Rectangle rect=new Rectangle();

        // x offsets the row and y the column, as in GetCell(int,int).
        int i=GetIndexIByLocalIndex(x);
        int j=GetIndexJByLocalIndex(y);

        rect.y=i*_layer.getTileHeight();
        rect.x=j*_layer.getTileWidth();
        rect.width=_layer.getTileWidth();
        rect.height=_layer.getTileHeight();
        return rect;
    }

    public Vector2 getLookAtLocalCellIndex(Vector2 direction)
    {
        Vector2 result=new Vector2();

        // A zero direction cannot be normalised, so it yields offset (0,0), the cursor cell
        // itself.
        if (direction.x!=0 || direction.y!=0)
        {
            // nor() scales the passed vector itself to unit length, so this call changes the
            // caller's direction.
            Vector2 normaldir=direction.nor();
            // Rounding each unit component snaps the direction to one of the eight neighbours:
            // (3,4) normalises to (0.6,0.8) and rounds to (1,1), while (1,0.3) becomes about
            // (0.96,0.29) and rounds to (1,0).
            float x=Math.round(normaldir.x);
            float y=Math.round(normaldir.y);

            result.x=x;
            result.y=y;

        }

        return result;
    }

    public CellInfo getLookAtLocalCellInfo(Vector2 direction)
    {
        Vector2 index=getLookAtLocalCellIndex(direction);
        // The index is horizontal x and vertical y, so it is swapped here: index.y becomes the row
        // offset and index.x the column offset.
        return CreateCellInfo((int)index.y, (int)index.x);
    }

    public Cell getLookAtLocalCell(Vector2 direction)
    {
        Vector2 index=getLookAtLocalCellIndex(direction);
        return GetCell((int)index.y,(int)index.x);
    }

    public Vector2 LocalToGlobal(Vector2 localindex)
    {
        // Here the offset's x is added to the column j and its y to the row i, and the result is
        // ordered (column, row).
        return new Vector2(_indexJ + localindex.x,_indexI + localindex.y);
    }

    public CellInfoHandler CreateInfoHandler()
    {
        // The handler takes the current indices as its baseline, so create it after the cursor is
        // placed.
        return new CellInfoHandler(this);
    }

    public int GetI(){return  _indexI;}

    public int GetJ(){return  _indexJ;}

    public float GetY(){return MapService.GetY(_layer,_indexI);}

    public float GetX(){return  MapService.GetX(_layer,_indexJ);}

    public Vector2 GetPosition(){ return MapService.GetPosition(_layer,_indexI,_indexJ);}

    public Vector2 GetCenterPosition(){ return MapService.GetCenterPosition(_layer,_indexI,_indexJ);}

    public Vector2 GetRelativePosition(float x, float y){ return MapService.GetRelativePosition(_layer,_indexI,_indexJ,x,y);}

    public Vector2 GetNormedRelativePosition(float x, float y){ return MapService.GetNormedRelativePosition(_layer,_indexI,_indexJ,x,y);}

    public Vector2 GetRelativeCenterPosition(float x, float y){ return MapService.GetRelativeCenterPosition(_layer,_indexI,_indexJ,x,y);}

    public Vector2 GetNormedRelativeCenterPosition(float x, float y){ return MapService.GetNormedRelativeCenterPosition(_layer,_indexI,_indexJ,x,y);}

    public boolean IsReachable(float x,float y,float rel_x,float rel_y,float pointx){  return MapService.IsReachable(_layer,_indexI,_indexJ,x,y,rel_x,rel_y,pointx);}


    public CellInfo[] GetNeighbourCellInfos(){  return MapService.GetNeighboursCellInfos(_layer,_indexI,_indexJ);}

    public Cell Remove()
    {
        return MapService.RemoveCell(_layer, _indexI, _indexJ);
    }

    public void Replace(Vector2 vector,Cell cell)
    {
        // Places the cell at the offset position; the cursor itself does not move.
        MapService.ReplaceCell(_layer, _indexI +(int)vector.x, _indexJ +(int)vector.y, cell);
    }


    public boolean Move(Vector2 vector)
    {
        // The move happens only into a space cell; otherwise nothing changes and false is
        // returned.
        if (IsCellSpace(vector))
        {
            // Remove hands back the cell taken from the cursor position so it can be placed at the
            // target, and the indices are then shifted so this CellInfo keeps pointing at the
            // moved cell; e.g. at (4,7) with offset (1,0) both end at (5,7).
            Cell cell=Remove();
            Replace(vector,cell);
            _indexI+=(int)vector.x;
            _indexJ+=(int)vector.y;
            return true;
        }

        return false;
    }

    public TiledMapTileLayer GetLayer(){ return  _layer;}

    public CellInfo cpy()
    {
        // Copies only the layer reference and the indices; the map data stays shared.
        return new CellInfo(_layer,_indexI,_indexJ);
    }


    @Override
    public String toString()
    {
        // Prints the row, then the column, e.g. 4:7.
        return _indexI+":"+_indexJ;
    }

    public TiledMapTile GetTile()
    {
        Cell cell=GetCell();
        if (cell!=null)
            return cell.getTile();
        return null;
    }

    public MapProperties GetProperties()
    {
        TiledMapTile tile= GetTile();
        if (tile!=null)
            return tile.getProperties();
        return null;
    }

    public int GetId()
    {
        TiledMapTile tile= GetTile();
        if (tile!=null)
            return tile.getId();
        // -1 is returned when no tile is present.
        return -1;
    }

    public void rotate(int rotation)
    {
        // The rotation is set on the Cell held by the layer, so it shows on the map; empty
        // positions are skipped.
        Cell cell=GetCell();
        if (cell!=null)
        {
            cell.setRotation(rotation);
        }
    }

    public boolean IsMoving()
    {
        GameCell cell=GetGameCell();
        // A cell counts as moving when its direction vector is non-zero; empty positions never
        // count as moving.
        return  cell!=null && (cell._direction.x!=0 || cell._direction.y!=0);
    }

    public boolean IsMoving(Vector2 vector)
    {
        GameCell cell= GetGameCell(vector);
        return  cell!=null && (cell._direction.x!=0 || cell._direction.y!=0);
    }

    public boolean IsHit(float x,float y)
    {
        // GetIndex's x is compared with the row i and its y with the column j.
        Vector2 index= MapService.GetIndex(_layer,  x,  y);
        return (int)index.x==_indexI && (int)index.y==_indexJ;
    }

    public boolean IsHit(Vector2 localindex,float x,float y)
    {
        Vector2 index= MapService.GetIndex(_layer,  x,  y);
        // The offset is applied before comparing: x to the row, y to the column.
        return (int)index.x==_indexI+(int)localindex.x && (int)index.y==_indexJ+(int)localindex.y;
    }

    public Vector2 getDistanceToCellBoundsByPosition(Vector2 position, Vector2 direction, String type)
    {
        // Only the layer comes from the cursor; the distance is measured from the given position,
        // not from this cell.
        return MapService.getDistanceToCellBoundsByPosition(_layer,position.x,position.y,direction,type);
    }


    public Vector2 getDistanceToCellBoundsByPosition(float x,float y, Vector2 direction, String type)
    {
        return MapService.getDistanceToCellBoundsByPosition(_layer,x,y,direction,type);
    }

    public Vector2 getDistanceToCellBoundsByPosition(Vector2 position, Vector2 direction, String type,boolean include_layers)
    {
        return MapService.getDistanceToCellBoundsByPosition(_layer,position.x,position.y,direction,type,include_layers);
    }

    public Vector2 getDistanceToCellBoundsByPosition(float x,float y, Vector2 direction, String type,boolean include_layers)
    {
        return MapService.getDistanceToCellBoundsByPosition(_layer,x,y,direction,type,include_layers);
    }

    public Vector2 getDistanceToCellBoundsByPosition(float x,float y, Vector2 direction, String type,boolean include_layers,int number_cells)
    {
        return MapService.getDistanceToCellBoundsByPosition(_layer,x,y,direction,type,include_layers,number_cells);
    }

    public boolean IsCellMoving(Vector2 localindex)
    {
        // True when the offset equals the cell's moving direction; with no GameCell the direction
        // is (0,0), so only offset (0,0) matches.
        Vector2 dir=GetCellMovingIndexDirection();
        return localindex.x==dir.x && localindex.y==dir.y;
    }

    public float[] getBoundsRays(float x,float y)
    {
        return MapService.getBoundsRays(_layer,x,y);
    }

    public float[] getBoundsRays(Vector2 position)
    {
        return MapService.getBoundsRays(_layer,position);
    }

    /* handle methods */
    public void Set(TiledMapTileLayer layer,int i,int j)
    {
        // Sets the layer and the indices together; Set(layer) below keeps the old indices.
        _layer=layer;
        update(i,j);
    }

    public void Set(TiledMapTileLayer layer)
    {
        _layer=layer;
    }


    public void SetCell(Cell cell)
    {
        MapService.SetCell(_layer, _indexI,_indexJ,cell);
    }

    public void Remove(Vector2 vector,Cell cell)
    {
    }

    public void Replace(Cell cell)
    {
    }

    public CellInfo(TiledMapTileLayer layer)
    {
        // Indices start at -1, so update or Set must place the cursor before any cell query.
        Set(layer,-1,-1);
    }

    public CellInfo(TiledMapTileLayer layer,int i,int j)
    {
        Set(layer,i,j);
    }

    /**
     * Leaves the layer null; Set must supply one before any method that reads the layer.
     */
    public CellInfo()
    {
    }

    /* attributes */
    private int _indexI=-1;
    /**
     * -1 marks an unplaced cursor; _indexI is the row and _indexJ the column.
     */
    private int _indexJ =-1;
    private TiledMapTileLayer _layer=null;
};
