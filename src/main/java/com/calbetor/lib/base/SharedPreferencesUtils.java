package com.calbetor.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file; put() collects values that commit() writes. */
public class SharedPreferencesUtils {
    private final SharedPreferences preferences;
    /**
     * Created on the first put and reused, so values gather until commit.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public float get(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void put(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    /**
     * Writes on the calling thread. It returns true when nothing was put. get sees put values only
     * after a successful commit.
     */
    public boolean commit() {
        return editor == null || editor.commit();
    }
}
