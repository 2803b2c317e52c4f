/*
 * Each instance prefixes its tag with Kyzh and writes through android.util.Log, and one static
 * level shared by all instances decides which calls pass.
 */
package com.tellerel.sdk2.utils.log;

import android.util.Log;

/**
 * The SDK's logger: it writes under "Kyzh" plus the tag, from the lowest level set on.
 */
public class LogU {
    /** An android.util.Log priority; 0 writes every level. */
    private static int logLevel = 0;
    private final String tag;

    private LogU(String tag) {
        this.tag = "Kyzh" + tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public void v(String msg) {
        // Log.VERBOSE is 2, DEBUG 3, INFO 4 and ERROR 6, so with level 4 the v and d calls are
        // dropped and i and e are written.
        if (logLevel <= Log.VERBOSE) Log.v(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        if (logLevel <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        if (logLevel <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        if (logLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
