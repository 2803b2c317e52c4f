/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk;

/** Base of the user plugin: sign-in, role report and real-name calls that the host routes to it. */
public abstract class LYUserAdapter {
    public abstract boolean isSupportMethod(String methodName);

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void queryAntiAddiction() {
    }

    public void queryRealNameInfo() {
    }
}
