/*
 * The same key-value helpers as PreferenceHelper, but backed by a separate preferences file whose
 * name is this class's Sport_PREF. clearPreference here leaves PreferenceHelper's keys alone, and
 * the reverse holds too. Unlike the other helper, getValue takes an Integer key and turns it into
 * text before the lookup.
 */
package com.welvoria.anyhelp.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelperForFirstTimeInstall {
    /**
     * Differs from PreferenceHelper.Sport_PREF, so values written here are invisible to that
     * class.
     */
    public static final String Sport_PREF = "any";

    public static void setValue(Context context, String key, String value) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        editer.putString(key, value);
        editer.commit();
    }

    public static void setValue(Context context, String key, double value) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        // Saved as text, so 0.5 becomes "0.5"; read it back with getValue1 and parse it.
        editer.putString(key, String.valueOf(value));
        editer.commit();
    }

    public static void setValue(Context context, String key, int value) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        editer.putInt(key, value);
        editer.commit();
    }

    public static void setBoolean(final Context context, final String key, final boolean value) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        editer.putBoolean(key, value);
        editer.commit();
    }

    public static boolean getBoolean(final Context context, final String key) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        // An absent key reads as false.
        return sharedPrefrence.getBoolean(key, false);
    }

    public static int getValue(Context context, Integer key) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        // String.valueOf turns the Integer into the key name, so key 5 reads the entry "5" and a
        // null key reads the entry "null". An absent entry gives 0.
        return sharedPrefrence.getInt(String.valueOf(key), 0);
    }

    public static String getValue1(Context context, String key) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return sharedPrefrence.getString(key, null);
    }

    public static void clearPreference(Context context) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        // Empties only this store; PreferenceHelper's file is untouched.
        editer.clear();
        editer.commit();
    }
}
