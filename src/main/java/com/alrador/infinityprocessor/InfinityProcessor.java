package com.alrador.infinityprocessor;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one Room for each cellWidth-wide column that the view rectangle touches. Rooms are created
 * and destroyed as the view moves along x.
 */
public abstract class InfinityProcessor
{
    private List<Room> _activeRooms = null;
    private int _cellWidth = 0;
    private float _width = 0;

    public InfinityProcessor(int cellWidth)
    {

        _cellWidth = cellWidth;
        _activeRooms = new ArrayList<>();

        // Special value for infinity.
        _width = 2147483648L;
    }

    public void update(float delta)
    {
        handleCreationDeletion(delta);
    }

    private void handleCreationDeletion(float dt)
    {
        // Get view rectangle.
        Rectangle viewRect = GetViewRectangle();

        // Get view bounds.
        float min_x = viewRect.x;
        float max_x = viewRect.x + viewRect.width;

        // Calculate view relative to rooms.
        int minVisibleIndex = (int)Math.floor(min_x / _cellWidth);
        // Example: cellWidth 100 with view x 250 and width 300 gives indexes 2 to 5. Flooring maps
        // x from -100 to -1 to index -1.
        int maxVisibleIndex = (int)Math.floor(max_x / _cellWidth);

        // Remove unnecessary rooms from active.
        for (int i = _activeRooms.size() - 1 ; i >= 0 ; --i)
        {
            // Walks backwards because _onDestroyRoom removes from this same list.
            Room room = _activeRooms.get(i);

            if (!IsVisible(room, minVisibleIndex, maxVisibleIndex))
            {
                _onDestroyRoom(room);
            }
        }

        // Add rooms that became visible.
        for (int i = minVisibleIndex ; i <= maxVisibleIndex ; ++i)
        {
            // Just create room.
            if (!HasRoom(i))
            {
                // The range is inclusive at both ends. HasRoom keeps an index from being created
                // twice.
                _onCreateRoom(i);
            }
        }
    }

    /**
     * Create room by index and add it to active rooms.
     * @param roomIndex: Index of room relative to cell width.
     */
    private void _onCreateRoom(int roomIndex)
    {
        // Calculate XY by room index and push it to active rooms.
        Room newRoom =
                new Room(roomIndex, roomIndex * _cellWidth, 0, _cellWidth, _width);

        // Each room spans x from index * cellWidth with width cellWidth, starting at y 0 with the
        // infinity height.
        newRoom._infinityProcessor = this;

        _activeRooms.add(newRoom);

        // Notify that was created.
        roomCreated(newRoom);
    }

    private void _onDestroyRoom(Room roomHeap)
    {
        // Remove room from active rooms.
        _activeRooms.remove(roomHeap);

        // Notify that room was destroyed.
        roomDestroyed(roomHeap);

        // Reset room state.
        roomHeap._infinityProcessor = null;
        // A destroyed Room that is still referenced elsewhere reports no processor and index -1.
        roomHeap._index = -1;
    }

    private boolean HasRoom(int roomId)
    {
        for (Room room : _activeRooms)
        {
            if (room._index == roomId)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Determine is room visible and must be created, or must be removed.
     * @param room
     * @param min_row_index: Lowest visible room index.
     * @param max_row_index: Highest visible room index.
     */
    private boolean IsVisible(Room room, int min_row_index, int max_row_index)
    {
        return room._index >= min_row_index && room._index <= max_row_index;
    }

    protected void Reset()
    {
        // Drops rooms without calling roomDestroyed. The next update recreates every visible room
        // and reports each as created.
        _activeRooms.clear();
    }

    public List<Room> getActiveRooms()
    {
        return _activeRooms;
    }

    public Room GetMostVisibleRoom()
    {
        // Returns the most recently added room. Throws IndexOutOfBoundsException when no rooms are
        // active.
        return _activeRooms.get(_activeRooms.size() - 1);
    }

    public abstract Rectangle GetViewRectangle();

    protected abstract void roomCreated(Room activeRoom);
    protected abstract void roomDestroyed(Room inactiveRoom);
}
