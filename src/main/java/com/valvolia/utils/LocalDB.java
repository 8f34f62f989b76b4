package com.valvolia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

/**
 * Local DataBase, encapsulates SharedPreferences to store data.
 */
public final class LocalDB {
    /**
     * Both fields stay null until Init runs. Every getter and setter checks editor through
     * hasInit.
     */
    private static SharedPreferences db = null;
    private static SharedPreferences.Editor editor = null;
    private static final String DB_NAME = "MYLOCALDB";
    private static final String TAG = "LOCALDB";
    private final static String E_HASNT_INIT = "You have to init LocalDB first.";

    /**
     * Get float value of key.
     * If key is't in LocalDB, return defValue.
     *
     * @param key      the flag of data.
     * @param defValue default float value.
     * @return float value in LocalDB, return defValue if key isn't in LocalDB.
     */
    public static float get(String key, float defValue) {
        // Before Init, every getter returns defValue and logs an error; it does not throw.
        return hasInit() ? db.getFloat(key, defValue) : defValue;
    }

    /**
     * Get int value of key.
     * If key is't in LocalDB, return defValue.
     *
     * @param key      the flag of data.
     * @param defValue default int value.
     * @return int value in LocalDB, return defValue if key isn't in LocalDB.
     */
    public static int get(String key, int defValue) {
        return hasInit() ? db.getInt(key, defValue) : defValue;
    }

    /**
     * Get long value of key.
     * If key is't in LocalDB, return defValue.
     *
     * @param key      the flag of data.
     * @param defValue default long value.
     * @return long value in LocalDB, return defValue if key isn't in LocalDB.
     */
    public static long get(String key, long defValue) {
        return hasInit() ? db.getLong(key, defValue) : defValue;
    }

    /**
     * Get String value of key.
     * If key is't in LocalDB, return defValue.
     *
     * @param key      the flag of data.
     * @param defValue default String value.
     * @return String value in LocalDB, return defValue if key isn't in LocalDB.
     */
    public static String get(String key, String defValue) {
        return hasInit() ? db.getString(key, defValue) : defValue;
    }

    /**
     * Get Set value of key.
     * If key is't in LocalDB, return defValue.
     *
     * @param key      the flag of data.
     * @param defValue default Set value.
     * @return Set value in LocalDB, return defValue if key isn't in LocalDB.
     */
    public static Set get(String key, Set defValue) {
        // The raw Set must hold only Strings, because it goes through getStringSet and
        // putStringSet.
        return hasInit() ? db.getStringSet(key, defValue) : defValue;
    }

    /**
     * Get boolean value of key.
     * If key is't in LocalDB, return defValue.
     *
     * @param key      the flag of data.
     * @param defValue default boolean value.
     * @return boolean value in LocalDB, return defValue if key isn't in LocalDB.
     */
    public static boolean get(String key, boolean defValue) {
        return hasInit() ? db.getBoolean(key, defValue) : defValue;
    }

    /**
     * Determine whether key is in LocalDB.
     *
     * @param key the flag of data.
     * @return Return true if LocalDB has this key.
     * Return false if not.
     */
    public static boolean has(String key) {
        // Before Init, has() reports false even if the key was stored in an earlier run.
        return hasInit() ? db.contains(key) : false;
    }

    /**
     * Only the first call has any effect. Later calls keep the first preferences and the first
     * editor, even if a different Activity is passed.
     */
    public static void Init(Activity act) {
		if (db == null) {
			// 初始化
			db = act.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
			// One shared editor collects every set() from all callers until save() commits them
			// together.
			editor = db.edit();
		}
	}

    /**
     * Commit all values set since the last save.
     */
    public static void save() {
		if (hasInit()) {
			// commit() writes synchronously on the calling thread. Its boolean result is ignored.
			editor.commit();
		}
	}

    /**
     * Set float value of key in LocalDB.
     *
     * @param key      the flag of data.
     * @param newValue float value to be stored; it is added if key isn't in localDb,
     *                 it overrides the old value if key is in localDb. Call save() to commit.
     */
    public static void set(String key, float newValue) {
        if (hasInit()) {
			// Before Init, values are dropped silently apart from a log entry. After Init, they
			// are not persisted until save() is called.
			editor.putFloat(key, newValue);
		}
    }

    /**
     * Set int value of key in LocalDB.
     *
     * @param key      the flag of data.
     * @param newValue int value to be stored; it is added if key isn't in localDb,
     *                 it overrides the old value if key is in localDb. Call save() to commit.
     */
    public static void set(String key, int newValue) {
        if (hasInit()) {
			editor.putInt(key, newValue);
		}
    }

    /**
     * Set long value of key in LocalDB.
     *
     * @param key      the flag of data.
     * @param newValue long value to be stored; it is added if key isn't in localDb,
     *                 it overrides the old value if key is in localDb. Call save() to commit.
     */
    public static void set(String key, long newValue) {
        if (hasInit()) {
			editor.putLong(key, newValue);
		}
    }

    /**
     * Set String value of key in LocalDB.
     *
     * @param key      the flag of data.
     * @param newValue String value to be stored; it is added if key isn't in localDb,
     *                 it overrides the old value if key is in localDb. Call save() to commit.
     */
    public static void set(String key, String newValue) {
        if (hasInit()) {
			editor.putString(key, newValue);
		}
    }

    /**
     * Set Set value of key in LocalDB.
     *
     * @param key      the flag of data.
     * @param newValue Set value to be stored; it is added if key isn't in localDb,
     *                 it overrides the old value if key is in localDb. Call save() to commit.
     */
    public static void set(String key, Set newValue) {
        if (hasInit()) {
			editor.putStringSet(key, newValue);
		}
    }

    /**
     * Set boolean value of key in LocalDB.
     *
     * @param key      the flag of data.
     * @param newValue boolean value to be stored; it is added if key isn't in localDb,
     *                 it overrides the old value if key is in localDb. Call save() to commit.
     */
    public static void set(String key, boolean newValue) {
        if (hasInit()) {
			editor.putBoolean(key, newValue);
		}
    }

    private static boolean hasInit() {
		// This checks editor rather than db, but Init always sets both together.
		if (editor == null) {
			Log.e(TAG, E_HASNT_INIT);
			return false;
		}
		return true;
	}
}
