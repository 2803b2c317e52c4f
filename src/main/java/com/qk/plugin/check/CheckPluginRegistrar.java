/*
 * Hands PluginManager a new CheckPlugin under the BEFORE_PAY node when registerPlugins is called;
 * TAG only labels the log line.
 */
package com.qk.plugin.check;

import android.util.Log;

import com.quicksdk.plugin.IPluginInit;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;

/**
 * Registers the check plugin to run before payment.
 *
 */
public final class CheckPluginRegistrar implements IPluginInit{
	public static final String TAG = "com.qk.plugin.check";

	@Override
	public final void registerPlugins(PluginManager pluginManager) {
		Log.d(TAG,"registerPlugins");
		pluginManager.registerPlugin(PluginNode.BEFORE_PAY, new CheckPlugin());
	}

}
