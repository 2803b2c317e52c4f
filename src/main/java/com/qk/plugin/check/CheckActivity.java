package com.qk.plugin.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.HashMap;

public class CheckActivity extends Activity {

	WebView mWebView;
	String url;
	String referer;
	String payInfo;
	/**
	 * Matched with contains() in shouldOverrideUrlLoading: host 1 or path 1 alone ends as success,
	 * and host 2 or path 2 alone ends as canceled.
	 */
	String INTEREST_HOST1 = "success.pay.example";
	String INTEREST_URI1 = "payStatusCheck/success";
	String INTEREST_HOST2 = "stop.pay.example";
	String INTEREST_URI2 = "payStatusCheck/stop";

	public static final int PAY_REQUEST_CODE = 3;

	/**
	 * When true, the finishAs methods show a toast (or nothing, on cancel) and finish without
	 * setResult, so the caller gets the default RESULT_CANCELED.
	 */
	boolean comfirmOrder;
	/**
	 * Set just before an external app is started; onResume takes it as the sign of a return from
	 * that app.
	 */
	boolean isLaunched = false;

	/**
	 * Comes from the otherPayType extra, or 0 when the extra is absent. The values 165, 233 and
	 * 202 change how back and resume behave.
	 */
	int payType; // 支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view are found by name at run time, so check_activity and check_webview
		// must exist in the host package's resources.
		setContentView(getResourceId("R.layout.check_activity"));

		mWebView = findViewById(getResourceId("R.id.check_webview"));
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		mWebView.getSettings().setAppCacheEnabled(true);

		Intent intent = getIntent();
		// url is required: if the extra is missing, url is null and the startsWith call below
		// throws.
		url = intent.getStringExtra("url");
		referer = intent.getStringExtra("wxReferer");
		payType = intent.getIntExtra("otherPayType", 0);
		
		mWebView.setWebViewClient(new MyWebViewClient());

		if (url.startsWith("weixin://wap/pay?")) {
			try {
				Intent viewIntent = new Intent();
				viewIntent.setAction("android.intent.action.VIEW");
				viewIntent.setData(Uri.parse(url));
				isLaunched = true;
				startActivity(viewIntent);
			} catch (Exception e) {
				// Only a missing handler app ends the payment as failed (-1); any other exception
				// is printed and the activity stays open with an empty WebView.
				if (e instanceof ActivityNotFoundException) {
					Toast.makeText(CheckActivity.this, "请安装最新的微信客户端", Toast.LENGTH_LONG).show();
					finishAsFailed();
				} else {
					e.printStackTrace();
				}
			}
			return;
		} else {

			Log.d("quickgame", "default load url");
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPayUrl() {
		mWebView.setWebViewClient(new MyWebViewClient());

		if (url.startsWith("weixin://wap/pay?")) {
			try {
				Intent viewIntent = new Intent();
				viewIntent.setAction("android.intent.action.VIEW");
				viewIntent.setData(Uri.parse(url));
				isLaunched = true;
				startActivity(viewIntent);
			} catch (Exception e) {
				if (e instanceof ActivityNotFoundException) {
					Toast.makeText(CheckActivity.this, "请安装最新的微信客户端", Toast.LENGTH_LONG).show();
					finishAsFailed();
				} else {
					e.printStackTrace();
				}
			}
			return;
		} else {

			Log.d("quickgame", "default load url");
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("com.qk.plugin.check", " KeyEvent.KEYCODE_BACK");
			// Back walks the WebView history only when history exists and payType is neither 165
			// nor 233. In every other case it asks for confirmation instead of leaving the page.
			if (mWebView.canGoBack()&& (payType != 165)&&(payType != 233)) {
				mWebView.goBack();// 返回上一页面
				return true;
			} else if (payType == 165) {
				Log.e("com.qk.plugin.check", " KeyEvent.KEYCODE_BACK&&payType==165");
				// Both dialog branches build the same dialog. Only the negative button, labelled
				// as confirm, ends the payment.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示！").setMessage("是否取消此次交易！").setNegativeButton("确定", createCancelListener())
						.setPositiveButton("取消", createCancelListener());
				builder.show();
				return true;
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("温馨提示！").setMessage("是否取消此次交易！").setNegativeButton("确定", createCancelListener())
						.setPositiveButton("取消", createCancelListener());
				builder.show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One listener serves both buttons. Only BUTTON_NEGATIVE finishes as canceled, so the positive
	 * button just closes the dialog.
	 */
	private DialogInterface.OnClickListener createCancelListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					finishAsCanceled();
				}
			}
		};
	}

	/**
	 * The finishAs methods use three result codes: 1 for success, 0 for canceled and -1 for
	 * failed. Each code is set just before finish(), so the caller's onActivityResult sees it.
	 */
	private void finishAsSuccess() {
		if (comfirmOrder) {
			Toast.makeText(CheckActivity.this, "支付成功", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setResult(1);
		finish();
	}

	private void finishAsCanceled() {
		if (comfirmOrder) {
			finish();
			return;
		}
		setResult(0);
		finish();
	}

	final void finishAsFailed() {
		if (comfirmOrder) {
			Toast.makeText(CheckActivity.this, "支付失败", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setResult(-1);
		finish();
	}

	@Override
	protected void onPause() {
		Log.e("com.qk.plugin.check", "WeChatWebPayActivity onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// A return after an external app was launched counts as success (result 1), unless payType
		// is 202; in that case the page stays open.
		if (isLaunched && (payType != 202)) {
			setResult(1);
			finish();
		}
		Log.e("com.qk.plugin.check", "WeChatWebPayActivity onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.e("com.qk.plugin.check", "WeChatWebPayActivity onStop");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		Log.e("com.qk.plugin.check", "WeChatWebPayActivity onRestart");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		Log.e("com.qk.plugin.check", "WeChatWebPayActivity onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("com.qk.plugin.check", "WeChatWebPayActivity onNewIntent");
		super.onNewIntent(intent);
	}

	
	/**
	 * Splits a name such as R.layout.check_activity on dots, then looks up parts[2]
	 * (check_activity) under type parts[1] (layout). getIdentifier returns 0 when nothing matches,
	 * and a name with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private int getResourceId(String fullName) {
		String[] parts = fullName.split("\\.");
		String type = parts[1];
		String name = parts[2];
		return getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * Hands payment redirects to the matching client app or finishes with the payment result.
	 */
	final class MyWebViewClient extends WebViewClient {

		@Override
		public final void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Every SSL error cancels the load. The log shows the activity's url field, not the
			// page that failed.
			Log.d("com.qk.plugin.check", "WeChatWebPayActivity-onReceivedSslError: " + url);
			handler.cancel();
		}

		@Override
		public final void onPageFinished(WebView view, String pageUrl) {
			super.onPageFinished(view, pageUrl);
			// The pageUrl parameter has its own name here, so the url logged is the activity's
			// starting url.
			Log.d("com.qk.plugin.check", "WeChatWebPayActivity-onPageFinished: " + url);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("com.qk.plugin.check", "shouldOverrideUrlLoading: " + url);
			if (url != null) {
				// Urls with these prefixes go to an external app. If no app can handle them, a
				// dialog offers to open a download page instead. isLaunched is set only after
				// startActivity succeeds.
				if ((url.startsWith("alipays:")) || (url.startsWith("alipay"))
						 || (url.startsWith("https://openapi."))
						) {
					Log.e("com.qk.plugin.check", "启动支付宝");
					try {
						startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
						isLaunched = true;
					} catch (Exception e) {
						new AlertDialog.Builder(CheckActivity.this)
								.setMessage("未检测到支付宝客户端，请安装后重试。")
								.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										Uri uri = Uri.parse("https://d.alipay.com");
										startActivity(new Intent("android.intent.action.VIEW", uri));
									}
								}).setNegativeButton("取消", null).show();
					}
					return true;
				} 
				else if ((url.startsWith("weixin://wap/pay?"))
						|| (url.startsWith("weixin://dl/business"))) {
					Log.e("com.qk.plugin.check", "启动微信");
					try {
						Intent viewIntent = new Intent();
						viewIntent.setAction("android.intent.action.VIEW");
						viewIntent.setData(Uri.parse(url));
						isLaunched = true;
						startActivity(viewIntent);
					} catch (Exception e) {
						if (e instanceof ActivityNotFoundException) {
							Toast.makeText(CheckActivity.this, "请安装最新的微信客户端", Toast.LENGTH_LONG).show();
							finishAsFailed();
						} else {
							e.printStackTrace();
						}
					}
				} else {
					// On release 4.4.3 or 4.4.4, any other url returns false: the WebView loads it
					// itself, and none of the later checks run.
					if(("4.4.3".equals(Build.VERSION.RELEASE))||("4.4.4".equals(Build.VERSION.RELEASE)))
						return false;
				}
				
				if (url.startsWith("mqqapi://forward")) {
					try {
						Intent viewIntent = new Intent();
						viewIntent.setAction("android.intent.action.VIEW");
						viewIntent.setData(Uri.parse(url));
						// Started with request code 2, but this class has no onActivityResult and
						// isLaunched is not set, so a return from the app does not finish the
						// activity.
						startActivityForResult(viewIntent, 2);
					} catch (Exception e) {
						if (e instanceof ActivityNotFoundException) {
							Toast.makeText(CheckActivity.this, "请安装最新的QQ客户端", Toast.LENGTH_LONG).show();
						} else {
							e.printStackTrace();
						}
					}
					return true;
				}

				if (url.startsWith("upwrp://")) {
					try {
						Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(viewIntent);
					} catch (Exception e) {
						if (e instanceof ActivityNotFoundException) {
							Toast.makeText(CheckActivity.this, "请安装最新的云闪付客户端", Toast.LENGTH_LONG).show();
						} else {
							e.printStackTrace();
						}
					}
					return true;
				}

				// No return follows finishAsSuccess. The url starts with http, so it is also
				// loaded into the WebView of the finishing activity.
				if (url.startsWith("http://www.yzfesy.com/Pay/Return.aspx")) {
					finishAsSuccess();
				}

				if ((url.startsWith("https://myclient.alipay")) || (url.startsWith("alipay"))) {
					try {
						Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(viewIntent);
					} catch (Exception e) {
						new AlertDialog.Builder(CheckActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										Uri uri = Uri.parse("https://d.alipay.com");
										startActivity(new Intent("android.intent.action.VIEW", uri));
									}
								}).setNegativeButton("取消", null).show();
					}
					return true;
				}

				// Pages under this prefix are reloaded with a Referer header, whose value comes
				// from the wxReferer extra.
				if (url.startsWith("https://wx.tenpay")) {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Referer", referer);
					Log.d("com.qk.plugin.check", "Refr:  " + headers.get("Referer").toString());
					mWebView.getSettings().setJavaScriptEnabled(true);
					mWebView.loadUrl(url, headers);
					return true;
				}
				// contains() matches anywhere in the url, query string included, so a url that
				// only carries payStatusCheck/success as a parameter still counts as success. Any
				// other http or https url is loaded in place. A non-http scheme not matched above
				// is dropped.
				if ((url.contains(INTEREST_HOST1))||(url.contains(INTEREST_URI1))) {
					finishAsSuccess();
				} else if ((url.contains(INTEREST_HOST2))||(url.contains(INTEREST_URI2))) {
					finishAsCanceled();
				} else {
					if (url.startsWith("http")) {
						mWebView.loadUrl(url);
					}
				}
			}
			// Returning true, whether the url is null or was handled above, stops the WebView's
			// own loading.
			return true;

		}
	}
}
