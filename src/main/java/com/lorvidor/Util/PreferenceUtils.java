package com.lorvidor.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the app's default SharedPreferences, so every caller shares one store. No
 * method throws: any exception is logged under TAG and a fallback is used.
 */
public final class PreferenceUtils {

    // constant value
    private static final String TAG = PreferenceUtils.class.getSimpleName();

    /**
     * checks whether a key exists in a SharedPreferences
     *
     * @param mContext
     * @param key
     * @return
     */
    public static boolean contains(Context mContext, String key) {
        try {
            // Returns false both when the key is absent and when the lookup itself failed.
            return pref(mContext).contains(key);

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }

        return false;
    }

    /**
     * returns data from preference, stored as string
     *
     * @param mContext
     * @param key
     * @return
     */
    public static String getString(Context mContext, String key, String defaultValue) {
        try {
            // Reading a key stored under another type throws ClassCastException, which is caught
            // here. For example, after writeInt(ctx, "k", 5), getString(ctx, "k", "x") returns
            // "x".
            return pref(mContext).getString(key, defaultValue);

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
            return defaultValue;
        }
    }

    /**
     * returns data from preference, stored as boolean
     *
     * @param mContext
     * @param key
     * @return
     */
    public static boolean getBoolean(Context mContext, String key, boolean defaultValue) {
        try {
            return pref(mContext).getBoolean(key, defaultValue);

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
            return defaultValue;
        }
    }

    /**
     * returns data from preference, stored as int
     *
     * @param mContext
     * @param key
     * @return
     */
    public static int getInt(Context mContext, String key, int defaultValue) {
        try {
            // Values are not converted between types: a key written with writeLong or writeFloat
            // returns defaultValue here.
            return pref(mContext).getInt(key, defaultValue);

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
            return defaultValue;
        }
    }

    /**
     * returns data from preference, stored as long
     *
     * @param mContext
     * @param key
     * @return
     */
    public static long getLong(Context mContext, String key, long defaultValue) {
        try {
            return pref(mContext).getLong(key, defaultValue);

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
            return defaultValue;
        }
    }

    /**
     * returns data from preference, stored as float
     *
     * @param mContext
     * @param key
     * @return
     */
    public static float getFloat(Context mContext, String key, float defaultValue) {
        try {
            return pref(mContext).getFloat(key, defaultValue);

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
            return defaultValue;
        }
    }


    /**
     * stores a preference value under a given key
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void writeString(Context mContext, String key, String value) {
        try {
            // commit() writes to storage before returning, on the calling thread, and its result
            // is not passed to callers. Putting a key replaces any earlier value under it,
            // whatever its type.
            pref(mContext).edit().putString(key, value).commit();

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }
    }

    /**
     * stores a preference value under a given key
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void writeBoolean(Context mContext, String key, boolean value) {
        try {
            pref(mContext).edit().putBoolean(key, value).commit();

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }
    }

    /**
     * stores a preference value under a given key
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void writeInt(Context mContext, String key, int value) {
        try {
            pref(mContext).edit().putInt(key, value).commit();

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }
    }

    /**
     * stores a preference value under a given key
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void writeLong(Context mContext, String key, long value) {
        try {
            pref(mContext).edit().putLong(key, value).commit();

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }
    }

    /**
     * stores a preference value under a given key
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void writeFloat(Context mContext, String key, float value) {
        try {
            pref(mContext).edit().putFloat(key, value).commit();

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }
    }


    /**
     * remove preference value
     *
     * @param mContext
     * @param key
     */
    public static void remove(Context mContext, String key) {
        try {
            // Removing a key that is not present is not an error.
            pref(mContext).edit().remove(key).commit();

        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString());
        }
    }

    /**
     * returns the default shared application preference
     *
     * @param mContext
     * @return
     */
    private static SharedPreferences pref(Context mContext) {
        // The platform picks the file name and mode. The store is looked up again on every call
        // rather than held in a field.
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

}
