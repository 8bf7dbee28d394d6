/*
 * Abstract base for ship modules placed in slots, built on a scene2d Group and listening for
 * physics contacts. A module reaches its tile, tile group, slot group and level through its
 * assigned slot, and sends events through that slot's dispatcher. Effective power is the set power
 * scaled by health in 0..1, and it is compared against a fixed consumption figure. Subclasses
 * override the type, activation, event, slot and contact hooks.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.ModulSystem.eventdispatcher.Event;
import com.alrador.game.Level;
import com.alrador.physicsystem.ContactInfo;

public abstract class Modul extends Group implements IContactListener {

	public static enum ModulType {
		ENGINE, COCKPIT, TURBINE, WEAPON, DOOR, SCANNER, SECURE, HANGAR, ANKER, CARGO
	};
	public abstract ModulType GetType();

		
	public Slot.SlotSize _modulSize = null;

	/**
	 * The Get lookups below dereference this without a null check, so they need an assigned slot.
	 */
	public Slot _slot = null;		// assigned slot



	public Modul(Slot.SlotSize modulSize, float powerConsumption) {
		_modulSize = modulSize;
		_powerConsumption = powerConsumption;
	}

	
	/**
	 * Events are silently dropped while no slot is assigned.
	 */
	protected void dispatch(Event event) {
		if (_slot != null) {
			_slot.GetEventDipatcher().dispatchEvent(event);
		}
	}

	// have consumer
	private float _powerConsumption = 100;
	/**
	 * Example: consumption 0.8 with power 1 and health 0.5 gives 0.5, so there is no power.
	 */
	public boolean HasPower() {
		return (GetPower() >= _powerConsumption);
	}
	public float GetPowerConsumption() {
		return _powerConsumption;	
	}
	
	// health determines effectiveness of modul \
	
	private float _power = 1;
	public float GetPower() {
		return _power * _health;
	}
	public void SetPower(float power) {
		_power = power;
	}
	

	// has health
	private float _health = 1;

	// accordingly visual explosion-source
	private ParticleEffectPool.PooledEffect _particleEffect = null;	
	public void EnableBurnEffect(boolean isEnabled) {

	}
	public void SetHealth(float health) {
		
		// Health is clamped to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
		if (health < 0.0f) health = 0.0f;
		_health = (health > 1.0f)? 1.0f : health;
	}	

	
	// default activation
	public void Activate(boolean isActivated) { 
	}

	/**
	 * The id is the tile id and the slot id joined by a dot, or empty when there is no tile.
	 */
	public String GetAbsoluteID() {
		Tile tile = GetShipTile();
		if (tile != null)
			return tile.GetId() +"."+ GetSlot().GetId();
		else
			return "";
	}
	public Level GetUniverse() {
		return _slot.GetUniverse();
	}

	public TileGroup GetShipTileGroup() {
		return _slot.GetShipTileGroup();
	}

	public Tile GetShipTile() {
		return _slot.GetShipTile();
	}
	public SlotGroup GetSlotGroup() {
		return _slot.GetSlotGroup();
	}
	public Slot GetSlot() {
		return _slot;
	}

	public void OnEvent(Event e) {
		
	}
	
	@Override
	public void act(float delta) {
	    
		// Health at or below 0.7 requests the burn effect on every frame.
		if (_health <= 0.7f) EnableBurnEffect(true);
		

		
		if (_particleEffect != null) {
			Level level = GetUniverse();
			if (level != null) {
				// Keeps the particle effect centered on this module in level coordinates.
				Vector2 localCoord = localToAscendantCoordinates(level, new Vector2(getWidth() / 2, getHeight() / 2));
				_particleEffect.setPosition(localCoord.x, localCoord.y);
			}
		}
	  
	  super.act(delta);
	}
		
		
	public void OnAddedToSlot(Slot slot) {
	}
	
	public void OnRemovedFromSlot(Slot slot) {
	}

	@Override
	public void beginContact(Object otherObject, ContactInfo contactInfo) {
	}

	
	// override to signal other moduls when added/removed
	public void OnOtherModulAdded(Modul modul) { }
	public void OnOtherModulRemoved(Modul modul) { }

	public void drawDebug(ShapeRenderer renderer, BitmapFont font, SpriteBatch batch) { }

	@Override
	public void endContact(Object otherObject, ContactInfo contactInfo) {
	}


}
