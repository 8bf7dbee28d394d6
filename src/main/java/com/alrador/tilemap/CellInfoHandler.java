/*
 * Polls a CellInfo and reports when its row or column index has changed since the previous poll.
 * The constructor records the starting indices. Each update call compares the indices, notifies
 * the index listener if one is set, then takes the current indices as the new baseline.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class CellInfoHandler
{
    public interface ICellIndexChangeListener
    {
        void OnCellIndexChanged(int old_i, int old_j, int new_i, int new_j);
    }

    public interface INeighbourCellChangeListener
    {
        void OnNeighbourCellChanged(TiledMapTileLayer.Cell neighbour,int old_i,int old_j);
    }


    public CellInfoHandler(CellInfo cellinfo)
    {
        _cellInfo=cellinfo;

        _lastIndexI=_cellInfo.GetI();
        _lastIndexJ=_cellInfo.GetJ();

    }

    public void update()
    {
        int currentIndexI=_cellInfo.GetI();
        int currentIndexJ=_cellInfo.GetJ();

        // The baseline is replaced even when no listener is set, so a change polled before a
        // listener is registered is never reported.
        if (_cellIndexChangeListener!=null && (currentIndexI!=_lastIndexI || currentIndexJ!=_lastIndexJ))
            _cellIndexChangeListener.OnCellIndexChanged(_lastIndexI,_lastIndexJ,currentIndexI,currentIndexJ);

        _lastIndexI=currentIndexI;
        _lastIndexJ=currentIndexJ;
    }

    public void SetCellIndexChangeListener(ICellIndexChangeListener listener)
    {
        _cellIndexChangeListener=listener;
    }

    public void SetNeighbourCellChangeListener(INeighbourCellChangeListener listener)
    {
        _neighbourCellChangeListener=listener;
    }

    private CellInfo _cellInfo=null;

    int _lastIndexI=-1;
    int _lastIndexJ=-1;

    private ICellIndexChangeListener _cellIndexChangeListener=null;
    private INeighbourCellChangeListener _neighbourCellChangeListener=null;

}
