/*
 * A tile group identified by a string id that can carry a pilot; its first ship tile serves as the
 * cockpit tile.
 */
package com.alrador.ModulSystem;

public class Machine extends TileGroup {

	private String _id = "";

	public boolean _autoPilot = true;


	public Machine(String id) {
		super();

		_id = id;
	}

	public String GetId() {
		return _id;
	}


	/**
	 * Links the pilot back to this machine and places it at (50, 10); a null pilot is ignored.
	 */
	public void SetPilot(Pilot pilot) {
		if (pilot != null) {
			_pilot = pilot;

			_pilot._vehicle = this;
			_pilot.setX(50);
			_pilot.setY(10);
		}
	}
	public boolean HasPilot() {
		return _pilot != null;
	}
	public Pilot GetPilot() {
		return _pilot;
	}
	protected Pilot _pilot;

	public void ShowSlotGroup(Tile shipTile, int id, boolean isVisible) {
		shipTile.ShowSlotGroup(id, isVisible);
	}

	public Tile GetCockpitShipTile() {
		if (_shipTiles.size() != 0) {
			return _shipTiles.get(0);
		}
		else {
			return null;
		}
	}
}
