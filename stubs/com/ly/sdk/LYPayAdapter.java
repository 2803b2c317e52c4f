/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk;

/** Base of the pay plugin, after LYUserAdapter: the host routes pay to it. */
public abstract class LYPayAdapter {
    public abstract boolean isSupportMethod(String methodName);

    public void pay(PayParams data) {
    }
}
