/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Channel functions: 105 real-name query, 108 share. */
public class Extend {
    private static final Extend instance = new Extend();

    private JSONObject realNameAnswer;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return Integer.parseInt(Sdk.getInstance().config.getProperty("channelType", "0"));
    }

    public boolean isFunctionSupported(int functionCode) {
        return functionCode == 105 || functionCode == 108;
    }

    /** For tests only: the answer that the next real-name queries get. */
    public void setRealNameAnswerForTest(JSONObject answer) {
        realNameAnswer = answer;
    }

    /** 105 answers the guest as not verified unless a test set another answer. */
    public void callFunctionWithParamsCallBack(Activity activity, int functionCode, BaseCallBack callBack) {
        if (functionCode != 105) {
            callBack.onFailed("unsupported function " + functionCode);
            return;
        }
        JSONObject answer = realNameAnswer;
        if (answer == null) {
            answer = new JSONObject();
            try {
                answer.put("uid", User.getInstance().userInfo == null ? "" : User.getInstance().userInfo.getUID());
                answer.put("age", 0).put("realName", false).put("resumeGame", true).put("other", "");
            } catch (JSONException e) {
                callBack.onFailed(e.getMessage());
                return;
            }
        }
        callBack.onSuccess(answer);
    }

    public void callFunctionWithParams(Activity activity, int functionCode, Object... params) {
        Log.i("QuickSDK", "function " + functionCode + ": " + params[0]);
    }
}
