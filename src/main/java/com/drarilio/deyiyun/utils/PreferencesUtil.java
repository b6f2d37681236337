/*
 * Thin wrappers over private SharedPreferences files, looked up by name on every call.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in a named SharedPreferences file ("user" holds the login, the language and
 * the app's flags).
 */
public class PreferencesUtil {

    /**
     * The stored value, or null when nothing has been saved under the key.
     */
    public static String getString(Context context, String fileName, String key) {
        return prefs(context, fileName).getString(key, null);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        // apply writes to disk in the background, but a following getString in the same process
        // already sees the new value.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String fileName, String key) {
        // Removing a key that is not there does nothing.
        prefs(context, fileName).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
