package com.alrador.sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of every SoundObject, so clear() can stop all of them with one call.
 */
public class SoundManager
{
	private static SoundManager INSTANCE = null;
	
	public static SoundManager GetInstance()
	{
		if (INSTANCE == null)
			INSTANCE = new SoundManager();
		
		return INSTANCE;
	}
	
	private List<SoundObject> _soundObjects = new ArrayList<SoundObject>();
	
	/**
	 * Adds the Soundobject to the List of Sounds to manage
	 * @param sound
	 */
	public void add(SoundObject sound)
	{
		_soundObjects.add(sound);
	}
	
	/**
	 * Removes a Soundobject from the Manager and stops the sound
	 * @param sound
	 */
	public void remove(SoundObject sound)
	{
		// Stop runs only if the sound was registered, so a second remove of the same sound does
		// nothing.
		if(_soundObjects.remove(sound))
			sound.Stop();
	}
	
	/**
	 * Clears all Soundobjects from the Manager and stops all Sounds!
	 */
	public void clear()
	{
		for(SoundObject sound : _soundObjects)
			sound.Stop();
		
		_soundObjects.clear();
	}
}
