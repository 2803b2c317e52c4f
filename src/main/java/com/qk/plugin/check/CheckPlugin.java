/*
 * Runs before a payment. It gathers the user, order and role data passed in args and sends them
 * through Connect.extramsNetApi to /v3/api/jianchaLayLx, inside a Runnable given to k.a().a. If
 * the response has otherPayType 2 with an sfzfh5LayUrl, it opens CheckActivity on that url. Every
 * other outcome, errors included, is only logged or ignored, so the caller gets no signal back.
 * The activity field holds the most recent caller and is read later by the Runnable.
 */
package com.qk.plugin.check;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.net.ApiResult;
import com.quicksdk.net.Connect;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.utility.d;
import com.quicksdk.utility.k;
import com.quicksdk.utility.l;

import java.util.HashMap;

import org.json.JSONObject;

public final class CheckPlugin implements IPlugin {
    public Activity activity = null;
    private Connect connect = Connect.getInstance();

    @Override
    public final void callPlugin(Object... args) {
        Log.d("com.qk.plugin.check", "start check");
        // args must hold, in this order, an Activity, an OrderInfo, a GameRoleInfo and a UserInfo.
        // A shorter array or a wrong type throws before anything is sent.
        this.activity = (Activity) args[0];
        final OrderInfo orderInfo = (OrderInfo) args[1];
        final GameRoleInfo roleInfo = (GameRoleInfo) args[2];
        UserInfo userInfo = (UserInfo) args[3];

        final HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("uid", userInfo.getUID());
        map.put("user_name", userInfo.getUserName());
        map.put("token", userInfo.getToken());
        map.put("goods_id", orderInfo.getGoodsID());
        map.put("goods_name", orderInfo.getGoodsName());
        map.put("goods_desc", orderInfo.getGoodsDesc());
        map.put("cp_order_id", orderInfo.getCpOrderID());
        map.put("price", orderInfo.getPrice());
        map.put("count", orderInfo.getCount());
        map.put("amount", orderInfo.getAmount());
        map.put("callback_url", orderInfo.getCallbackUrl());
        map.put("extras_params", orderInfo.getExtrasParams());
        map.put("external_params", orderInfo.getExternalParams());
        // gameVersion is the string "1" followed by what l.c returns for the activity.
        map.put("gameVersion", "1" + l.c(this.activity));

        JSONObject roleJson = new JSONObject();
        // A failure while building the role JSON is only printed; the request then goes out
        // without game_role_info.
        try {
            roleJson.put("server_id", roleInfo.getServerID());
            roleJson.put("server_name", roleInfo.getServerName());
            roleJson.put("game_role_name", roleInfo.getGameRoleName());
            roleJson.put("game_role_id", roleInfo.getGameRoleID());
            roleJson.put("game_role_balance", roleInfo.getGameBalance());
            roleJson.put("vip_level", roleInfo.getVipLevel());
            roleJson.put("game_role_level", roleInfo.getGameRoleLevel());
            roleJson.put("party_name", roleInfo.getPartyName());
            // The role JSON is turned into bytes and passed through d.a; the value stored is what
            // d.a returns.
            map.put("game_role_info", d.a(roleJson.toString().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runnable check = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result;
                    JSONObject data;
                    String failedMsg;

                    result = connect.extramsNetApi(activity, "/v3/api/jianchaLayLx", map);
                    // getResult decides the path: true leads to the data branch, and false leads
                    // to the error branch.
                    if (result.getResult()) {
                        data = result.getData();
                        Log.e("com.qk.plugin.check", "check: " + data.toString());
                        // Only otherPayType 2 with an sfzfh5LayUrl opens the page. Any other type,
                        // or type 2 without that key, returns quietly. sfzfh5Api becomes the
                        // wxReferer extra; if it is absent, getString throws and the outer catch
                        // logs the error.
                        if (data.has("otherPayType")) {// 特殊处理

                            final int type = data.getInt("otherPayType");
                            if (type == 2) {
                                if (data.has("sfzfh5LayUrl")) {
                                    final String url = data
                                            .getString("sfzfh5LayUrl");
                                    final String wxReferer = data
                                            .getString("sfzfh5Api");
                                    // 微信支付带referer参数
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent(activity, CheckActivity.class);
                                            intent.putExtra("url", url);
                                            intent.putExtra("otherPayType", type);
                                            intent.putExtra("wxReferer", wxReferer);
                                            if (activity != null) {
                                                activity.startActivity(intent);
                                            } else {
                                                Log.e("com.qk.plugin.check", "check: 3");
                                            }
                                        }
                                    });

                                    return;
                                }
                            }
                            return;
                        } else {
                            Log.e("com.qk.plugin.check", "check: 1");
                            return;
                        }
                    } else {
                        failedMsg = "";
                        if (result.getError() != null) {
                            failedMsg = result.getError().optString("message");
                            failedMsg = result.getError().optString("id");
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("com.qk.plugin.check", "check Exception = " + e.getMessage());
                    return;
                }
            }
        };
        k.a().a(check);

    }

    /**
     * This overload does nothing; only the args-only form runs the check.
     */
    @Override
    public final void callPlugin(BaseCallBack callBack, Object... args)
            throws Exception {

    }
}
