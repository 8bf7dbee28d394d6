package com.alrador.sound;

import com.badlogic.gdx.audio.Sound;

/**
 * Wraps one libGDX Sound and tracks the id of its latest play or loop instance; -1 means no live
 * instance.
 */
public class SoundObject
{
	private long _id = -1;
	private float _volume = 1.0f;
	private float _masterVolume = 1.0f;
	private float _masterPitch = 1.0f;
	private float _pitch = 1.0f;
	private boolean _looping = false;
	private int _priority = 0;
	private boolean _pause = false;
	private boolean _isPlaying = false;
	private boolean _ignorePlaying = false; // default false
	private Sound _sound;
	
	public SoundObject(Sound sound)
	{
		_sound = sound;
		// Every SoundObject registers itself, so SoundManager.clear() will stop it; the manager
		// holds it until remove or clear.
		SoundManager.GetInstance().add(this);
	}
	
	/**
	 * Plays the sound with volume 1
	 */
	public void Play()
	{
		Play(1.0f);
	}
	
	/**
	 * Plays the sound with the given volume
	 * @param volume
	 */
	public void Play(float volume)
	{
		// A zero volume skips playback. While playing, further calls are ignored unless
		// setIgnorePlaying(true); then the new id replaces the old one, and Stop and Pause act
		// only on the newest instance.
		if(volume != 0.0f && (!_isPlaying | _ignorePlaying)) 
		{
			_isPlaying = true;
			_id = _sound.play(volume);
			// Overrides the play volume with the stored total, e.g. _volume 0.5 and _masterVolume
			// 0.8 give 0.4 whatever argument was passed.
			update();
		}
	}
	
	/**
	 * Loops the sound with volume 1
	 */
	public void Loop()
	{
		Loop(1.0f);
	}
	
	/**
	 * Loops the sound with the given volume
	 * @param volume
	 */
	public void Loop(float volume)
	{
		if(volume != 0.0f && (!_isPlaying | _ignorePlaying))
		{
			_isPlaying = true;
			_looping = true;
			_id = _sound.loop(volume);
			update();
		}
	}
	
	/**
	 * Stops the Sound
	 */
	public void Stop()
	{
		// Needs both a live id and the playing flag; the pause and looping flags are cleared.
		if(_id != -1 && _isPlaying) 
		{
			_sound.stop(_id);
			_id = -1;
			_isPlaying = false;
			_pause = false;
			_looping = false;
		}
	}
	
	/**
	 * Pauses the Sound
	 */
	public void Pause()
	{
		// _isPlaying stays true while paused, so Play will not start a new instance of a paused
		// sound.
		if(_id != -1 && !_pause)
		{
			_pause = true;
			_sound.pause(_id);
		}
	}
	
	/**
	 * Resumes the Sound from the last pause call
	 */
	public void Resume()
	{
		if(_id != -1 && _pause)
		{
			_pause = false;
			_sound.resume(_id);
		}
	}
	
	/**
	 * Sets the priority for the sound
	 * @param priority
	 */
	public void SetPriority(int priority)
	{
		_priority = priority;
		updatePriority();
	}
	
	/**
	 * Sets a master pitch for the sound
	 * @param pitch
	 */
	public void SetMasterPitch(float pitch)
	{
		_masterPitch = pitch;
		updatePitch();
	}
	
	/**
	 * Sets the pitch for the sound
	 * @param pitch
	 */
	public void SetPitch(float pitch)
	{
		_pitch = pitch;
		updatePitch();
	}

	/**
	 * Sets the overall volume for sound
	 * @param volume
	 */
	public void SetMasterVolume(float volume)
	{	
		// Clamped to [0,1]; the applied volume is the product with _volume.
		if(volume < 0) volume = 0;
		if(volume > 1) volume = 1;
		_masterVolume = volume;
		updateVolume();
	}
	
	/**
	 * Sets the volume only for the sound
	 * @param volume
	 */
	public void SetVolume(float volume)
	{	
		if(volume < 0) volume = 0;
		if(volume > 1) volume = 1;
		_volume = volume;
		updateVolume();
	}
	
	/**
	 * Sets the pan of the currently playing sound
	 * @param volume
	 * @param pan
	 */
	public void SetPan(float volume, float pan)
	{
		// Pan goes only to the current instance and is not stored, so a later Play does not
		// reapply it.
		updatePan(volume, pan);
	}
	
	/**
	 * Returns the current overall sound volume
	 * @return
	 */
	public float GetToalVolume()
	{
		return _volume * _masterVolume;
	}
	
	/**
	 * Returns the current overall sound pitch
	 * @return
	 */
	public float GetToalPitch()
	{
		// Pitch values are not clamped; 2.0 and 0.5 give a total of 1.0.
		return _pitch * _masterPitch;
	}
	
	/**
	 * Sets the sound to be looping
	 * @param loop
	 */
	public void SetLooping(boolean loop)
	{
		_looping = loop;
		updateLooping();
	}

	
	/**
	 * Updates all sound properties
	 */
	private void  update()
	{
		updateVolume();
		updatePitch();
		updateLooping();
		updatePriority();
	}
	
	/**
	 * Updates the sound volume
	 */
	private void updateVolume()
	{
		// Before the first play these setters only store values; update() pushes them once an id
		// exists.
		if(_id != -1) _sound.setVolume(_id, GetToalVolume());
	}
	
	/**
	 * Updates the sound pitch
	 */
	private void updatePitch()
	{
		if(_id != -1) _sound.setPitch(_id, GetToalPitch());
	}
	
	/**
	 * Updates if the sound should be looping
	 */
	private void updateLooping()
	{
		if(_id != -1) _sound.setLooping(_id, _looping);
	}
	
	/**
	 * Updates the prioritys
	 * INACTIVE CURRENTLY
	 */
	private void updatePriority()
	{
	}
	
	/**
	 * Updates the pan
	 * @param volume
	 * @param pan
	 */
	private void updatePan(float volume, float pan)
	{
		if(_id != -1) _sound.setPan(_id, volume, pan);
	}
	
	/**
	 * Returns current playing state
	 * @return
	 */
	public boolean isPlaying()
	{ 
		return _isPlaying; 
	}

	/**
	 * Lets Play and Loop start the sound again
	 * even while it is already playing.
	 * @param ignorePlaying
	 */
	public void setIgnorePlaying(boolean ignorePlaying)
	{
		_ignorePlaying = ignorePlaying;
	}
}
