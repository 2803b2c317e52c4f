/*
 * Wraps one private preferences file: the putters write int or string values, and the getters read
 * them back. Every access records the application context, so that getOutsideState can read later
 * without being given one.
 */
package com.torrevan.tools.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences for the values that Patch stores from the server's content.
 */
public class SPTool {
    private static final String NAME = "global_announcement";
    /** The context that SPTool was last given, for getOutsideState. */
    private static Context lastContext;

    private static SharedPreferences preferences(Context context) {
        // Keeping the application context rather than the given one avoids holding on to an
        // activity; getOutsideState still answers false until some other SPTool method has run.
        lastContext = context.getApplicationContext();
        return lastContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, int value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** A switch that Patch has not stored counts as open. */
    private static int getSwitch(Context context, String key) {
        // Reading through getAll instead of getInt means a value stored under the key as a string
        // counts as open, instead of throwing ClassCastException.
        Object value = preferences(context).getAll().get(key);
        return value instanceof Integer ? (Integer) value : CommonSettings.NoticeSwitchType.OPEN.getType();
    }

    public static int getNoticeSwitchBeforeLogin(Context context) {
        return getSwitch(context, "noticeSwitchBeforeLogin");
    }

    public static int getNoticeSwitchAfterLogin(Context context) {
        return getSwitch(context, "noticeSwitchAfterLogin");
    }

    public static int getFacePhotoSwitchBeforeLogin(Context context) {
        return getSwitch(context, "facePhotoSwitchBeforeLogin");
    }

    public static int getFacePhotoSwitchAfterLogin(Context context) {
        return getSwitch(context, "facePhotoSwitchAfterLogin");
    }

    /**
     * Whether the link opens in an outside browser: Patch stored 1 under it. It reads through the
     * context that SPTool was last given; before any, the answer is false.
     */
    public static boolean getOutsideState(String url) {
        if (lastContext == null) {
            return false;
        }
        // Only an int 1 matches; the string "1" written by the String putValue gives false.
        return Integer.valueOf(1).equals(preferences(lastContext).getAll().get(url));
    }
}
