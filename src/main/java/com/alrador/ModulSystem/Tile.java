/*
 * Gathers SlotGroups into one tile and searches across them by id, module type or module class,
 * and Connect wires one slot to all the others. Module changes reach onModulAdded and
 * onModulRemoved through SlotGroup, and these notify the registered IShipTileListeners and then
 * the owning TileGroup. act stores the position before each update so that GetVelocity can report
 * the last movement.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Owns its SlotGroups plus its own zero-gravity Box2D World, SpriteBatch and debug renderer. These
 * are created per instance and freed while the tile is off the stage.
 */
public class Tile extends Group {

	protected List<SlotGroup> _slotGroups;
	protected World _localWorld = null;
	private String _id = "";
    /**
     * Position before the latest act, which GetVelocity subtracts from the current one.
     */
    private float _preX=0, _preY=0;
    private SpriteBatch _debug_spritebatch = null;
	private Box2DDebugRenderer _debugRenderer = null;


    /**
     * Owning TileGroup; while it is null, module notices stop at this tile and
     * RemoveFromShipTileGroup does nothing.
     */
    public TileGroup _shipTileGroup = null;
	/**
	 * Outline polygons, replaced as a whole by SetPolygons; TileSkeletton fills them during
	 * construction.
	 */
	protected List<Polygon> _polygons = null;
	private List<Fixture> _fixtures= null;
	private List<IShipTileListener> _shipTileListener = null;
	/**
	 * Fixed at construction and only read back through GetCapacityUse.
	 */
	private int _capacityUse = 0;

	public List<Fixture> GetFixtures() {
		return _fixtures;
	}

	public interface IShipTileListener
	{
		public void OnShipModulAdded(Modul modul);
		public void OnShipModulRemoved(Modul modul);
	}

    /**
     * The world is created with doSleep set to true, so idle bodies may sleep.
     */
    public Tile(String id, int capacityUse)
    {

	    _id = id;
	    _capacityUse = capacityUse;
	    _shipTileListener = new ArrayList<IShipTileListener>();

	    _slotGroups = new ArrayList<SlotGroup>();

        _fixtures = new ArrayList<Fixture>();
	    // todo: oder doch in Level auslagern
	    _localWorld = new World(new Vector2(0, 0), true);

	    _debug_spritebatch = new SpriteBatch();
	    _debugRenderer = new Box2DDebugRenderer();

    }

    /**
     * The new group is registered and linked back to this tile but is not added as an actor;
     * callers must addActor it themselves, as TileSkeletton does.
     */
    public SlotGroup CreateSlotGroup(){
        SlotGroup slotGroup = new SlotGroup();
        slotGroup._parent = this;
        _slotGroups.add(slotGroup);

        return slotGroup;
    }

	/**
	 * index must be within range, or List.get throws.
	 */
	public void ShowSlotGroup(int index, boolean show){
		_slotGroups.get(index).setVisible(show);
	}

    public SlotGroup GetSlotGroup(int index) {
        return _slotGroups.get(index);
    }

	public int GetSlotGroupCount() {
		return _slotGroups.size();
	}

	/**
	 * Searches the groups in creation order and returns the first match, so the same id in a later
	 * group is shadowed; returns null if no group has it.
	 */
	public Slot GetSlotById(String id) {
		Slot slot = null;
		for(SlotGroup group : _slotGroups)
		{
			Slot possibleSlot = group.GetSlotById(id);
			if(possibleSlot != null){
				slot = possibleSlot;
				break;
			}
		}
		return slot;
	}


	/**
	 * Gives movement per frame, not per second: a tile at x=10 before act and at x=13 now reports
	 * an x-velocity of 3.
	 */
	public Vector2 GetVelocity()
    {
        return new Vector2(getX() - _preX, getY() - _preY);
    }

	@Override
	protected void setStage(Stage stage)
	{
		super.setStage(stage);
		// The world, batch and debug renderer are freed when the tile leaves its stage and made
		// again when it joins one.
		if (stage == null && _localWorld != null)
		{
			_localWorld.dispose();
			_debug_spritebatch.dispose();
			_debugRenderer.dispose();
			_localWorld = null;
			_debug_spritebatch = null;
			_debugRenderer = null;
		}
		else if (stage != null && _localWorld == null)
		{
			// The recreated world is new and empty, so bodies from the previous world are not
			// carried over.
			_localWorld = new World(new Vector2(0, 0), true);
			_debug_spritebatch = new SpriteBatch();
			_debugRenderer = new Box2DDebugRenderer();
		}
	}

	@Override
	public void act(float delta)
	{
		// Captured before super.act, so movement from this frame's actions shows up in
		// GetVelocity.
		_preX = getX();
		_preY = getY();
		super.act(delta);
	}

	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
	{
		for(SlotGroup group : _slotGroups)
		{
			group.drawDebug(shapeRenderer,font, spriteBatch);
		}
	}

	public String GetId() {
		return _id;
	}

	public List<Slot> FindSlotsByModulType(Modul.ModulType modulType) {
		List<Slot> foundSlots = new ArrayList<Slot>();
		for (SlotGroup group : _slotGroups)
		{
			foundSlots.addAll(group.FindSlotsByModulType(modulType));
		}
		return foundSlots;
	}

	public void onAddedToShipTileGroup(TileGroup tileGroup){
    }
	public void onRemovedFromShipTileGroup(TileGroup tileGroup){
	}
    public TileGroup GetShipTileGroup() {
        return _shipTileGroup;
    }
    public boolean HasShipTileGroup()
    {
        return _shipTileGroup != null;
    }

	public void SetPolygons(List<Polygon> polygons)
	{
		_polygons = polygons;
	}
	List<Polygon> GetPolygons() {
		return _polygons;
	}

	/**
	 * Makes slot listen to every slot in every group except itself; slot need not belong to this
	 * tile, and Slot.Connect skips pairs that are already connected.
	 */
	public void Connect(Slot slot) {
		Iterator it = _slotGroups.iterator();

		while(it.hasNext())
		{
			SlotGroup slotGroup = (SlotGroup) it.next();
			Collection<Slot> slots = slotGroup.GetSlots();

			for(Slot otherSlot : slots)
				if(otherSlot != slot)
					slot.Connect(otherSlot);
		}
	}

	/**
	 * isAssignableFrom also matches subclasses, so a base class finds any derived module; the
	 * search stops at the first hit.
	 */
	public boolean HasModul(Class modulClass) {
		Iterator it = _slotGroups.iterator();

		while(it.hasNext())
		{
			SlotGroup slotGroup = (SlotGroup) it.next();
			Collection<Slot> slots = slotGroup.GetSlots();

			for(Slot slot : slots)
			{
				Modul modul = slot.GetModul();
				if(modul != null && modulClass.isAssignableFrom(modul.getClass()) == true)
					return true;
			}
		}
		return false;
	}

	/**
	 * Each match is cast to T unchecked, so a T unrelated to modulClass fails only when the caller
	 * reads an element.
	 */
	public<T> List<T> FindModulsByClass(Class modulClass) {
		List<T> foundModuls = new ArrayList<T>();
		Iterator it = _slotGroups.iterator();

		while(it.hasNext())
		{
			SlotGroup slotGroup = (SlotGroup) it.next();
			Collection<Slot> slots = slotGroup.GetSlots();

			for(Slot slot : slots)
			{
				Modul modul = slot.GetModul();
				if(modul != null && modulClass.isAssignableFrom(modul.getClass()) == true)
					foundModuls.add((T)slot.GetModul());
			}
		}
		return foundModuls;
	}

	/**
	 * Returns the slot whenever the id exists, even when SetModule rejected the module for its
	 * size; returns null only for an unknown id.
	 */
	public Slot SetModulIntoSlotById(String slotId, Modul modul) {
		Slot slot = GetSlotById(slotId);
		if(slot != null) {
			slot.SetModule(modul);
			return slot;
		}
		return null;
	}



	public void RemoveFromShipTileGroup(){
		if(_shipTileGroup != null)
			_shipTileGroup.RemoveShipTile(this);
	}

	/**
	 * The same listener may be added twice, and it is then called twice.
	 */
	public void AddShipTileListener(IShipTileListener listener) {
		_shipTileListener.add(listener);
	}

	public void RemoveShipTileListener(IShipTileListener listener) {
		_shipTileListener.remove(listener);
	}

	/**
	 * Listeners hear first, then the TileGroup; a listener must not add or remove listeners during
	 * the callback, because the list is iterated directly.
	 */
	public void onModulAdded(Modul modul) {
		for(IShipTileListener listener : _shipTileListener)
		{
			listener.OnShipModulAdded(modul);
		}

		if(_shipTileGroup != null) {
			_shipTileGroup.onModulAdded(modul);
		}
	}

	public void onModulRemoved(Modul modul){
		for(IShipTileListener listener : _shipTileListener)
		{
			listener.OnShipModulRemoved(modul);
		}

		if(_shipTileGroup != null) {
			_shipTileGroup.onModulRemoved(modul);
		}
	}

    public List<SlotGroup> GetSlotGroups() {
        return _slotGroups;
    }

	public int GetCapacityUse() {
		return _capacityUse;
	}
}
