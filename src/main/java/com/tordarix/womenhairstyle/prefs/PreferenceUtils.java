/*
 * Static helpers that read and write strings in one private SharedPreferences file named
 * PEOPLE_PREFERENCES, looked up afresh from the given Context on every call.
 */
package com.tordarix.womenhairstyle.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static void saveString(Context context, String key, String message) {
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // ignored.
        getEditor(context).putString(key, message).commit();
    }

    public static String getString(Context context, String key, String optionalMessage) {
        return getPreferences(context).getString(key, optionalMessage);
    }

    public static SharedPreferences getPreferences(Context context) {

        return  context.getSharedPreferences("PEOPLE_PREFERENCES",Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
