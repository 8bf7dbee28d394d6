/*
 * Groups a physical object's systems, damage managers, attach points, pilot and message list, and
 * drives them from the object's own lifecycle. Systems are kept once in a flat list and again in
 * one list per flag bit, so simulate steps only those filed under SystemSimulated, after the base
 * simulation. Destroying the machine destroys each owned damage manager, system and attach point,
 * then empties the lists. Flipping is passed on to the active attach points only.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.alrador.game.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Machine extends PhysicalObject {
	public Machine(Level level) {
		super(level);
		_sysPilot = null;
	}

	public void __destroy() {
		super.__destroy();
		for (DamageManager i : _allDamageManagers)
			i.__destroy();
		_allDamageManagers.clear();

		for (System s : _allSystems)
			s.__destroy();
		_allSystems.clear();
		_systems.clear();

		for (ActiveAttachPoint ap : _activeAttachPoints)
			ap.__destroy();
		_activeAttachPoints.clear();
		
		for (PassiveAttachPoint ap : _passiveAttachPoints)
			ap.__destroy();
		_passiveAttachPoints.clear();
	}

	public void simulate(double delta) {
		super.simulate(delta);

		List<System> list = _systems.get(SystemSimulated);
		if (list != null)
			for (System s : list)
				s.simulate(delta);
	}

	public void flip(Vector2 pivot, Vector2 axis) {
		super.flip(pivot, axis);
		for (ActiveAttachPoint ap : _activeAttachPoints)
			ap.flip(pivot, axis);
	}

	/**
	 * Each set bit among the low eight flag bits puts s into that bit's bucket, creating the
	 * bucket on first use. Flags 5 files it under SystemSimulated and SystemRendered2, while flags
	 * 0 puts it only in the flat list. Adding the same system twice leaves duplicate entries.
	 */
	public void addSystem(System s, int flags) {
		for (int i = 0; i < 8; ++i) {
			int bit = 1 << i;
			if ((flags & bit) != 0) {
				List<System> list;

				if (_systems.containsKey(bit))
					list = _systems.get(bit);
				else {
					list = new ArrayList<System>();
					_systems.put(bit, list);
				}
				list.add(s);
			}
		}

		_allSystems.add(s);
	}

	/**
	 * Takes out one occurrence from each bucket and from the flat list, so a system added twice
	 * stays registered once.
	 */
	public void removeSystem(System s) {
		for (int i = 0; i < 8; ++i) {
			List<System> l = _systems.get(1 << i);
			if (l != null)
				l.remove(s);
		}

		_allSystems.remove(s);
	}

	public List<System> systems() {
		return _allSystems;
	}

	public void setPilot(Pilot p) {
		_sysPilot = p;
	}

	public Pilot pilot() {
		return _sysPilot;
	}

	public void addDamageManager(DamageManager dm) {
		_allDamageManagers.add(dm);
	}

	public void removeDamageManager(DamageManager dm) {
		_allDamageManagers.remove(dm);
	}

	/**
	 * A point that already has a parent keeps it, but it is still listed and later destroyed by
	 * this machine.
	 */
	public void addActiveAttachPoint(ActiveAttachPoint point) {
		if (point.parent() == null)
			point.setParent(this);

		_activeAttachPoints.add(point);
	}
	
	public void addPassiveAttachPoint(PassiveAttachPoint point) {
		if (point.parent() == null)
			point.setParent(this);

		_passiveAttachPoints.add(point);
	}

	public List<ActiveAttachPoint> activeAttachPoints() {
		return _activeAttachPoints;
	}

	public void addSystemMessage(String msg) {
	}

	public List<Message> messages() {
		return _messages;
	}

	/**
	 * members
	 */
	public final static int SystemSimulated = 1;
	public final static int SystemRendered1 = 2;
	public final static int SystemRendered2 = 4;
	public final static int SystemRendered3 = 8;

	protected Pilot _sysPilot = null;
	protected Map<Integer, List<System>> _systems = new HashMap<Integer, List<System>>();
	protected List<System> _allSystems = new ArrayList<System>();
	protected List<DamageManager> _allDamageManagers = new ArrayList<DamageManager>();
	protected List<ActiveAttachPoint> _activeAttachPoints = new ArrayList<ActiveAttachPoint>();
	protected List<PassiveAttachPoint> _passiveAttachPoints = new ArrayList<PassiveAttachPoint>();
	
	protected List<Message> _messages = new ArrayList<Message>();
}
