/*
 * Decides whether to show the game's global notice and, if so, shows it as a full-screen web page
 * inside an alert dialog. checkDialogAndShow first checks the scene switch, appId/appKey and base
 * URL, then starts CheckDialogTask to post a signed request off the UI thread, while a watcher
 * thread enforces a 5 s limit. onPostExecute stores the returned notice array and calls
 * showDialog, and doShow builds the WebView, whose page reads that array back through the JS
 * bridge. All state is static and overwritten on each call, and every outcome reaches the caller
 * as a numeric code through the listener's onDialogDismiss.
 */
package com.torrevan.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.torrevan.tools.bridge.JSBridge;
import com.torrevan.tools.params.NoticeParams;
import com.torrevan.tools.tool.CommonSettings;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ParamsTool;
import com.torrevan.tools.tool.RequestTool;
import com.torrevan.tools.tool.ResourceTool;
import com.torrevan.tools.tool.SPTool;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Content is drawn in the static alertDialog created by the constructor, not in this Dialog's own
 * window; the instance mainly carries doShow and a dismiss listener.
 */
public class GlobalNoticeDialog extends Dialog {

    /**
     * Shared by all static methods and the task; each checkDialogAndShow call replaces the
     * activity and listener, so callbacks from an earlier call that is still running go to the
     * newer listener.
     */
    private static Activity mActivity;
    private static AlertDialog alertDialog;
    private static GlobalNoticeDialog dialog;
    private static DWebView wvContent;
    private static JSBridge jsBridge;
    /**
     * Set only when the server returns a non-empty "data" array, and read back by the page through
     * onWebRequestNoticeList.
     */
    private static JSONArray noticeList;
    private static GlobalNoticeDialogListener listener;

    /**
     * Codes sent to onDialogDismiss: 1 closed, 2 timeout, 3 missing appId/appKey, 4 or 5 empty
     * base URL, 6 request failed, 7 empty list, 8 already showing, 9 skipped, 13 scene switch
     * closed.
     */
    public interface GlobalNoticeDialogListener {

        void onDialogDismiss(int code, String msg);

        void onDialogShow();

        void onOpenWebView(String url);

        void onDataTrack(JSONObject jsonObject);
    }

    /**
     * mActivity must be set before this runs because both super and the builder use it; each call
     * replaces the static alertDialog with a new one.
     */
    private GlobalNoticeDialog(int themeResId) {
        super(mActivity, themeResId);
        alertDialog = new AlertDialog.Builder(mActivity).create();
        //点击空白处不可取消
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public static void checkDialogAndShow(Activity activity, NoticeParams noticeParams, final GlobalNoticeDialogListener listener) {
        mActivity = activity;
        GlobalNoticeDialog.listener = listener;
        // Scene "1" is gated by the before-login switch and "2" by the after-login switch; any
        // other scene id skips this gate.
        switch (noticeParams.getData().getSceneId()) {
            case "1":
                if (SPTool.getNoticeSwitchBeforeLogin(mActivity) == CommonSettings.NoticeSwitchType.CLOSE.getType()) {
                    LogTool.d("before sdk login notice switch is close");
                    listener.onDialogDismiss(13, "before sdk login notice switch is close");
                    return;
                }
                break;
            case "2":
                if (SPTool.getNoticeSwitchAfterLogin(mActivity) == CommonSettings.NoticeSwitchType.CLOSE.getType()) {
                    LogTool.d("after sdk login notice switch is close");
                    listener.onDialogDismiss(13, "after sdk login notice switch is close");
                    return;
                }
                break;
        }
        // Checks run in order and the first failure reports its code and returns before any
        // request is started.
        if (noticeParams.getAppId().length() == 0 || noticeParams.getAppKey().length() == 0) {
            listener.onDialogDismiss(3, "appId or appKey empty");
            return;
        }
        if (CommonSettings.getInstance().getBaseUrl().length() == 0) {
            listener.onDialogDismiss(4, "loadDialogBaseUrl empty");
            return;
        }
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        final CheckDialogTask task = new CheckDialogTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The thread-pool executor keeps this request from waiting behind other AsyncTasks on
            // the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, noticeParams);
        } else {
            task.execute(noticeParams);
        }

        // The watcher thread blocks for up to 5 s instead of the UI thread. On timeout the task is
        // cancelled, so a late response never reaches onPostExecute, and code 2 is reported on the
        // UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //当checkDialogAndShow线程在5s之内执行完成时，会取到数据并返回
                    task.get(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    LogTool.e("global notice request timeout");
                    task.cancel(true);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlobalNoticeDialog.listener.onDialogDismiss(2, "global notice request timeout");
                        }
                    });
                }
            }
        }.start();
    }

    @SuppressLint("NewApi")
    static class CheckDialogTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            // Falls back to a fresh NoticeParams if the argument is not a NoticeParams, so
            // checkNoticeSituation always receives an object.
            NoticeParams noticeParams = new NoticeParams();
            try {
                noticeParams = (NoticeParams) params[0];
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return checkNoticeSituation(noticeParams);
        }

        @Override
        protected void onPostExecute(String result) {
            LogTool.d("onPostExecute: " + result);
            // A null or empty response body is reported as an empty notice list (7), not as a
            // request failure.
            if (TextUtils.isEmpty(result)) {
                listener.onDialogDismiss(7, "empty notice list");
                return;
            }
            JSONObject resultJson;
            try {
                resultJson = new JSONObject(result);
                int code = resultJson.optInt("code");
                // Only code 200 with a non-empty "data" array shows the dialog. An empty array
                // gives 7 and any other code gives 6 with the server "msg". A JSON parse failure
                // gives 6 too.
                if (code == 200) {
                    JSONArray jsonArray = resultJson.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The list is stored before the show URL is checked, so it stays set even
                        // when code 5 is reported.
                        noticeList = jsonArray;
                        if (CommonSettings.getInstance().getShowNoticeBaseUrl() == null ||
                                CommonSettings.getInstance().getShowNoticeBaseUrl().length() == 0) {
                            listener.onDialogDismiss(5, "empty base url");
                            return;
                        }
                        // The page address is the show base URL with "/notice/index.html"
                        // appended; the page then pulls noticeList through the bridge.
                        showDialog(CommonSettings.getInstance().getShowNoticeBaseUrl() + "/notice/index.html");
                    } else {
                        listener.onDialogDismiss(7, "empty notice list");
                    }
                } else {
                    listener.onDialogDismiss(6, "request failed: " + resultJson.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogTool.e("onPostExecute: " + e.getMessage());
                listener.onDialogDismiss(6, "request failed: " + e.getMessage());
            }
        }
    }

    private static void showDialog(String webUrl) {
        // Only one notice can be on screen: while the current alertDialog is showing, the new
        // result is reported as 8 and dropped.
        if (alertDialog != null && alertDialog.isShowing()) {
            listener.onDialogDismiss(8, "global notice dialog is showing");
            return;
        }
        // The style is looked up by name at run time through ResourceTool instead of a compiled R
        // reference.
        int dialogStyle = ResourceTool.getIdentifier(mActivity, "R.style.global_notice_dialog");
        dialog = new GlobalNoticeDialog(dialogStyle);
        //关闭弹窗回调
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogTool.d("onGlobalNoticeDismiss");
                listener.onDialogDismiss(1, "global notice dialog dismiss");
            }
        });
        // onDialogShow is reported after doShow has shown the window and started loading the page.
        dialog.doShow(webUrl);
        listener.onDialogShow();
        LogTool.d("onShowDialog");
    }

    private void doShow(String url) {
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceTool.getIdentifier(mActivity, "R.layout.dialog_global_notice"));
        // Called after setContentView so the window fills the screen instead of taking the default
        // dialog size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wvContent = (DWebView) getViewByWindow(window, "R.id.wv_content");
        wvContent.setBackgroundColor(Color.TRANSPARENT);
        // The background alpha is also cleared so only the page's own drawing is visible over the
        // app.
        wvContent.getBackground().setAlpha(0);
        WebSettings setting = wvContent.getSettings();
        //启用web页面支持javascript
        setting.setJavaScriptEnabled(true);
        //设置编码格式
        setting.setDefaultTextEncodingName("utf-8");
        //不使用缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //是否开启本地DOM存储
        setting.setDomStorageEnabled(false);
        //设置网页缩放
        setting.setSupportZoom(true);
        //显示WebView上的缩放工具
        setting.setBuiltInZoomControls(true);
        //设置为true,用大的窗口显示,按清晰度显示
        setting.setUseWideViewPort(true);
        //将图片调整到适合webView的大小
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        setting.setLoadWithOverviewMode(true);
        // These later calls override the earlier ones, so default caching and DOM storage are the
        // settings that take effect.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // The database path points into the app's private files directory.
        String dir = mActivity.getFilesDir().getAbsolutePath();
        //设置数据库路径
        setting.setDatabasePath(dir);

        final Button btnSkip = (Button) getViewByWindow(window, "R.id.btn_skip");
        // The skip button starts hidden and appears only if the delayed page check below says the
        // notice did not show.
        btnSkip.setVisibility(View.GONE);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing alertDialog triggers its dismiss listener below, which stops the
                // pending check and destroys the WebView before code 9 is reported.
                alertDialog.dismiss();
                listener.onDialogDismiss(9, "global notice dialog skipped");
            }
        });
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isShowNoticeSuccess(wvContent, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // parseBoolean gives true only for the text "true", ignoring case, so a
                        // null or missing result from the page makes the skip button visible.
                        boolean isShowNoticeSuccess = Boolean.parseBoolean(s);
                        if (isShowNoticeSuccess) {
                            btnSkip.setVisibility(View.GONE);
                        } else {
                            btnSkip.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        // The check runs once, 15000 ms (15 s) after the page starts loading, unless the dialog
        // closes first; closing also releases the page.
        handler.postDelayed(runnable, 15000);
        // Replaces any earlier dismiss listener on this alertDialog; after destroy() this WebView
        // cannot be used again, so each show builds a new one.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(runnable);
                wvContent.destroy();
            }
        });
        // The bridge links the page to the host: it supplies the stored notice list, closes the
        // dialog with code 1, and forwards link-open and tracking events to the caller's listener.
        jsBridge = new JSBridge(mActivity, new JSBridge.OnWebCallListener() {
            @Override
            public JSONArray onWebRequestNoticeList() {
                return noticeList;
            }

            @Override
            public void closeWebView() {
                alertDialog.dismiss();
                listener.onDialogDismiss(1, "global notice dialog dismiss");
            }

            @Override
            public void onOpenWebView(String url) {
                listener.onOpenWebView(url);
            }

            @Override
            public void onDataTrack(JSONObject event) {
                listener.onDataTrack(event);
            }

        });
        // The bridge object is registered under no namespace.
        wvContent.addJavascriptObject(jsBridge, null);
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from following any link the page navigates to,
                // so the dialog stays on the notice page; the initial loadUrl is not routed
                // through this method.
                return true;
            }
        });
        wvContent.loadUrl(url);
    }

    /**
     * Calls the page's global isShowNoticeSuccess() function; the WebView passes its result to the
     * callback as a JSON-encoded string on the UI thread.
     */
    private void isShowNoticeSuccess(DWebView dWebView, ValueCallback<String> valueCallback) {
        dWebView.evaluateJavascript("isShowNoticeSuccess()", valueCallback);
    }

    /**
     * Resolves the id by name at run time, then finds the view in the dialog window's content.
     */
    private View getViewByWindow(Window window, String id) {
        return window.findViewById(ResourceTool.getIdentifier(mActivity, id));
    }

    /**
     * Signs and posts the notice-list request. The fields of "data" are flattened into one
     * key-sorted map, written as "k=v&", followed by "key=<appKey>", then MD5-hashed in lower
     * case. Example: "appId=A&channelSortId=C&...&timestamp=T&key=K".
     */
    private static String checkNoticeSituation(NoticeParams noticeParams) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", noticeParams.getAppId());
        paramsMap.put("timestamp", System.currentTimeMillis());
        // Math.random() lies in [0, 1), so the nonce is 0 to 99; for example 0.427 gives 42.
        int nonce = (int) (Math.random() * 100);
        paramsMap.put("nonce", nonce);

        Map<String, String> subData = new HashMap<>();
        subData.put("sdkAccountId", noticeParams.getData().getSdkAccountId());
        subData.put("serverId", noticeParams.getData().getServerId());
        subData.put("gameLanguage", noticeParams.getData().getGameLanguage());
        subData.put("gameRegion", noticeParams.getData().getGameRegion());
        subData.put("sceneId", noticeParams.getData().getSceneId());
        subData.put("platform", noticeParams.getData().getPlatform());
        subData.put("channelSortId", noticeParams.getData().getChannelSortId());
        paramsMap.put("data", new JSONObject(subData));

        SortedMap<String, Object> sortedMap = new TreeMap<>();
        StringBuilder plaintext = new StringBuilder();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()
        ) {
            if (entry.getValue() instanceof JSONObject) {
                // The fields of "data" are added to the sorted map at top level, so the key "data"
                // itself never appears in the signed text.
                sortedMap.putAll(ParamsTool.json2Map(entry.getValue().toString()));
            } else {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            String value = "";
            // Null values and the text "null" are signed as empty, giving for example
            // "serverId=&".
            if (entry.getValue() != null && !entry.getValue().equals("null")) {
                value = entry.getValue().toString();
            }
            plaintext.append(entry.getKey()).append("=").append(value).append("&");
        }
        plaintext.append("key=").append(noticeParams.getAppKey());
        String sign = ParamsTool.getMd5(plaintext.toString()).toLowerCase();
        // The signature is added after hashing, so it is not part of its own input; the body sends
        // "data" as a nested object while the signature covers its flattened fields.
        paramsMap.put("signature", sign);
        LogTool.d("checkNoticeSituation: " + new JSONObject(paramsMap));
        // A blocking POST, which is why it runs only inside doInBackground; the response body
        // becomes the task's result.
        return RequestTool.httpPost(CommonSettings.getInstance().getBaseUrl() + "/mg/notice/list",
                new JSONObject(paramsMap).toString());
    }

}
