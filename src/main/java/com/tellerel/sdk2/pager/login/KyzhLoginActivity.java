/*
 * Signs a player in as soon as the page opens, with no input from them. It makes a fresh token,
 * session and guest name, stores them in SdkState and the preferences, starts KyzhService, reports
 * the name to the game and closes.
 */
package com.tellerel.sdk2.pager.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.service.KyzhService;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Kyzh sign-in page (the sign-in service is not rebuilt): it signs in a guest
 * with a generated token, session and sub-account, reports the sub-account through the game's
 * AccountListener, and finishes.
 */
public class KyzhLoginActivity extends KyzhBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, KyzhLoginActivity.class);
        // From a context that is not an activity, such as the application, starting an activity
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A random UUID with its dashes removed, which leaves 32 hex characters.
        SdkState.token = UUID.randomUUID().toString().replace("-", "");
        SdkState.sessionId = UUID.randomUUID().toString();
        // nextInt(900000) gives 0 to 899999, so the name runs from guest100000 to guest999999 and
        // always has six digits.
        SdkState.account = "guest" + (100000 + new Random().nextInt(900000));
        SdkState.floatEnabled = true;
        SPUtils.saveLogin(SdkState.token, SdkState.sessionId, SdkState.account);
        startService(new Intent(this, KyzhService.class));
        // KyzhLib.accountListener must be set before this page opens.
        KyzhLib.accountListener.success(SdkState.account);
        finish();
    }
}
