package com.alrador.levels;

/**
 * Plain field holder grouping tile-map asset names into start, middle, end and general tiles, plus
 * a wall map.
 */
public class ProzeduralLevelDesc {
    public String[] startBaseTiles  = null;
    public String[] middleBaseTiles = null;
    public String[] endBaseTiles    = null;
    public String[] tiles           = null;
    public String wallTiles         = null;
}
