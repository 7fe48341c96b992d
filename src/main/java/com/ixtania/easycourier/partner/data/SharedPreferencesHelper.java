package com.ixtania.easycourier.partner.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (user, language, push id). OrdersActivity keeps its own "myPrefs" file
 * apart from these.
 */
public class SharedPreferencesHelper {
    private static final String PREFS_NAME = "EasyCourierPrefs";

    private static SharedPreferences prefs(Context context) {
        // All helpers share one private file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putSharedPreferencesString(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getSharedPreferencesInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putSharedPreferencesInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Clears all of these values; logout (OrdersActivity) writes "LANGUAGE" back afterwards.
     */
    public static void clearAllData(Context context) {
        // Also removes SKIPPED_VERSION, so an update the user skipped is offered again.
        prefs(context).edit().clear().apply();
    }
}
