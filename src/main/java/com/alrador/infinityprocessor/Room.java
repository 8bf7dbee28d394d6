/*
 * A room is one cell of the InfinityProcessor strip: an index, a rectangle giving its place and
 * size, and optional user data. The processor sets _infinityProcessor when it creates the room.
 * When it drops the room, it sets that reference back to null and the index to -1.
 */
package com.alrador.infinityprocessor;

import com.badlogic.gdx.math.Rectangle;

public class Room
{
    protected InfinityProcessor _infinityProcessor = null;

    /// The room index, used to calculate their position.
    int _index = -1;

    private Rectangle _rectangle = new Rectangle();

    private Object _userData = null;

    public Room(int index, float x, float y, float width, float height)
    {
        _index = index;
        _rectangle.set(x, y, width, height);
    }

    public int GetIndex()
    {
        return _index;
    }

    public InfinityProcessor GetInfinityProcessor() {
        return _infinityProcessor;
    }

    /**
     * Returns the stored rectangle itself, so changes made through it move or resize the room.
     */
    public Rectangle rectangle() {
        return _rectangle;
    }

    @Override
    public String toString()
    {
        return "_index: " + _index + ", _rectangle: " + _rectangle;
    }

    public void setUserData(Object o)
    {
        _userData = o;
    }

    public Object getUserData()
    {
        return _userData;
    }
}
