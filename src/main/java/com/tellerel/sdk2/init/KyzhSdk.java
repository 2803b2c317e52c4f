/*
 * Runs as the app's Application, so onCreate fires before any activity starts. It keeps the
 * application context for the SDK's preferences and permission check, and marks the integration as
 * done in SdkState.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tellerel.sdk2.SdkState;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's Application, named in the game's manifest.
 */
public class KyzhSdk extends Application {
    public static Context Kyzhcontext;
    /** The SDK's own pages. */
    public static List<Activity> activitys = new ArrayList<>();
    /** Every activity created since init and not destroyed yet. */
    public static List<Activity> finishActivitys = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Kyzhcontext = getApplicationContext();
        SdkState.integrationOk = true;
    }
}
