/*
 * A scene2d group that holds at most one Modul, sized to one of the fixed SlotSize footprints, and
 * draws an atlas background only while it is empty. SetModule and RemoveModule swap the held
 * module and send add and remove notices through the owning SlotGroup, which passes them to
 * sibling slots and up to the Tile. Connect makes this slot an Observer of another slot's
 * EventDispatcher, so events from that slot reach the held module through update and OnEvent. The
 * direction and angle helpers measure the slot's rotation relative to its SlotGroup, or to the
 * Level reached through SlotGroup, Tile and TileGroup, so the slot must be placed in that chain
 * first.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.ModulSystem.eventdispatcher.Event;
import com.alrador.ModulSystem.eventdispatcher.EventDispatcher;
import com.alrador.assets.Assets;
import com.alrador.game.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Slot extends Group implements Observer {
	/**
	 * Each value maps to the atlas region of the same size in GetTextureRegionBySlotSize, and a
	 * module fits only a slot whose value is identical to its own _modulSize.
	 */
	public enum SlotSize {Size16x16, Size16x32, Size32x32, Size32x64, Size64x32, Size64x64, Size80x48,
		Size384x256,Size384x384,Size448x448,Size512x512,Size512x768 };

	private EventDispatcher _eventDipatcher;
	/**
	 * Set by SlotGroup.AddSlot; while it is null, module notices skip the group and
	 * GetBroadcastModulList returns an empty list.
	 */
	public SlotGroup _parent;
	/**
	 * Slots this one listens to, filled by Connect and emptied by Disconnect; they are used for id
	 * lookup and for the debug connection lines.
	 */
	private List<Slot> _registeredSlots = null;
	public String _id = "";
	/**
	 * Overwritten by GetTextureRegionBySlotSize during construction, so this default never
	 * survives; SetModule compares each module's size against it.
	 */
	private SlotSize _slotSize = SlotSize.Size32x32;
	private Modul _modul = null;
	public Filter _filter = null;
	private boolean _showConnections = false;

	public Modul GetModul()
	{
		return _modul;
	}

	public  Collection<Slot> GetSpaceShipSlots()
	{
		return  _parent.GetSlots();
	}

	/**
	 * Collects the modules of every other slot in the same SlotGroup, skipping this slot and any
	 * empty ones; the order follows the group's HashMap iteration.
	 */
	public List<Modul> GetBroadcastModulList()
	{
		List<Modul> modulList = new ArrayList<Modul>();
		if(_parent!=null)
		{
			for(Slot slot :_parent.GetSlots())
			{
				if(slot == this) continue;
				if(slot.HasModul() == true)
				{
					Modul modul = slot.GetModul();
					modulList.add(modul);

				}
			}
		}
		return modulList;
	}

	public String GetId() {
		return _id;
	}

	public Slot(SlotSize slotSize)
	{
		_registeredSlots = new ArrayList<Slot>();
		_eventDipatcher = new EventDispatcher();

		// This call also records slotSize in _slotSize as a side effect.
		final TextureRegion textureRegion = GetTextureRegionBySlotSize(slotSize);

		_filter  = new Filter();

		int width = textureRegion.getRegionWidth();
		int height = textureRegion.getRegionHeight();

		// The slot takes its size from the atlas region's pixels, not from the enum name, and
		// SetModule later stretches modules to these dimensions.
		setWidth(width);
		setHeight(height);
		// The background reads _modul on every draw, so it disappears as soon as a module is set
		// and needs no visibility toggling.
		_background = new Actor()
		{
			public void draw (Batch batch, float alpha) {
				if(_modul == null) {
					batch.draw(textureRegion,
							getX(), getY(),
							getOriginX(), getOriginY(),
							getWidth(), getHeight(),
							getScaleX(), getScaleY(),
							getRotation());
				}
			}
		};
		_background.setBounds(0,0,width,height);

		addActor(_background);

	}

	private boolean HasModul()
	{
		return _modul != null;
	}

	public boolean RemoveModule()
	{

		if(_modul != null)
		{
			removeActor(_modul);
			// The module is detached from the scene and its back-reference is cleared before
			// OnRemovedFromSlot runs. Because _modul is cleared only at the end, the group
			// broadcast also gives this slot's own module OnOtherModulRemoved for itself.
			_modul._slot = null;
			_modul.OnRemovedFromSlot(this);

			if(_parent != null)
				_parent.OnModulRemoved(_modul);

			// This forwards the removal to the Tile, which tells its listeners and then its
			// TileGroup.
			if(_parent != null)
				_parent._onModulRemoved(_modul);

			_modul = null;

			return true;
		}

		return false;
	}

	public boolean SetModule(Modul modul)
	{
		// On a size mismatch the call returns false and the current module stays in place.
		if(modul._modulSize != _slotSize)
			return false;

		// Clearing first sends the old module's removal notices before the new module appears.
		// Setting the same module again removes it and then adds it back.
		RemoveModule(); // efectives ersetzen

		_modul = modul;
		_modul.setWidth(getWidth());
		_modul.setHeight(getHeight());
		_modul._slot = this;
		addActor(_modul);

		// _modul is already set, so every slot in the group, including this one, gets
		// OnOtherModulAdded before the module's own OnAddedToSlot; the Tile-level listeners hear
		// of it last.
		if(_parent != null)
			_parent.OnModulAdded(_modul);

		_modul.OnAddedToSlot(this);

		if(_parent != null)
			_parent._onModulSetted(_modul);

		return true;
	}

	private Actor _background;

	/**
	 * Maps each size to its atlas region by name and stores the size in _slotSize, which the
	 * constructor relies on.
	 */
	TextureRegion GetTextureRegionBySlotSize(SlotSize size) {
	    // Atlas laden.
        TextureAtlas _textures = Assets.GetInstance().GetImageTextureAtlas();


        _slotSize = size;
	    switch (size) {
            case Size16x16: return _textures.findRegion("slot_16x16");
	        case Size16x32: return _textures.findRegion("slot_16x32");
	        case Size32x32: return _textures.findRegion("slot_32x32");
	        case Size32x64: return _textures.findRegion("slot_32x64");
	        case Size64x32: return _textures.findRegion("slot_64x32");
            case Size64x64: return _textures.findRegion("slot_64x64");
	        case Size80x48: return _textures.findRegion("slot_80x48");
	        case Size384x256: return _textures.findRegion("slot_384x256");
	        case Size384x384: return _textures.findRegion("slot_384x384");
	        case Size512x768: return _textures.findRegion("slot_512x768");
	        case Size512x512: return _textures.findRegion("slot_512x512");
	        case Size448x448: return _textures.findRegion("slot_448x448");

	    }

	    // ToDo: hier vielleicht ein Slot mit fragezeichen malen falls keine Texture zugeordnet werden kann.
	    return null;
    }

	public EventDispatcher GetEventDipatcher() {
		return _eventDipatcher;
	}

	/**
	 * Draws a green line from this slot's centre to the centre of the module in each registered
	 * slot that has one, in stage coordinates, with a begin/end pair per line, and then lets the
	 * held module draw its own debug view.
	 */
	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
	{

		if(_showConnections){
			Vector2 from = localToStageCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));

			Gdx.gl20.glLineWidth(1);

			for(Slot slot : _registeredSlots)
			{
				Modul modul = slot.GetModul();
				if (modul != null) {
					shapeRenderer.setColor(Color.GREEN);
					shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
					Vector2 to = modul.localToStageCoordinates(new Vector2(modul.getWidth() / 2, modul.getHeight() / 2));
					shapeRenderer.line(from.x, from.y, to.x, to.y);
					shapeRenderer.end();
				}
			}
		}

		if(_modul != null)
		{
			_modul.drawDebug(shapeRenderer, font, spriteBatch);
		}
	}

	/**
	 * Called by SlotGroup.OnModulRemoved for every slot in the group; a slot with no module
	 * ignores it.
	 */
	public void OnOtherModulRemoved(Modul modul)
	{
		if(_modul != null)
		{
			_modul.OnOtherModulRemoved(modul);
		}
	}

	public void OnOtherModulAdded(Modul modul)
	{
		if(_modul != null)
		{
			_modul.OnOtherModulAdded(modul);
		}
	}

	/**
	 * Observer callback from the dispatcher of a connected slot; the argument must be an Event, or
	 * the cast throws.
	 */
	@Override
	public void update(Observable observable, Object o) {
		OnEvent((Event) o);
	}

	public void OnEvent(Event e )
	{
		if(_modul != null)
			_modul.OnEvent(e);
	}

	/**
	 * The link is one-way: this slot listens to secondSlot, not the other way round. The contains
	 * check stops a second registration, which would deliver each event twice.
	 */
	public void Connect(Slot secondSlot)
	{
		if(secondSlot == null)
			return;

		if(_registeredSlots.contains(secondSlot) == false)
		{
			_registeredSlots.add(secondSlot);
			secondSlot._eventDipatcher.addObserver(this);
		}
	}

	/**
	 * Undoes Connect; a slot that is not registered, or null, is ignored.
	 */
	public void Disconnect(Slot secondSlot)
	{
		if(secondSlot == null)
			return;

		if(_registeredSlots.contains(secondSlot) == true)
		{
			_registeredSlots.remove(secondSlot);
			secondSlot._eventDipatcher.deleteObserver(this);
		}
	}

	public List<Slot> GetRegisteredSlots()
	{
		return _registeredSlots;
	}

	/**
	 * Scans the registered slots in order and returns the first one whose id is equal, or null if
	 * none matches.
	 */
	public Slot FindRegisteredSlotById(String slotId)
	{
		for (Slot slot : _registeredSlots)
		{
			if(slot._id.equals(slotId))
				return slot;
		}
		return null;
	}

	/**
	 * Maps the local points (0,0) and (1,0) into the SlotGroup's space and normalises their
	 * difference. The result is the slot's x-axis there with any scale removed, e.g. about (0,1)
	 * for a slot rotated 90° within its group.
	 */
	public Vector2 GetLocalDirectionVector_normed()
	{
		Vector2 start = localToAscendantCoordinates(_parent,new Vector2(0,0));
		Vector2 dir = localToAscendantCoordinates(_parent,new Vector2(1,0)).sub(start);

		return dir.nor();
	}

	/**
	 * Same as the local version but relative to the Level, so the links SlotGroup, Tile and
	 * TileGroup must all be set.
	 */
	public Vector2 GetGlobalDirectionVector_normed()
	{
		Vector2 start = localToAscendantCoordinates(_parent._parent._shipTileGroup._level,new Vector2(0,0));
		Vector2 dir = localToAscendantCoordinates(_parent._parent._shipTileGroup._level,new Vector2(1,0)).sub(start);

		return dir.nor();
	}

	/**
	 * Turns the direction into degrees clockwise from +x, folded into [0,360). For example (1,0)
	 * gives 90-90=0, (0,-1) gives 90-0=90 and (-1,0) gives 90+90=180.
	 */
	public float GetLocalAngle2()
	{
		Vector2 dir = GetLocalDirectionVector_normed();
		float angle = 90.0f - (float)Math.toDegrees(Math.atan2(dir.x,(-dir.y)));
		if(angle < 0.0f){
			angle = 360.0f + angle;
		}
		return angle;
	}

	/**
	 * Uses the same atan2 as GetLocalAngle2 but takes it from 180 with no folding, so (1,0) gives
	 * 90 and (0,-1) gives 180. Since atan2 lies in [-180,180] degrees, the result stays in
	 * [0,360].
	 */
	public float GetLocalAngle()
	{
		Vector2 dir = GetLocalDirectionVector_normed();
		return 180.0f - (float)Math.toDegrees(Math.atan2(dir.x,(-dir.y)));
	}

	/**
	 * Global counterpart of GetLocalAngle2, based on the Level-relative direction.
	 */
	public float GetGlobalAngle2()
	{
		Vector2 dir = GetGlobalDirectionVector_normed();
		float angle = 90.0f - (float)Math.toDegrees(Math.atan2(dir.x,(-dir.y)));
		if(angle < 0.0f){
			angle = 360.0f + angle;
		}
		return angle;
	}

	/**
	 * Global counterpart of GetLocalAngle.
	 */
	public float GetGlobalAngle()
	{
		Vector2 dir = GetGlobalDirectionVector_normed();

		return 180.0f - (float)Math.toDegrees(Math.atan2(dir.x,(-dir.y)));
	}

	/**
	 * Walks SlotGroup, Tile, TileGroup and then Level, so each link must be set.
	 */
	public Level GetUniverse()
	{
		return GetShipTileGroup()._level;
	}

	public TileGroup GetShipTileGroup()
	{
		return  GetShipTile()._shipTileGroup;
	}

	public Tile GetShipTile()
	{
		return  GetSlotGroup()._parent;
	}

	public SlotGroup GetSlotGroup() {
		return _parent;
	}
}
