/*
 * Keeps a lazily rebuilt cache of the attached actor's global corner points, their bounding box
 * and the axis-aligned rectangle. Attached to an actor as a scene2d Action, act marks both caches
 * stale on every frame. The getters rebuild a stale cache through GeoUtil on first use, so each
 * value is computed at most once per frame however often it is read. GetBoundingBox is built from
 * GetBounds, so reading the box also refreshes stale corners.
 */
package com.alrador.entities;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.utils.GeoUtil;

public class ActorCullingProxy extends Action
{
    //-------------------------------------------------------------------------------------------------------------------
    private boolean								_dirty				= true;
    /**
     * Separate flag for the bounding box, so corners and box can each be rebuilt on their own
     * first read after act clears them.
     */
    private boolean								_dirty2				= true;
    /**
     * Corner points from the last rebuild; null until GetBounds first runs.
     */
    private Vector2[]							_bounds				= null;
    private BoundingBox							_boundingBox		= null;
    //-------------------------------------------------------------------------------------------------------------------
    private boolean								_deepSearch			= false;
    //-------------------------------------------------------------------------------------------------------------------
    public ActorCullingProxy(boolean deepSearch_)
    {
        _deepSearch = deepSearch_;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public ActorCullingProxy()
    {
        this(false);
    }
    //-------------------------------------------------------------------------------------------------------------------
    public boolean act(float delta_)
    {
        // Mark all my proxy data as dirty
        _dirty2	= true;
        // Only invalidates; the real work waits until a getter asks, so frames that never query
        // pay nothing.
        _dirty	= true;
        // Returning false tells scene2d the action is not finished, so it stays attached and
        // invalidates again next frame.
        return false;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public Vector2[] GetBounds()
    {
        if(_dirty)
        {
            // Deep search applies only when the actor really is a Group; any other actor uses
            // single-actor bounds even if deep search was requested.
            if(_deepSearch == true && getActor() instanceof Group)
                _bounds	= GeoUtil.GetGlobalBoundsGroup((Group)getActor(),true);
            else
                _bounds	= GeoUtil.GetGlobalBoundsActor(getActor());
            _dirty	= false;
        }
        return _bounds;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public BoundingBox GetBoundingBox()
    {
        if(_dirty2)
        {
            // Goes through GetBounds rather than _bounds, so stale corners are recomputed before
            // the box is built from them.
            _boundingBox	= GeoUtil.BoundsToBoundingBox(GetBounds());
            _dirty2			= false;
        }
        return _boundingBox;
    }
    //-------------------------------------------------------------------------------------------------------------------
    public Rectangle GetAxisAlignRectangle()
    {
        // Not cached: a new rectangle is derived from the cached box on every call.
        return GeoUtil.BoundingBoxToRectangle(GetBoundingBox());
    }
    //-------------------------------------------------------------------------------------------------------------------
}
