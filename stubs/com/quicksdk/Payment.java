/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;

import java.util.UUID;

/** Runs the BEFORE_PAY plugins, then answers unpaid: no billing service runs here. */
public class Payment {
    private static final Payment instance = new Payment();

    private boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only: make the next payments answer paid. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        if (User.getInstance().userInfo == null) {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "not logged in", "");
            return;
        }
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_PAY, activity, orderInfo, roleInfo,
                User.getInstance().userInfo);
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(),
                    orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
