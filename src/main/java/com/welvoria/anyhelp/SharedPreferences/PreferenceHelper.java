/*
 * Static helpers over one Android SharedPreferences store. Setters write a single key, getters
 * read one key with a fixed default, and clearPreference empties the store. A double goes in as
 * text and comes back only through getValue1, while an int goes in natively and is read through
 * getValue. Reading a key with a getter of another type than it was written with makes
 * SharedPreferences throw ClassCastException.
 */
package com.welvoria.anyhelp.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method here reads or writes one private preferences file named by Sport_PREF.
 * commit() writes to disk before returning.
 */
public class PreferenceHelper {
    /**
     * File name shared by every method; PreferenceHelperForFirstTimeInstall uses a different name,
     * so the two stores never see each other's keys.
     */
    public static final String Sport_PREF = "anyhelp";

    public static void setValue(Context context, String key, String value) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        editer.putString(key, value);
        editer.commit();
    }

    public static void setValue(Context context, String key, double value) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        // Stored via String.valueOf, so 2.5 is saved as "2.5". getValue cannot read it back; use
        // getValue1 and parse the text.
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
        // An absent key reads as false, the same as a stored false.
        return sharedPrefrence.getBoolean(key, false);
    }

    public static int getValue(Context context, String key) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        // An absent key reads as 0, which cannot be told apart from a stored 0.
        return sharedPrefrence.getInt(String.valueOf(key), 0);
    }

    public static String getValue1(Context context, String key) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        // Returns null when the key is absent, so callers must check before calling String methods
        // on the result.
        return sharedPrefrence.getString(key, null);
    }

    public static void clearPreference(Context context) {
        SharedPreferences sharedPrefrence = context.getSharedPreferences(Sport_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = sharedPrefrence.edit();
        // Removes every key in this store, whichever caller wrote it.
        editer.clear();
        editer.commit();
    }
}
