/*
 * A pay adapter that claims only the method named "pay" and hands each pay request's PayParams,
 * unchanged, to the CSSuperSDKSDK singleton.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYPayAdapter;
import com.ly.sdk.PayParams;

/**
 * 支付适配类
 */
public class CSSuperSDKPay extends LYPayAdapter {

	private Activity context = null;

	public CSSuperSDKPay(Activity context) {
		this.context = context;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Exact, case-sensitive match, so a null name returns false.
		return "pay".equals(methodName);
	}

	@Override
	public void pay(PayParams data) {
		Log.d("LYSDK", "start pay>>>");
		CSSuperSDKSDK.getInstance().pay(data);
	}
}
