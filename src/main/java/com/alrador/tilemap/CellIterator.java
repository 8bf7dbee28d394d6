/*
 * Visits cells of a tile layer through one reused CellInfo, either every cell row by row or a
 * single rectangular ring at a given depth from the edge. Each pass wraps its OnCell calls in
 * OnBegin and OnEnd. The CellInfo and the index vector handed to OnCell are the same objects on
 * every call, so a listener that keeps one must copy it, e.g. with cpy.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;

public class CellIterator
{

    //=========INTERFACE==========
    public interface ICellIterator
    {
        void OnBegin();
        void OnCell(CellInfo cell,Vector2 index);
        void OnEnd();
    }

    //=======CONSTRUCTOR==========
    public CellIterator(TiledMapTileLayer layer)
    {
        _layer=layer;
        _cellInfo=new CellInfo(_layer);
    }

    //==========PUBLICS==========

    public void process(ICellIterator iterator)
    {
        final int width = _layer.getWidth();
        final int height = _layer.getHeight();

        iterator.OnBegin();

        for(int y = 0; y < height; y++) {
            for(int x = 0; x < width; x++) {
                // Row y becomes index i and column x becomes index j; no index vector is passed,
                // so OnCell receives null.
                _cellInfo.update(y, x);
                iterator.OnCell(_cellInfo, null);
            }
        }

        iterator.OnEnd();
    }


    // Walks the border ring of the layer that lies 'cycle' cells inside the outer edge.
    public void processCycle(ICellIterator iterator,int cycle)
    {
        final int width = _layer.getWidth();
        final int height = _layer.getHeight();

        final int minx=0+cycle;
        final int maxy=height-1-cycle;
        final int maxx=width-1-cycle;

        // The ring needs at least two rows and two columns, otherwise not even OnBegin is called;
        // e.g. width 5, height 4, cycle 0 visits 14 cells once each, while cycle 2 visits none.
        if (maxy>minx && maxx>minx)
        {

            iterator.OnBegin();

            // minx serves as both the first row and the first column; the walk goes down the first
            // column, along the last row, up the last column and back along the first row, each
            // corner once with its own vector.
            _cellInfo.update(minx,minx);
            iterator.OnCell(_cellInfo,_tmpVec0.set(1,1));

            for (int x=minx+1;x<=maxy-1;x++)
            {
                _cellInfo.update(x,minx);
                iterator.OnCell(_cellInfo,_tmpVec0.set(1,0));
            }

            _cellInfo.update(maxy,minx);
            iterator.OnCell(_cellInfo,_tmpVec0.set(1,-1));

            for (int y=minx+1;y<=maxx-1;y++)
            {
                _cellInfo.update(maxy,y);
                iterator.OnCell(_cellInfo,_tmpVec0.set(0,-1));
            }

            _cellInfo.update(maxy,maxx);
            iterator.OnCell(_cellInfo,_tmpVec0.set(-1,-1));

            for (int x=maxy-1;x>=minx+1;x--)
            {
                _cellInfo.update(x,maxx);
                iterator.OnCell(_cellInfo,_tmpVec0.set(-1,0));
            }

            _cellInfo.update(minx,maxx);
            iterator.OnCell(_cellInfo,_tmpVec0.set(-1,1));

            for (int y=maxx-1;y>=minx+1;y--)
            {
                _cellInfo.update(minx,y);
                iterator.OnCell(_cellInfo,_tmpVec0.set(0,1));
            }

            iterator.OnEnd();
        }

    }

    //==========PRIVATES==========
    private CellInfo _cellInfo =null;
    private TiledMapTileLayer _layer=null;
    private Vector2 _tmpVec0=new Vector2();


}
