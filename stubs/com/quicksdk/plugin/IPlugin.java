/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk.plugin;

import com.quicksdk.BaseCallBack;

public interface IPlugin {
    void callPlugin(Object... args);

    void callPlugin(BaseCallBack callBack, Object... args) throws Exception;
}
