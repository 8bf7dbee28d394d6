/*
 * Abstract base for a playable mission. Subclasses supply the unlock rule, cost, achievements,
 * save game and level creation. This class manages the menu assets built from _image and a stored
 * state. LoadAssets and UnloadAssets toggle a loaded flag and notify every registered
 * IMissionListener after each change, and dispose unloads before disposing the assets object.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.alrador.achievements.Achievement;
import com.alrador.assets.GameMenuAssets;
import com.alrador.gui.Hud;
import com.alrador.savegame.SaveGame;

import java.util.ArrayList;
import java.util.List;

public abstract class Mission
{
	private GameMenuAssets _menuAssets = null;
	private State _currentState = State.LOCKED;
	private String _name = "";

	public String _image = "";
	public int _stage = 0;
	public int _index = -1;

	private List<IMissionListener> _missionListener = null;
	private boolean _isLoaded = false;

	public interface IMissionListener
	{
		void OnUnloaded(Mission mission);

		void OnLoaded(Mission mission);
	}

	public static enum State
	{
		LOCKED, UNLOCKED, SUCCESS
	}
	
	public static enum Type
	{
		DEFAULT, INFINTY
	}
	
	public abstract Type getType();

	public Mission(String name)
	{
		_name = name;

		_missionListener = new ArrayList<Mission.IMissionListener>();
	}

	public abstract boolean IsUnlocked();

	public abstract int costs();

	public abstract Achievement[] CreateAchievements();

	public abstract SaveGame CreateSaveGame();

	public abstract Level CreateLevel(Hud hud, OrthographicCamera camera, float sx, float sy, Batch batch);
	
	public void LoadAssets()
	{
		// Repeated calls do nothing while loaded, so listeners get OnLoaded once per load cycle.
		if (_isLoaded == false)
		{
			// The assets object is created on the first load and reused after an unload, so _image
			// must be set before the first LoadAssets call.
			if (_menuAssets == null) _menuAssets = new GameMenuAssets(_image);
			_menuAssets.load();
			_isLoaded = true;

			// Listeners run after _isLoaded is set. Adding or removing a listener inside the
			// callback would make the ArrayList iteration throw ConcurrentModificationException.
			for (IMissionListener l : _missionListener)
			{
				l.OnLoaded(this);
			}

		}
	}

	public void UnloadAssets()
	{
		if (_isLoaded)
		{
			_menuAssets.unload();
			_isLoaded = false;

			for (IMissionListener l : _missionListener)
			{
				l.OnUnloaded(this);
			}

		}

	}

	/**
	 * Requires LoadAssets to have run at least once, since _menuAssets is null until then.
	 */
	public void update(float deltatime)
	{
		_menuAssets.update();

	}

	public void dispose()
	{
		UnloadAssets();

		if (_menuAssets != null) _menuAssets.dispose();

	}

	/**
	 * Derived from the subclass's IsUnlocked, not from _currentState.
	 */
	public boolean IsLocked()
	{
		return (IsUnlocked() == false);
	}

	public String GetName()
	{
		return _name;
	}

	public State GetState()
	{
		return _currentState;
	}

	public void SetState(State state)
	{
		_currentState = state;
		updateState();
	}

	private void updateState()
	{

	}

	public void AddMissionListener(IMissionListener miss)
	{
		_missionListener.add(miss);
	}

	public void RemoveMissionListener(IMissionListener miss)
	{
		_missionListener.remove(miss);
	}

	public GameMenuAssets getAssets()
	{
		return _menuAssets;
	}

}
