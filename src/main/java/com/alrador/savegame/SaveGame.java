package com.alrador.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

/**
 * Wrapper over a libGDX Preferences store with one read cache per value type. Values reach disk
 * only on Flush.
 */
public class SaveGame
{

	private Preferences _prefs;
	private boolean	_immediantlyFlush = false;

	/**
	 * When true and the call is deferred, a key read or written once is served from the maps below
	 * instead of Preferences.
	 */
	public boolean AVOID_ANDROID_LIBGDX_BUG = true;

	private HashMap<String,Integer> _hashMap_int = new HashMap<String,Integer>();
	private HashMap<String,Float> _hashMap_float = new HashMap<String,Float>();
	private HashMap<String,Boolean> _hashMap_boolean = new HashMap<String,Boolean>();
	private HashMap<String,String > _hashMap_string = new HashMap<String,String>();

	//--------------------------------------------------------------------------------
	public SaveGame(String name, boolean immediantlyFlush)
	{
		_immediantlyFlush = immediantlyFlush;
		_prefs = Gdx.app.getPreferences(name);
	}

	//--------------------------------------------------------------------------------
	public SaveGame(String name)
	{
		this(name, false);
	}

	//--------------------------------------------------------------------------------
	public int GetSavedIntegerValue(String stringValue, int defaultValue)
	{
		// Overloads without a flush flag use the instance-wide setting from the constructor.
		return GetSavedIntegerValue(stringValue, defaultValue, _immediantlyFlush);
	}
	public int GetSavedIntegerValue(String stringValue, int defaultValue, boolean immediantlyFlush)
	{
		int result;

		// A cache hit returns without touching Preferences. The cache is skipped whenever this
		// call flushes immediately.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_int.containsKey(stringValue) == true)
		{
			result = _hashMap_int.get(stringValue);
			return result;
		}

		// Checked before the read because the getter does not store the default. On an
		// immediate-flush call, a missing key triggers a Flush.
		boolean doFlush = _prefs.contains(stringValue) == false;

		result = _prefs.getInteger(stringValue, defaultValue);

		// The default is cached too, so later deferred reads return it until a Save or Flush
		// changes the map.
		_hashMap_int.put(stringValue, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public int GetSavedIntegerValue(String stringValue)
	{
		return GetSavedIntegerValue(stringValue, 0);
	}

	//--------------------------------------------------------------------------------
	public void SaveIntegerValue(String stringValue, int value, boolean immediantlyFlush)
	{
		// Only deferred writes update the cache. Immediate writes go straight to Preferences and
		// flush.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
		{
			_hashMap_int.put(stringValue, value);
		}

		_prefs.putInteger(stringValue, value);

		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveIntegerValue(String stringValue, int value)
	{
		SaveIntegerValue(stringValue, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public float GetSavedFloatValue(String stringValue, float defaultValue)
	{
		return GetSavedFloatValue(stringValue, defaultValue, _immediantlyFlush);
	}
	public float GetSavedFloatValue(String stringValue, float defaultValue, boolean immediantlyFlush)
	{
		float result;

		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_float.containsKey(stringValue) == true)
		{
			result = _hashMap_float.get(stringValue);
			return result;
		}

		boolean doFlush = _prefs.contains(stringValue) == false;

		result = _prefs.getFloat(stringValue, defaultValue);

		_hashMap_float.put(stringValue, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public float GetSavedFloatValue(String stringValue)
	{
		return GetSavedFloatValue(stringValue, 0);
	}

	//--------------------------------------------------------------------------------
	public void SaveFloatValue(String stringValue, float value, boolean immediantlyFlush)
	{
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_float.put(stringValue, value);

		_prefs.putFloat(stringValue, value);

		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveFloatValue(String stringValue, float value)
	{
		SaveFloatValue(stringValue, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public boolean GetSavedBooleanValue(String stringValue, boolean defaultValue)
	{
		return GetSavedBooleanValue(stringValue, defaultValue, _immediantlyFlush);
	}
	public boolean GetSavedBooleanValue(String stringValue, boolean defaultValue, boolean immediantlyFlush)
	{
		boolean result;
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_boolean.containsKey(stringValue) == true)
		{
			result = _hashMap_boolean.get(stringValue);
			return result;
		}

		boolean doFlush = _prefs.contains(stringValue) == false;

		result = _prefs.getBoolean(stringValue, defaultValue);

		_hashMap_boolean.put(stringValue, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public boolean GetSavedBooleanValue(String stringValue)
	{
		return GetSavedBooleanValue(stringValue, false);
	}

	//--------------------------------------------------------------------------------
	public void SaveBooleanValue(String stringValue, boolean value, boolean immediantlyFlush)
	{
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_boolean.put(stringValue, value);

		_prefs.putBoolean(stringValue, value);
		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveBooleanValue(String stringValue, boolean value)
	{
		SaveBooleanValue(stringValue, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public String GetSavedStringValue(String stringValue, String defaultValue)
	{
		return GetSavedStringValue(stringValue, defaultValue, _immediantlyFlush);
	}
	public String GetSavedStringValue(String stringValue, String defaultValue, boolean immediantlyFlush)
	{
		String result;

		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_string.containsKey(stringValue) == true)
		{
			result = _hashMap_string.get(stringValue);
			return result;
		}

		boolean doFlush = _prefs.contains(stringValue) == false;

		result = _prefs.getString(stringValue, defaultValue);

		_hashMap_string.put(stringValue, result);

		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;
	}
	public String GetSavedStringValue(String stringValue)
	{
		// Defaults to an empty string, not null.
		return GetSavedStringValue(stringValue, "");
	}

	//--------------------------------------------------------------------------------
	public void SaveStringValue(String stringValue, String value, boolean immediantlyFlush)
	{
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_string.put(stringValue, value);

		_prefs.putString(stringValue, value);
		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveStringValue(String stringValue, String value)
	{
		SaveStringValue(stringValue, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------
	public int[] GetSavedIntegerArrayValue(String stringValue, int defaultValue[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		int result[] = null;
		// Arrays share the string cache as JSON text. A null or empty string there means no array,
		// and the result is null.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_string.containsKey(stringValue) == true)
		{
			String value = _hashMap_string.get(stringValue);
			if(value != null && !value.isEmpty())
			{
				result = json.fromJson(int[].class, value);
			}
			return result;
		}

		boolean doFlush = _prefs.contains(stringValue) == false;

		String tmp = "";
		// A null or zero-length default becomes "", so it reads back as null, not as an empty
		// array.
		if(defaultValue != null && defaultValue.length != 0)
		{
			tmp = json.toJson(defaultValue);
		}		

		String value = _prefs.getString(stringValue, tmp);
		if(value != null && !value.isEmpty())
		{
			result = json.fromJson(int[].class, value);
		}

		// Caches the raw JSON text rather than the parsed array, so every cached read parses again
		// and returns a new array.
		_hashMap_string.put(stringValue, value);


		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;

	}
	public int[] GetSavedIntegerArrayValue(String stringValue, int defaultValue[])
	{
		return GetSavedIntegerArrayValue(stringValue, defaultValue, _immediantlyFlush);
	}
	public int[] GetSavedIntegerArrayValue(String stringValue)
	{
		return GetSavedIntegerArrayValue(stringValue, null);
	}

	//--------------------------------------------------------------------------------
	public void SaveIntegerArrayValue(String stringValue, int value[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		// Example: {1, 2} is stored as its JSON text. Null or a zero-length array is stored as ""
		// and reads back as null.
		String tmp = "";
		if(value != null && value.length != 0)
		{
			tmp = json.toJson(value);
		}

		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_string.put(stringValue, tmp);

		_prefs.putString(stringValue, tmp);


		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveIntegerArrayValue(String stringValue, int value[])
	{
		SaveIntegerArrayValue(stringValue, value, _immediantlyFlush);
	}




	//--------------------------------------------------------------------------------
	public float[] GetSavedFloatArrayValue(String stringValue, float defaultValue[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		float result[] = null;
		// Uses the same caching and JSON rules as the integer array getter.
		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush && _hashMap_string.containsKey(stringValue) == true)
		{
			String value = _hashMap_string.get(stringValue);
			if(value != null && !value.isEmpty())
			{
				result = json.fromJson(float[].class, value);
			}
			return result;
		}

		boolean doFlush = _prefs.contains(stringValue) == false;

		String tmp = "";
		if(defaultValue != null && defaultValue.length != 0)
		{
			tmp = json.toJson(defaultValue);
		}		

		String value = _prefs.getString(stringValue, tmp);
		if(value != null && !value.isEmpty())
		{
			result = json.fromJson(float[].class, value);
		}

		_hashMap_string.put(stringValue, value);


		if(doFlush == true && immediantlyFlush == true)
			Flush();

		return result;

	}
	public float[] GetSavedFloatArrayValue(String stringValue, float defaultValue[])
	{
		return GetSavedFloatArrayValue(stringValue, defaultValue, _immediantlyFlush);
	}
	public float[] GetSavedFloatArrayValue(String stringValue)
	{
		return GetSavedFloatArrayValue(stringValue, null);
	}

	//--------------------------------------------------------------------------------
	public void SaveFloatArrayValue(String stringValue, float value[], boolean immediantlyFlush)
	{
		Json json = new Json(); 

		String tmp = "";
		// A null or zero-length array is stored as "" and reads back as null.
		if(value != null && value.length != 0)
		{
			tmp = json.toJson(value);
		}

		if(AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush)
			_hashMap_string.put(stringValue, tmp);

		_prefs.putString(stringValue, tmp);


		if(immediantlyFlush == true)
			Flush();
	}
	public void SaveFloatArrayValue(String stringValue, float value[])
	{
		SaveFloatArrayValue(stringValue, value, _immediantlyFlush);
	}

	//--------------------------------------------------------------------------------	
	public void Flush()
	{
		// The caches are dropped only when the instance default is deferred. After that, the next
		// read of each key goes back to Preferences.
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
		// Empties the stored preferences, then flushes. In deferred mode the flush also empties
		// the caches, so no stale values remain.
		_prefs.clear();
		Flush();
	}

}
