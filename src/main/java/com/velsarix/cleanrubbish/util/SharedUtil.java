package com.velsarix.cleanrubbish.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in one SharedPreferences file. init must run first; AppContext calls it at
 * the start of onCreate.
 */
public class SharedUtil {
    private static final String FILE_NAME = "cleanrubbish";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so getString returns null for it afterwards.
     */
    public static void putString(String key, String value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        return sp.getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
