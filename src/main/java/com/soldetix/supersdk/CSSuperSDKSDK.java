/*
 * Bridges the LYSDK host framework to the QuickSDK channel library for initialization, lifecycle
 * forwarding, login, logout, payment, exit, role reporting, real-name checks and sharing. initSDK
 * must run first: it reads the product code and key, forwards the host's activity callbacks,
 * registers the channel notifiers and then starts channel initialization on the UI thread.
 * Requests go out through User, Payment, Extend and Sdk. The notifiers turn channel results into
 * LYSDK result codes, login JSON or exit codes. One shared instance holds the credentials and the
 * role creation time, which submitExtraData records and pay later reuses.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.ShareParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.verify.LRealNameInfo;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.ShareInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSuperSDKSDK {
	
	/**
	 * 产品编码
	 */
	private String productCode;

	/**
	 * 产品秘钥
	 */
	private String productKey;

	/**
	 * Holds the last role creation time accepted by submitExtraData; pay sends it with every
	 * order, so a payment made before any accepted report sends 0.
	 */
	private long roleCreateTime;

	private static CSSuperSDKSDK instance = null;
	
	/**
	 * Lazily creates one shared instance; synchronized so that concurrent first calls from the
	 * user and share adapters cannot build two copies with separate credentials and creation
	 * times.
	 */
	public static synchronized CSSuperSDKSDK getInstance(){
		if(instance == null){
			instance = new CSSuperSDKSDK();
		}
		return instance;
	}
	
	/**
	 * SDK 初始化
	 *
	 * @param activity
	 */
	public void initSDK(final Activity activity, SDKParams sdkParams) {
		// Credentials are parsed first because both the posted init runnable and the permission
		// callback read productCode and productKey.
		parseSDKParams(sdkParams);
		Sdk.getInstance().onCreate(activity);
		initSDK(activity);
		// Notifiers are registered before init is posted, so the init result reaches the
		// InitNotifier even when runOnUiThread runs the runnable at once because the caller is
		// already on the UI thread.
		initQkNotifiers();

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The outcome arrives through the InitNotifier, which reports code 1 to LYSDK on
				// success and 2 on failure.
				Sdk.getInstance().init(activity, productCode, productKey);
			}
		});

	}
	
	private void parseSDKParams(SDKParams params){
		productCode = params.getString("DCBSSDK_PRODUCT_CODE");
		productKey = params.getString("DCBSSDK_PRODUCT_KEY");
	}
	
	private void initSDK(final Activity activity){
		Log.i("LYSDK", "==========initSDK=============");
		// Forwards each host activity callback to the matching Sdk method, using the activity
		// captured at init; back presses and configuration changes are received but do nothing.
		LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
			}

			@Override
			public void onPause() {
				Log.i("LYSDK", "==========onPause=============");
				Sdk.getInstance().onPause(activity);
			}

			@Override
			public void onResume() {
				Log.i("LYSDK", "==========onResume=============");
				Sdk.getInstance().onResume(activity);
			}

			@Override
			public void onNewIntent(Intent newIntent) {

				Sdk.getInstance().onNewIntent(newIntent);
			}

			@Override
			public void onStop() {
				Sdk.getInstance().onStop(activity);
			}

			@Override
			public void onDestroy() {
				Sdk.getInstance().onDestroy(activity);
			}

			@Override
			public void onRestart() {
				Sdk.getInstance().onRestart(activity);
			}

			@Override
			public void onBackPressed() {

			}

			@Override
			public void onCreate() {
				Log.i("LYSDK", "==========onCreate=============");
				Sdk.getInstance().onCreate(activity);
			}

			@Override
			public void onStart() {
				Log.i("LYSDK", "==========onStart=============");
				super.onStart();
				Sdk.getInstance().onStart(activity);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				// Prefers the host's current activity and falls back to the activity captured at
				// init when that is null.
				Activity context = LYSDK.getInstance().getContext();
				if (context == null){
					context = activity;
				}
				// Only the first grant result decides: if granted, channel init is repeated with
				// the stored credentials; if denied, the activity finishes and the process ends. A
				// null or empty result array does nothing.
				if (grantResults != null && grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						android.util.Log.e("LYSDK", "onRequestPermissionResult success");
						Sdk.getInstance().init(context, productCode, productKey);
					} else  {
						android.util.Log.e("LYSDK", "onRequestPermissionResult false");
						context.finish();
						System.exit(0);
					}
				}
			}
		});
	}

	/**
	 * 登录
	 */
	public void login() {
		// The login result arrives later through the LoginNotifier, not as a return value.
		User.getInstance().login(LYSDK.getInstance().getContext());
	}

	/**
	 * 支付
	 * 
	 * @param data
	 */
	public void pay(PayParams data) {
		// Missing role fields get placeholders: server ID "0", server name, role name and role ID
		// "无", and VIP level "1".
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(TextUtils.isEmpty(data.getServerId())?"0":data.getServerId());    //角色所属的serverID
		roleInfo.setServerName(TextUtils.isEmpty(data.getServerName())?"无":data.getServerName());    //角色所属服务器的名字
		roleInfo.setGameRoleName(TextUtils.isEmpty(data.getRoleName())?"无":data.getRoleName());    //游戏中的角色名
		roleInfo.setGameRoleID(TextUtils.isEmpty(data.getRoleId())?"无":data.getRoleId());    //游戏中的角色ID
		roleInfo.setGameUserLevel(("" + data.getRoleLevel()).equals("")?"1":(""+data.getRoleLevel()));     //游戏角色等级
		roleInfo.setVipLevel(TextUtils.isEmpty(data.getVip())?"1": data.getVip());         //vip等级
		roleInfo.setGameBalance(""+data.getCoinNum());        //角色所拥有的游戏币
        roleInfo.setPartyName("无");  //角色所在公会
        // The creation time comes from the last accepted submitExtraData call, not from the pay
        // parameters.
        roleInfo.setRoleCreateTime(""+roleCreateTime);
        
        //订单数据
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(data.getOrderID());
        orderInfo.setGoodsName(("" + data.getProductName()).equals("")?"无":data.getProductName());
        orderInfo.setCount(1);                               //购买数量
        // Amount is the price divided by 100, while setPrice below gets the undivided price; a
        // price of 600 gives an amount of 6 and a price of 600.
        orderInfo.setAmount(data.getPrice()/100);                  //价格
        orderInfo.setGoodsID(("" + data.getProductId()).equals("")?"无":data.getProductId());                 //商品ID
        orderInfo.setGoodsDesc(data.getProductDesc());
        orderInfo.setPrice(data.getPrice());
        orderInfo.setExtrasParams("");

		// The outcome is reported through the PayNotifier: code 10 on success, 11 on cancel or
		// failure.
		Payment.getInstance().pay(LYSDK.getInstance().getContext(), orderInfo, roleInfo);
	}

	public void exit() {
        // 渠道自带退出框时交给渠道处理，否则自行弹出退出确认框
        if (Sdk.getInstance().isSDKShowExitDialog()) {
	        // The channel's exit result reaches the ExitNotifier, which passes 0x24 on success and
	        // 0x25 on failure to onExit.
	        Sdk.getInstance().exit(LYSDK.getInstance().getContext());
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(LYSDK.getInstance().getContext());
            builder.setTitle("退出确认");
            builder.setMessage("现在还早，要不要再玩一会？");
            builder.setCancelable(true);
            // The positive button only dismisses the dialog and keeps the game running.
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    return;
                }
            });
            builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the neutral button leaves the game, through LYPlatform.exitSDK.
                    LYPlatform.getInstance().exitSDK();
                }
            });
            builder.show();
        }

	}

	/**
	 * 角色信息上报
	 * @param extraData
	 */
	public void submitExtraData(UserExtraData extraData) {

		// 只上报类型2、3、4
		int dataType = extraData.getDataType();
		// Only data types 2, 3 and 4 are reported; any other type, for example 1, is logged and
		// dropped here.
		if(3==dataType||2==dataType||4==dataType) {

		}else {
			android.util.Log.e("LYSDK", "角色上报事件类型：" + dataType);
			return;
		}

        // An empty or "0" role ID stops the report before roleCreateTime is touched, so pay keeps
        // the previous value.
        if (TextUtils.isEmpty(extraData.getRoleID()) || "0".equals(extraData.getRoleID())){
            Log.i("LYSDK", "roleid is " + extraData.getRoleID());
            Log.i("LYSDK", "roleid is empty or zero skip ");
            return;
        }

        // Stored before the report is built so that later pay calls reuse this creation time.
        roleCreateTime = extraData.getRoleCreateTime();

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(TextUtils.isEmpty(String.valueOf(extraData.getServerID()))?"0":String.valueOf(extraData.getServerID()));    //角色所属的serverID
        roleInfo.setServerName(TextUtils.isEmpty(extraData.getServerName())?"无":extraData.getServerName());    //角色所属服务器的名字
        roleInfo.setGameRoleName(extraData.getRoleName());    //游戏中的角色名
        roleInfo.setGameRoleID(extraData.getRoleID());    //游戏中的角色ID
        roleInfo.setGameUserLevel(TextUtils.isEmpty(extraData.getRoleLevel())?"1":extraData.getRoleLevel());     //游戏角色等级
        roleInfo.setVipLevel(TextUtils.isEmpty(extraData.getVip())?"1": extraData.getVip());         //vip等级
        roleInfo.setGameBalance("" + extraData.getMoneyNum());        //角色所拥有的游戏币
        roleInfo.setPartyName(extraData.getPartyName());  //角色所在公会
        roleInfo.setRoleCreateTime(String.valueOf(roleCreateTime));

        /**
         * 扩展字段
         */
        roleInfo.setPartyId(extraData.getPartyID());              //角色所属帮会ID
		// A gender of 0 maps to "男", and any other value maps to "女".
		roleInfo.setGameRoleGender(extraData.getRoleGender() == 0?"男":"女");       //性别
		roleInfo.setGameRolePower(extraData.getPower());       //游戏角色战力
		// The party ID fills both the party ID and the role's ID within the party.
		roleInfo.setPartyRoleId(extraData.getPartyID());         //角色在帮会中的ID
		roleInfo.setPartyRoleName(extraData.getPartyName());       //角色在帮会中的名称
		roleInfo.setProfessionId(extraData.getProfessionID());        //角色的职业ID
		roleInfo.setProfession(extraData.getProfessionName());          //角色的职业名称
		roleInfo.setFriendlist("无");          //角色的好友列表

		// Only type 2 is flagged as role creation; types 3 and 4 are sent as updates.
		boolean isCreateRole = false;
        if(extraData.getDataType()==2) {
			isCreateRole = true;
		}

		Log.i("LYSDK", "事件类型：" + dataType + ",创角时间：" + roleCreateTime);
		//上传角色信息
		User.getInstance().setGameRoleInfo(LYSDK.getInstance().getContext(), roleInfo, isCreateRole);
	}

	/*
	 * 注销账号
	 */
	public void logout() {
        // The result arrives through the LogoutNotifier, which on success calls LYSDK onLogout
        // before reporting code 8.
        User.getInstance().logout(LYSDK.getInstance().getContext());
	}

	/**
	 * Registers all six channel notifiers in one chained call; each maps a channel callback to an
	 * LYSDK result code, a JSON payload or an exit code.
	 */
	private void initQkNotifiers(){

		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

			public void onSuccess() {
				LYSDK.getInstance().onResult(1, "init success");
			}

			@Override
			public void onFailed(String message, String trace) {
				LYSDK.getInstance().onResult(2, "init fail");
			}
		}).setLoginNotifier(new LoginNotifier() {

			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {

					try {
						int channel_code = Extend.getInstance().getChannelType();

						// The UID, token and channel type are packed into a JSON string for
						// onLoginResult; a null user or a JSON error is reported as code 5, the
						// same code used for failure and cancel.
						JSONObject ljson = new JSONObject();
						ljson.put("uid", userInfo.getUID());
						ljson.put("token", userInfo.getToken());
						ljson.put("channel_code", channel_code);

						LYSDK.getInstance().onLoginResult(ljson.toString());

					} catch (JSONException e) {
						LYSDK.getInstance().onResult(5, "login fail");
					}

				}else {
					LYSDK.getInstance().onResult(5, "login fail");
				}
			}

			public void onFailed(String message, String trace) {
				LYSDK.getInstance().onResult(5, "login fail");
			}

			public void onCancel() {
				LYSDK.getInstance().onResult(5, "login fail");
			}
		}).setLogoutNotifier(new LogoutNotifier() {

			public void onSuccess() {
				LYSDK.getInstance().onLogout();
				LYSDK.getInstance().onResult(8, "logout success");
			}

			public void onFailed(String message, String trace) {
				LYSDK.getInstance().onResult(9, "logout fail");
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					// Logs out of LYSDK first, then passes the new account as the same uid, token
					// and channel_code JSON; a null user, a JSON error, failure and cancel all
					// report nothing.
					LYSDK.getInstance().onLogout();
					try {
						int channel_code = Extend.getInstance().getChannelType();
						
						JSONObject ljson = new JSONObject();
						ljson.put("uid", userInfo.getUID());
						ljson.put("token", userInfo.getToken());
						ljson.put("channel_code", channel_code);
						
						LYSDK.getInstance().onSwitchAccount(ljson.toString());
						
					} catch (JSONException e) {
					}
					
				}
			}
			
			@Override
			public void onFailed(String message, String trace) {
			}
			
			@Override
			public void onCancel() {
			}
		})
		.setPayNotifier(new PayNotifier() {

			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				LYSDK.getInstance().onResult(10, "pay success");
			}

			public void onCancel(String cpOrderID) {
				LYSDK.getInstance().onResult(11, "sdk pay cancel.");
			}

			public void onFailed(String cpOrderID, String message, String trace) {
				// Failure reuses code 11, the same code as cancel.
				LYSDK.getInstance().onResult(11, "sdk pay failed.");
			}
		}).setExitNotifier(new ExitNotifier() {

			public void onSuccess() {
				LYSDK.getInstance().onExit(0x24);
			}

			public void onFailed(String message, String trace) {
				LYSDK.getInstance().onExit(0x25);
			}
		});

	}

	public void checkRealName() {
        // Runs only when the channel supports function 105; otherwise the method returns without
        // sending any real-name result.
        if (Extend.getInstance().isFunctionSupported(105)) { // 先判断渠道是否支持此功能
            //context : 上下文;functionCode : 功能码;callback : 返回回调
            Extend.getInstance().callFunctionWithParamsCallBack(LYSDK.getInstance().getContext(), 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    if (args != null && args.length > 0) {
                        // The first callback argument is cast to JSONObject; if there are no
                        // arguments, no result is sent.
                        JSONObject jsonObject = (JSONObject) args[0];
                        android.util.Log.d("LYSDK","=========="+jsonObject.toString());

                        //解析返回数据
                        try {
                            // All five keys must be present: any missing one throws, the exception
                            // is swallowed and no result is sent.
                            String uid = jsonObject.getString("uid");
                            int age = jsonObject.getInt("age");
                            boolean realName = jsonObject.getBoolean("realName");
                            boolean resumeGame = jsonObject.getBoolean("resumeGame");
                            String other = jsonObject.getString("other");
                            // Verified adults are reported with age 18, verified minors with -1,
                            // and anyone unverified as not real-named; for example, realName true
                            // with age 16 is reported as a minor.
                            if(realName&&age>=18){
                                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, LRealNameInfo.AGE_TYPE_ADULT, 18));
                            }else if(realName&&age<18){
                                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, LRealNameInfo.AGE_TYPE_NONAGE, -1));
                            }else{
                                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
                            }

                        } catch (JSONException e) {
                        }

                    }
                }

                // A channel failure produces no real-name result.
                @Override
                public void onFailed(Object... args) {
                }
            });
        }
    }

    public void share(final Activity context, final ShareParams shareParams) {
        // The image URL fills both the image path and the image URL, the share type is sent in its
        // string form, and the request goes through channel function 108.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(shareParams.getTitle());
        shareInfo.setImgPath(shareParams.getImgUrl());
        shareInfo.setImgUrl(shareParams.getImgUrl());
        shareInfo.setContent(shareParams.getContent());
        shareInfo.setType(""+shareParams.getShareType());
        shareInfo.setUrl(shareParams.getUrl());
        Extend.getInstance().callFunctionWithParams(LYSDK.getInstance().getContext(), 108, shareInfo);
    }
}
