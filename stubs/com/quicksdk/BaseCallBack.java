/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
