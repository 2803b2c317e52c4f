/*
 * Share adapter that reports no method as supported but still forwards share requests to
 * CSSuperSDKSDK on the main thread.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.IShare;
import com.ly.sdk.LYSDK;
import com.ly.sdk.ShareParams;

public class ShareSDKShare implements IShare {

    private Activity context;

    @Override
    public boolean isSupportMethod(String methodName) {

        return false;
    }

    public ShareSDKShare(Activity activity) {
        context = activity;
    }

    @Override
    public void share(final ShareParams shareParams) {
        // The share call is posted to the main thread and uses the activity given at construction.
        LYSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.e("LYSDK", "开始share");
                CSSuperSDKSDK.getInstance().share(context, shareParams);
            }
        });
    }
}
