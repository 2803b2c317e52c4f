/*
 * Adapts LYSDK's user interface to CSSuperSDKSDK: constructing it initializes the channel with the
 * host's SDK parameters, and each supported call logs and forwards to the shared instance.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

/**
 * 用户适配类
 */
public class CSSuperSDKUser extends LYUserAdapter {

	/**
	 * isSupportMethod answers true only for these names, so a method absent from this list is
	 * reported as unsupported.
	 */
	private String[] supportedMethods = new String[] {"login","logout","submitExtraData","exit", "queryAntiAddiction",
			"queryRealNameInfo"};

	private Activity context = null;

	public CSSuperSDKUser(Activity context) {
		this.context = context;
		//用SDKParams初始化
		CSSuperSDKSDK.getInstance().initSDK(context, LYSDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		Log.d("LYSDK", "start login>>>");
		CSSuperSDKSDK.getInstance().login();
	}

	@Override
	public void logout() {
		Log.d("LYSDK", "start logout>>>");
		CSSuperSDKSDK.getInstance().logout();
	}

	@Override
	public void exit() {
		Log.d("LYSDK", "start exit>>>");
		CSSuperSDKSDK.getInstance().exit();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		Log.d("LYSDK", "start submitExtraData>>>");
		CSSuperSDKSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void queryAntiAddiction() 
	{
		Log.d("LYSDK", "start queryAntiAddiction>>>");
		// The anti-addiction and real-name queries both run the same channel real-name check.
		CSSuperSDKSDK.getInstance().checkRealName();
	}
	
	@Override
	public void queryRealNameInfo() 
	{
		Log.d("LYSDK", "start queryRealNameInfo>>>");
		CSSuperSDKSDK.getInstance().checkRealName();
	}
	
}
