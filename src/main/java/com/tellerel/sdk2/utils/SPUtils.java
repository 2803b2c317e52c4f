/*
 * Reads and writes the SDK's private preferences file through KyzhSdk's application context, so
 * KyzhSdk.onCreate must have run first. Every write uses apply, which returns before the data
 * reaches disk.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellerel.sdk2.init.KyzhSdk;

/**
 * The SDK's preferences: the first-show, auto-login and float flags, and the saved login.
 */
public class SPUtils {
    private static final String FIRST_SHOW = "first_show";

    private static SharedPreferences preferences() {
        return KyzhSdk.Kyzhcontext.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    /** True until the user has agreed to the pacts. */
    public static boolean getSPFirstShow() {
        // A missing key reads as true, so after the app's data is cleared the pacts count as
        // unseen again.
        return preferences().getBoolean(FIRST_SHOW, true);
    }

    public static void setSPFirstShow() {
        preferences().edit().putBoolean(FIRST_SHOW, false).apply();
    }

    public static void setSPAutoLogin(boolean autoLogin) {
        preferences().edit().putBoolean("auto_login", autoLogin).apply();
    }

    public static void setFloatShow(boolean floatShow) {
        preferences().edit().putBoolean("float_show", floatShow).apply();
    }

    public static void saveLogin(String token, String sessionId, String account) {
        // A single editor, so the three values are stored together.
        preferences().edit().putString("token", token).putString("session_id", sessionId)
                .putString("account", account).apply();
    }

    /** Clears the saved login; the flags stay. */
    public static void clean() {
        // Uses the same three key names saveLogin writes; if a key is renamed in only one of the
        // two places, a stale value is left behind.
        preferences().edit().remove("token").remove("session_id").remove("account").apply();
    }
}
