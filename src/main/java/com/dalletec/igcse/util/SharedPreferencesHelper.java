/*
 * One process-wide wrapper over a single private SharedPreferences file. getInstance builds it
 * once, and every call after that reuses it whatever context is passed. Writes go through apply().
 */
package com.dalletec.igcse.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preferences file. An unset string reads as "".
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "igcse_data";
    private static SharedPreferencesHelper instance;
    private final SharedPreferences sp;

    private SharedPreferencesHelper(Context context) {
        // The application context is stored rather than the caller's, so the singleton keeps no
        // activity alive.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Being synchronized stops two threads from each creating an instance.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context);
        }
        return instance;
    }

    public void putStringValue(String key, String value) {
        // apply() writes to disk in the background, but getStringValue sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void RemoveValue(Context context, String key) {
        sp.edit().remove(key).apply();
    }
}
