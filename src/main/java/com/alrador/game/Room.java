/*
 * Keeps a rectangular region with an index, an optional parent InfinityLevel and a free user-data
 * slot. Only the constructor sets index and bounds, and nothing in this class assigns _parentHall.
 */
package com.alrador.game;

import com.badlogic.gdx.math.Rectangle;

/**
 * Room is a area(rectangle) in a InfinityLevel, that covers a section of the level
 */
public class Room
{
    protected InfinityLevel _parentHall = null;
    int _index = -1;
    private Rectangle _rectangle = new Rectangle();
    private Object _userData = null;

    public Room(int index, float x, float y, float width, float height)
    {
        _index = index;
        _rectangle.set( x, y, width, height );
    }

    public int GetIndex(){ return _index;}
    public InfinityLevel GetParentHall(){ return _parentHall;}
    /**
     * Returns the live Rectangle, so a caller's changes move the room itself.
     */
    public Rectangle rectangle() { return _rectangle;}

    @Override
    public String toString() {
        return "_index: " + _index + ", _rectangle: " + _rectangle;
    }

    public void setUserData( Object obj )
    {
        _userData = obj;
    }

    public Object getUserData()
    {
        return _userData;
    }
}
