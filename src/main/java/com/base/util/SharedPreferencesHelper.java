/*
 * Caches one wrapper per preference file name, so every getHelper call for a name shares one
 * SharedPreferences instance. That instance is opened in private mode with the application
 * context. Readers return a default for a null or absent key. Writers call commit, so each write
 * is synchronous and its boolean says whether it was saved.
 */
package com.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesHelper {
	private final static String defaultPreferenceName = "default_preference";
	/**
	 * Created lazily inside the synchronized getHelper and keyed by preference file name.
	 */
	private static Map<String, SharedPreferencesHelper> helpers;
	private SharedPreferences preferences;

	public static synchronized SharedPreferencesHelper getHelper(Context context) {
		return getHelper(context, defaultPreferenceName);
	}

	public static synchronized SharedPreferencesHelper getHelper(Context context, String preferenceName) {
		if (preferenceName != null && context != null) {
			if (helpers == null)
				helpers = new HashMap<String, SharedPreferencesHelper>();
			if (!helpers.containsKey(preferenceName)) {
				// The application context is stored, so a cached helper does not keep an Activity
				// alive.
				context = context.getApplicationContext();
				SharedPreferencesHelper helper = new SharedPreferencesHelper(context, preferenceName);
				helpers.put(preferenceName, helper);
			}
			return helpers.get(preferenceName);
		}
		// A null context or name gives null, so callers must check before use.
		return null;
	}

	private SharedPreferencesHelper(Context context, String preferenceName) {
		preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	public String readPreference(String valueName) {
		if (valueName != null)
			return preferences.getString(valueName, null);
		return null;
	}
	
	public String readPreference(String valueName, String defValue) {
		if (valueName != null)
			return preferences.getString(valueName, defValue);
		return defValue;
	}

	public boolean writePreference(String valueName, String value) {
		// A null value is not written and does not remove the key; the call just returns false.
		if (valueName != null && value != null)
			return preferences.edit().putString(valueName, value).commit();
		return false;
	}

	public boolean containPreference(String key) {
		if (key != null)
			return preferences.contains(key);
		return false;
	}
	
	public boolean removePreference(String key) {
		if (key != null)
			return preferences.edit().remove(key).commit();
		return false;
	}
	
	public boolean writeLongToPreference(String valueName, long value) {
		if (valueName != null)
			return preferences.edit().putLong(valueName, value).commit();
		return false;
	}

	public long readLongFromPreference(String valueName) {
		// A missing key reads as -1, the same as a stored -1.
		if (valueName != null)
			return preferences.getLong(valueName, -1);
		return -1L;
	}

	public boolean writeBooleanToPreference(String valueName, boolean value) {
		if (valueName != null)
			return preferences.edit().putBoolean(valueName, value).commit();
		return false;
	}

	public boolean readBooleanFromPreference(String valueName, boolean defValue) {
		if (valueName != null)
			return preferences.getBoolean(valueName, defValue);
		// A null name returns false whatever defValue is.
		return false;
	}

	public boolean writeIntToPreference(String key, int value) {
		if (key != null)
			return preferences.edit().putInt(key, value).commit();
		return false;
	}

	public int readIntFromPreference(String key) {
		// A missing key reads as 0; the overload below takes another default.
		if (key != null)
			return preferences.getInt(key, 0);
		return 0;
	}

	public int readIntFromPreference(String key, int defaultValue) {
		if (key != null)
			return preferences.getInt(key, defaultValue);
		return defaultValue;
	}

	public void clearPreference() {
		// Clears every key in this one file synchronously.
		preferences.edit().clear().commit();
	}

	public SharedPreferences getSharedPreferences() {
		return preferences;
	}
}
