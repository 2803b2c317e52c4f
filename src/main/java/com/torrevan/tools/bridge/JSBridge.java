/*
 * Connects a notice page's script calls to an OnWebCallListener. The list query answers directly
 * on the calling thread, while the close, open and tracking calls are posted to the activity's UI
 * thread.
 */
package com.torrevan.tools.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.torrevan.tools.tool.LogTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the notice page calls. The page calls in on the WebView's thread, so each call is handed to
 * the UI thread.
 */
public class JSBridge {
    private final Activity mActivity;
    private final OnWebCallListener mListener;

    public interface OnWebCallListener {
        JSONArray onWebRequestNoticeList();

        void closeWebView();

        void onOpenWebView(String url);

        void onDataTrack(JSONObject event);
    }

    public JSBridge(Activity activity, OnWebCallListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** The notice list as JSON text. */
    @JavascriptInterface
    public String getNoticeList(String msg) {
        // Not posted to the UI thread, because the page needs the returned string, so
        // onWebRequestNoticeList runs on the calling thread.
        JSONArray list = mListener.onWebRequestNoticeList();
        // A null list becomes "[]", so the page always gets a JSON array.
        return list == null ? "[]" : list.toString();
    }

    @JavascriptInterface
    public void closeWebView(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.closeWebView();
            }
        });
    }

    @JavascriptInterface
    public void openWebView(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null url from the page arrives as the text "null".
                mListener.onOpenWebView(String.valueOf(url));
            }
        });
    }

    /** A JSON event; text that is not a JSON object is logged and dropped. */
    @JavascriptInterface
    public void dataTrack(String event) {
        try {
            // Parsed before posting, so text that is not an object never reaches the listener;
            // "[1]" and a null event both fail here.
            final JSONObject jsonObject = new JSONObject(String.valueOf(event));
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onDataTrack(jsonObject);
                }
            });
        } catch (JSONException e) {
            LogTool.e("dataTrack: " + e.getMessage());
        }
    }
}
