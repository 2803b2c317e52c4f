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
    public final void callPlugin(Object... paramVarArgs) {
        Log.d("com.qk.plugin.check", "start check");
        this.activity = ((Activity) paramVarArgs[0]);
        final OrderInfo localOrderInfo = (OrderInfo) paramVarArgs[1];
        final GameRoleInfo localGameRoleInfo = (GameRoleInfo) paramVarArgs[2];
        UserInfo localUserInfo = (UserInfo) paramVarArgs[3];

        final HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("uid", localUserInfo.getUID());
        map.put("user_name", localUserInfo.getUserName());
        map.put("token", localUserInfo.getToken());
        map.put("goods_id", localOrderInfo.getGoodsID());
        map.put("goods_name", localOrderInfo.getGoodsName());
        map.put("goods_desc", localOrderInfo.getGoodsDesc());
        map.put("cp_order_id", localOrderInfo.getCpOrderID());
        map.put("price", localOrderInfo.getPrice());
        map.put("count", localOrderInfo.getCount());
        map.put("amount", localOrderInfo.getAmount());
        map.put("callback_url", localOrderInfo.getCallbackUrl());
        map.put("extras_params", localOrderInfo.getExtrasParams());
        map.put("external_params", localOrderInfo.getExternalParams());
        map.put("gameVersion", "1" + l.c(this.activity));

        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("server_id", localGameRoleInfo.getServerID());
            localJSONObject.put("server_name", localGameRoleInfo.getServerName());
            localJSONObject.put("game_role_name", localGameRoleInfo.getGameRoleName());
            localJSONObject.put("game_role_id", localGameRoleInfo.getGameRoleID());
            localJSONObject.put("game_role_balance", localGameRoleInfo.getGameBalance());
            localJSONObject.put("vip_level", localGameRoleInfo.getVipLevel());
            localJSONObject.put("game_role_level", localGameRoleInfo.getGameRoleLevel());
            localJSONObject.put("party_name", localGameRoleInfo.getPartyName());
            map.put("game_role_info", d.a(localJSONObject.toString().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runnable check = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result;
                    JSONObject Data;
                    String failedMsg;

                    result = connect.extramsNetApi(activity, "/v3/api/jianchaLayLx", map);
                    if (result.getResult()) {
                        Data = result.getData();
                        Log.e("com.qk.plugin.check", "check: " + Data.toString());
                        if (Data.has("otherPayType")) {// 特殊处理

                            final int type = Data.getInt("otherPayType");
                            if (type == 2) {
                                if (Data.has("sfzfh5LayUrl")) {
                                    final String url = Data
                                            .getString("sfzfh5LayUrl");
                                    final String wxReferer = Data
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

    @Override
    public final void callPlugin(BaseCallBack arg1, Object... arg2)
            throws Exception {

    }
}
