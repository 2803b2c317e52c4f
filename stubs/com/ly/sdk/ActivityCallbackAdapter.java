/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/** Lifecycle calls that LYSDK forwards to the plugin that set this callback. */
public class ActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
