/*
 * Models an endless horizontal level as a strip of equal-width rooms that exist only while the
 * view covers them. On each act, once level assets have finished loading, rooms outside the
 * visible index range are destroyed and missing ones are created, and subclasses are told through
 * roomCreated and roomDestroyed. It exposes a single base at the first room's centre, facing
 * direction 1, and never reports the game as finished.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.alrador.gui.Hud;

import java.util.ArrayList;
import java.util.List;

public abstract class InfinityLevel extends Level {
    
    private List<Room> _activeRooms = null;

    private int _cellWidth;

    public InfinityLevel(int roomWidth, int roomHeight, Hud hud, OrthographicCamera cam, float unitScale, float stageScale, Batch batch) {
        super(hud, cam, unitScale, stageScale, batch);
        _cellWidth = roomWidth;
        _activeRooms = new ArrayList<Room>();
        // Width is set to Integer.MAX_VALUE so the strip has no practical right end.
        setWidth(Integer.MAX_VALUE);
        setHeight(roomHeight);
    }

    @Override
    public void act(float dt) {
        if (GetLevelAssets().IsFinished()) {
            handleCreationDeletion(dt);
        }
        super.act(dt);
    }

    private void handleCreationDeletion(final float dt) {
        final Rectangle viewRect = GetViewRectangle();

        float stageBeg = viewRect.x;
        float stageEnd = viewRect.x + viewRect.width;

        // The room index is the floored quotient. With cellWidth 32 and a view starting at x=40
        // with width 100, this gives beg=1 and end=floor(140/32)=4. Flooring also puts negative x
        // in room -1 and below.
        int beg = (int) Math.floor(stageBeg / _cellWidth);
        int end = (int) Math.floor(stageEnd / _cellWidth);

        // Iterates backwards because _onDestroyRoom removes rooms from the list being walked.
        for (int i = _activeRooms.size() - 1; i >= 0; --i) {
            Room room = _activeRooms.get(i);
            if (!IsVisible(room, beg, end)) {
                _onDestroyRoom(room);
            }
        }

        for (int i = beg; i <= end; ++i) {
            if (!HasRoom(i)) {
                _onCreateRoom(i);
            }
        }
    }

    private void _onCreateRoom(int begX) {
        // Room n starts at x = n * cellWidth and spans the full level height.
        Room newRoom = new Room(begX, (begX) * _cellWidth, 0, _cellWidth, getHeight());
        newRoom._parentHall = this;
        _activeRooms.add(newRoom);
        roomCreated(newRoom);
    }

    private void _onDestroyRoom(Room room) {
        _activeRooms.remove(room);
        roomDestroyed(room);
        room._parentHall = null;
        room._index = -1;
    }

    private boolean HasRoom(int x) {
        for (Room r : _activeRooms) {
            if (r._index == x) {
                return true;
            }
        }
        return false;
    }

    private boolean IsVisible(Room r, int beg, int end) {
        return (r._index >= beg) && (r._index <= end);
    }
    
    
    /**
     * Drops all rooms without calling roomDestroyed or clearing their parent links.
     */
    @Override
    protected void Reset() {
        _activeRooms.clear();
    }

    /**
     * The index is ignored. Integer division halves _cellWidth, so a width of 33 gives x=16.
     */
    @Override
    public Vector2 GetBasePosition(int index) {
        return new Vector2(_cellWidth / 2, getHeight() / 2.0f);
    }
    
    protected abstract void roomCreated(Room r);

    protected abstract void roomDestroyed(Room r);

    @Override
    public boolean _isGameFinished() {
        return false;
    }

    @Override
    public int GetAllowedDirection() {
        return 1;
    }

    @Override
    public int GetCurrentBaseIndex() {
        return 0;
    }

    @Override
    public int GetBaseDirection(int base) {
        return 1;
    }

    @Override
    public int GetNumBases() {
        return 1;
    }

    @Override
    public boolean SetStartBase(int base) {
        return true;
    }
}
