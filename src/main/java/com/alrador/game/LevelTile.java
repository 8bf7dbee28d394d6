/*
 * Tile map path plus bitmasks of blocked ground cells near its left and right ends.
 */
package com.alrador.game;

public class LevelTile {

    private String _url = "";
    public int _valueL = 0;
    public int _valueR = 0;

    public LevelTile(final String url) {
        _url = url;
    }

    public String url() {
        return _url;
    }
}
