/*
 * Stores single boolean, string and int values in SharedPreferences, opening a separate private
 * preferences file named after each key and storing the value under that same key. Reads fall back
 * to false, an empty string or 0 when nothing is stored. Writes use commit, so they finish on the
 * calling thread before the method returns. The key constants are used exactly as written, leading
 * spaces included, as both file name and key.
 */
package com.taltetra.mappstreetmaster.store.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltetra.mappstreetmaster.application.MyApplicaion;

public abstract class Prefs {
    public static final String ON_EXIT = " OnExit";
    public static final String INST_COUNTER = " instCounter";
    public static final String START_AD_ONCE = "startAdOnce";

    public static boolean getBoolean(String key) {
        return MyApplicaion.mContext
                .getSharedPreferences(key, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static void save(String key, boolean value) {
        MyApplicaion.mContext
                .getSharedPreferences(key, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public static String getString(String key) {
        return MyApplicaion.mContext
                .getSharedPreferences(key, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void save(String key, String value) {
        MyApplicaion.mContext
                .getSharedPreferences(key, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * If the stored value under this key is not an int, getInt throws ClassCastException; the
     * catch turns that, and any other exception, into 0.
     */
    public static int getInt(String key) {
        SharedPreferences sp = MyApplicaion.mContext
                .getSharedPreferences(key, Context.MODE_PRIVATE);

        int result = 0;
        try {
            result = sp.getInt(key, 0);
        } catch (Exception ignored) {
        }

        return result;
    }

    public static void save(String key, int value) {
        MyApplicaion.mContext
                .getSharedPreferences(key, Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }
}
