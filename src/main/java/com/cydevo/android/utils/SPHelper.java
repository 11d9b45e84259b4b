/*
 * Thin reader over the private "setting" SharedPreferences file; each getInstance call builds a
 * new wrapper, and each getter returns a fixed default (empty string, 0, 0.0f or false) when the
 * key is absent.
 */
package com.cydevo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: SPHelper
 */
public class SPHelper{

    private final String SETTING = "setting";

    private SharedPreferences sp = null;

    public SPHelper(Context context) {
        sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }

    public static SPHelper getInstance(Context context) {
        return new SPHelper(context);
    }

    /**
     * Changes made through the returned Editor persist only once the caller commits or applies
     * them.
     */
    public SharedPreferences.Editor getEditor() {
        return sp.edit();
    }


    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0.0f);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
