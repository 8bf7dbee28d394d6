package com.alrador.levels;

/**
 * Holds the asset names of the start, middle and content tile maps and the wall map, all of which
 * InfinityGameTiledLevel registers.
 */
public class InfinityLevelDesc {
        public String[] startBaseTiles = null;
        public String[] middleBaseTiles = null;
        public String[] tiles = null;
        public String wallTiles = null;
}
