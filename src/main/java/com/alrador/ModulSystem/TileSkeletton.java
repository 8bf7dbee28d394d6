/*
 * Builds a tile from one actor: the actor from initializeActor goes into a new SlotGroup, the tile
 * is sized to the actor with a centred origin, and its outline comes from initializePolygons.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

public abstract class TileSkeletton extends Tile {
    public TileSkeletton(String id, int capacityUse)
    {
        super(id, capacityUse);

        Actor actor = initializeActor();

        SlotGroup slotGroup = CreateSlotGroup();
        slotGroup.addActor(actor);

        addActor(slotGroup);
        setWidth(actor.getWidth());
        setHeight(actor.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        _polygons = initializePolygons();
    }

    /**
     * Called from the superclass constructor, so subclass fields are not yet initialised when it
     * runs.
     */
    abstract protected Actor initializeActor();

    abstract protected List<Polygon> initializePolygons();
}
