/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk.plugin;

public enum PluginNode {
    BEFORE_PAY
}
