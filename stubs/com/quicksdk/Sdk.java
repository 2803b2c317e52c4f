/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.plugin.IPluginInit;
import com.quicksdk.plugin.PluginManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Init and lifecycle. Its settings come from assets/quicksdk.properties: the plugin registrars to
 * load, the channel type, and whether the channel shows its own exit dialog.
 */
public class Sdk {
    private static final String TAG = "QuickSDK";
    private static final Sdk instance = new Sdk();

    final Properties config = new Properties();
    private boolean pluginsLoaded;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().initNotifier.onFailed("product code and key are required", "");
            return;
        }
        if (!pluginsLoaded) {
            try (InputStream in = activity.getAssets().open("quicksdk.properties")) {
                config.load(in);
            } catch (IOException e) {
                Log.e(TAG, "quicksdk.properties not read", e);
            }
            for (String registrar : config.getProperty("plugins", "").split(",")) {
                try {
                    ((IPluginInit) Class.forName(registrar.trim()).getConstructor().newInstance())
                            .registerPlugins(PluginManager.getInstance());
                } catch (Exception e) {
                    Log.e(TAG, "plugin registrar not loaded: " + registrar, e);
                }
            }
            pluginsLoaded = true;
        }
        QuickSDK.getInstance().initNotifier.onSuccess();
    }

    /** true: the channel shows its own exit dialog. */
    public boolean isSDKShowExitDialog() {
        return Boolean.parseBoolean(config.getProperty("showExitDialog"));
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
