/*
 * Stores typed game values in a named libGDX Preferences store, with one in-memory HashMap per
 * type acting as a read cache. While AVOID_ANDROID_LIBGDX_BUG is true and a call's flush flag is
 * false, reads come from the cache once a key is in it. Writes then go to both the cache and
 * Preferences without touching disk. Int and float arrays are kept as JSON text and share the
 * String cache. Flush writes Preferences to storage and, for an instance built without immediate
 * flushing, empties every cache.
 */
package com.alrador.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

public class SaveGame
{

	private Preferences _prefs;
	/**
	 * The default flush flag for overloads that take none; Flush also checks it to decide whether
	 * the caches are emptied.
	 */
	private boolean	_immediantlyFlush = false;

	/**
	 * Public and mutable: when false, getters never answer from the caches, though they still fill
	 * them.
	 */
	public boolean AVOID_ANDROID_LIBGDX_BUG = true;

	/**
	 * Each map holds the last value read or written per key. Arrays live in the String map as JSON
	 * text, so a key used both as a String and as an array shares one entry.
	 */
	private HashMap<String,Integer> _hashMap_int = new HashMap<String,Integer>();
	private HashMap<String,Float> _hashMap_float = new HashMap<String,Float>();
	private HashMap<String,Boolean> _hashMap_boolean = new HashMap<String,Boolean>();
	private HashMap<String,String > _hashMap_string = new HashMap<String,String>();

	//--------------------------------------------------------------------------------
	public SaveGame(String name, boolean immediantlyFlush)
	{
		_immediantlyFlush = immediantlyFlush;
		// Gdx.app must already exist, so construct this only after libGDX has started the
		// application.
		_prefs = Gdx.app.getPreferences(name);
	}

	//--------------------------------------------------------------------------------
	public SaveGame(String name)
	{
		this(name, false);
	}

	//--------------------------------------------------------------------------------
	public int GetSavedIntegerValue(String key, int defaultValue)
	{
		return GetSavedIntegerValue(key, defaultValue, _immediantlyFlush);
	}
	public int GetSavedIntegerValue(String key, int defaultValue, boolean immediantlyFlush)
	{
		int result;

		// Once a key is cached, the cached value wins over the stored one and over any new
		// default.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_int.containsKey(key) == true)
		{
			result = _hashMap_int.get(key);
			return result;
		}

		// This is checked before the read because a read with a default does not add the key. A
		// flush is requested only for keys absent at this point, and only when flushing is
		// immediate.
		boolean doFlush = _prefs.contains(key) == false;

		result = _prefs.getInteger(key, defaultValue);

		// The result is cached even for immediate calls, and a missing key caches the default. For
		// example, GetSavedIntegerValue("x", 5) on an empty store caches 5, so a later
		// non-immediate GetSavedIntegerValue("x", 7) returns 5.
		_hashMap_int.put(key, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public int GetSavedIntegerValue(String key)
	{
		return GetSavedIntegerValue(key, 0);
	}

	//--------------------------------------------------------------------------------
	public void SaveIntegerValue(String key, int value, boolean immediantlyFlush)
	{
		// Immediate writes skip the cache, so an older cached value for the key stays until Flush
		// empties the maps. That happens only for instances created without immediate flushing.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
		{
			_hashMap_int.put(key, value);
		}

		_prefs.putInteger(key, value);

		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveIntegerValue(String key, int value)
	{
		SaveIntegerValue(key, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public float GetSavedFloatValue(String key, float defaultValue)
	{
		return GetSavedFloatValue(key, defaultValue, _immediantlyFlush);
	}
	public float GetSavedFloatValue(String key, float defaultValue, boolean immediantlyFlush)
	{
		float result;

		// Same read path as the integer getter, applied to the float map.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_float.containsKey(key) == true)
		{
			result = _hashMap_float.get(key);
			return result;
		}

		boolean doFlush = _prefs.contains(key) == false;

		result = _prefs.getFloat(key, defaultValue);

		_hashMap_float.put(key, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public float GetSavedFloatValue(String key)
	{
		return GetSavedFloatValue(key, 0);
	}

	//--------------------------------------------------------------------------------
	public void SaveFloatValue(String key, float value, boolean immediantlyFlush)
	{
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_float.put(key, value);

		_prefs.putFloat(key, value);

		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveFloatValue(String key, float value)
	{
		SaveFloatValue(key, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public boolean GetSavedBooleanValue(String key, boolean defaultValue)
	{
		return GetSavedBooleanValue(key, defaultValue, _immediantlyFlush);
	}
	public boolean GetSavedBooleanValue(String key, boolean defaultValue, boolean immediantlyFlush)
	{
		boolean result;
		// Same read path as the integer getter, applied to the boolean map; a missing key caches
		// the given default.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_boolean.containsKey(key) == true)
		{
			result = _hashMap_boolean.get(key);
			return result;
		}

		boolean doFlush = _prefs.contains(key) == false;

		result = _prefs.getBoolean(key, defaultValue);

		_hashMap_boolean.put(key, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public boolean GetSavedBooleanValue(String key)
	{
		return GetSavedBooleanValue(key, false);
	}

	//--------------------------------------------------------------------------------
	public void SaveBooleanValue(String key, boolean value, boolean immediantlyFlush)
	{
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_boolean.put(key, value);

		_prefs.putBoolean(key, value);
		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveBooleanValue(String key, boolean value)
	{
		SaveBooleanValue(key, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public String GetSavedStringValue(String key, String defaultValue)
	{
		return GetSavedStringValue(key, defaultValue, _immediantlyFlush);
	}
	public String GetSavedStringValue(String key, String defaultValue, boolean immediantlyFlush)
	{
		String result;

		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_string.containsKey(key) == true)
		{
			result = _hashMap_string.get(key);
			return result;
		}

		boolean doFlush = _prefs.contains(key) == false;

		result = _prefs.getString(key, defaultValue);

		_hashMap_string.put(key, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public String GetSavedStringValue(String key)
	{
		// A missing key reads as the empty string here, unlike the array getters, which give null.
		return GetSavedStringValue(key, "");
	}

	//--------------------------------------------------------------------------------
	public void SaveStringValue(String key, String value, boolean immediantlyFlush)
	{
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_string.put(key, value);

		_prefs.putString(key, value);
		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveStringValue(String key, String value)
	{
		SaveStringValue(key, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public int[] GetSavedIntegerArrayValue(String key, int defaultValue[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		int result[] = null;
		// The String cache holds JSON text, not the array, so each cache hit parses again and
		// returns a new array the caller may change.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_string.containsKey(key) == true)
		{
			String value = _hashMap_string.get(key);
			// An empty or null cached text reads as null, not as an empty array.
			if(value != null && !value.isEmpty())
			{
				result = json.fromJson(int[].class, value);
			}
			return result;
		}

		boolean doFlush = _prefs.contains(key) == false;

		String tmp = "";
		// A null or zero-length default becomes the empty string, so a missing key with such a
		// default returns null.
		if(defaultValue != null && defaultValue.length != 0)
		{
			tmp = json.toJson(defaultValue);
		}		

		String value = _prefs.getString(key, tmp);
		if(value != null && !value.isEmpty())
		{
			result = json.fromJson(int[].class, value);
		}

		// Caches the raw text, including the default's JSON when the key was absent.
		_hashMap_string.put(key, value);


		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;

	}
	public int[] GetSavedIntegerArrayValue(String key, int defaultValue[])
	{
		return GetSavedIntegerArrayValue(key, defaultValue, _immediantlyFlush);
	}
	public int[] GetSavedIntegerArrayValue(String key)
	{
		return GetSavedIntegerArrayValue(key, null);
	}

	//--------------------------------------------------------------------------------
	public void SaveIntegerArrayValue(String key, int value[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		String tmp = "";
		// Null and zero-length arrays are both saved as the empty string and read back as null,
		// while {1,2} is saved as JSON text and parses back to {1,2}.
		if(value != null && value.length != 0)
		{
			tmp = json.toJson(value);
		}

		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_string.put(key, tmp);

		_prefs.putString(key, tmp);


		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveIntegerArrayValue(String key, int value[])
	{
		SaveIntegerArrayValue(key, value, _immediantlyFlush);
	}




	//--------------------------------------------------------------------------------
	public float[] GetSavedFloatArrayValue(String key, float defaultValue[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		float result[] = null;
		// Mirrors the int array getter, but parses with float[].class.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_string.containsKey(key) == true)
		{
			String value = _hashMap_string.get(key);
			if(value != null && !value.isEmpty())
			{
				result = json.fromJson(float[].class, value);
			}
			return result;
		}

		boolean doFlush = _prefs.contains(key) == false;

		String tmp = "";
		if(defaultValue != null && defaultValue.length != 0)
		{
			tmp = json.toJson(defaultValue);
		}		

		String value = _prefs.getString(key, tmp);
		if(value != null && !value.isEmpty())
		{
			result = json.fromJson(float[].class, value);
		}

		_hashMap_string.put(key, value);


		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;

	}
	public float[] GetSavedFloatArrayValue(String key, float defaultValue[])
	{
		return GetSavedFloatArrayValue(key, defaultValue, _immediantlyFlush);
	}
	public float[] GetSavedFloatArrayValue(String key)
	{
		return GetSavedFloatArrayValue(key, null);
	}

	//--------------------------------------------------------------------------------
	public void SaveFloatArrayValue(String key, float value[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		String tmp = "";
		// As with int arrays, null and empty input both save as the empty string.
		if(value != null && value.length != 0)
		{
			tmp = json.toJson(value);
		}

		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_string.put(key, tmp);

		_prefs.putString(key, tmp);


		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveFloatArrayValue(String key, float value[])
	{
		SaveFloatArrayValue(key, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------	
	public void Flush()
	{
		// The caches are emptied only when the flag is on and the instance default is not
		// immediate. An instance built with immediate flushing keeps its cached entries across
		// flushes.
		if(AVOID_ANDROID_LIBGDX_BUG && !_immediantlyFlush)
		{
			_hashMap_int.clear();
			_hashMap_float.clear();
			_hashMap_boolean.clear();
			_hashMap_string.clear();
		}

		_prefs.flush();
	}

	//--------------------------------------------------------------------------------
	public void Clear()
	{
		// Removes every key from the store. Whether the caches are emptied as well follows the
		// rule in Flush.
		_prefs.clear();
		Flush();
	}

}
