/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

public interface LYInitListener {
    void onInitResult(int result, String msg);

    void onLoginResult(int result, UToken uToken);

    void onLogout();

    void onSwitchAccount(UToken uToken);

    void onPayResult(int result, String msg);

    void onExit(int result);

    void onRealNameResult(LRealNameInfo realNameInfo);
}
