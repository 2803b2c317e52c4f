/*
 * Checks the switch on every call rather than caching it, so turning logging on or off takes
 * effect at once; messages logged while it is off are dropped, not kept.
 */
package com.torrevan.tools.tool;

import android.util.Log;

/**
 * Logs under CommonSettings' tag while its showLog is on.
 */
public class LogTool {
    public static void d(String msg) {
        if (CommonSettings.getInstance().isShowLog()) {
            Log.d(CommonSettings.getInstance().getTag(), msg);
        }
    }

    public static void e(String msg) {
        if (CommonSettings.getInstance().isShowLog()) {
            Log.e(CommonSettings.getInstance().getTag(), msg);
        }
    }
}
