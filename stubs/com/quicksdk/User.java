/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

/** Signs in a guest: no account service runs here. */
public class User {
    private static final User instance = new User();

    UserInfo userInfo;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String uid = String.valueOf(100000 + new Random().nextInt(900000));
        userInfo = new UserInfo(uid, "guest" + uid, UUID.randomUUID().toString().replace("-", ""));
        QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        userInfo = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i("QuickSDK", "setGameRoleInfo role " + roleInfo.getGameRoleID() + " createRole " + isCreateRole);
    }
}
