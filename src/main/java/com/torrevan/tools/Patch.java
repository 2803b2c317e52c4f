/*
 * Fetches patch settings for the SDK and saves them locally. checkPatchSituation stores the
 * context and listener, then runs checkPatchTask, which posts a signed request on a worker thread
 * and, back on the UI thread, writes each non-empty field of data.content into SPTool storage. The
 * listener's onInitResult receives 10 on success, 12 when the server answers 2020, and 6 for any
 * other code or error.
 */
package com.torrevan.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.torrevan.tools.params.PatchParams;
import com.torrevan.tools.tool.CommonSettings;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ParamsTool;
import com.torrevan.tools.tool.RequestTool;
import com.torrevan.tools.tool.SPTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Holds only the context and listener of the latest call; the inner task reads them when the
 * result arrives.
 */
class Patch {

    private Context mContext;
    private static Patch instance;
    private GlobalAnnouncement.InitListener mListener;

    /**
     * Lazily creates one shared instance on first use; the public constructor still lets callers
     * make other instances.
     */
    public static Patch getInstance() {
        if (instance == null) {
            instance = new Patch();
        }
        return instance;
    }

    public Patch() {
    }

    /**
     * A second call made before the first finishes replaces the stored context and listener, so
     * both results are reported to the newer listener.
     */
    public void checkPatchSituation(Context context, PatchParams initParams, GlobalAnnouncement.InitListener listener) {
        this.mContext = context;
        this.mListener = listener;
        checkPatchTask checkPatchTask = new checkPatchTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            checkPatchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, initParams);
        } else {
            checkPatchTask.execute(initParams);
        }
    }

    /**
     * Uses the same signing scheme as the notice request, with "clientId" as the only data field.
     * Example plaintext: "appId=A&clientId=C&nonce=42&timestamp=T&key=K".
     */
    private String checkPatch(PatchParams patchParams) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", patchParams.getAppId());
        paramsMap.put("timestamp", System.currentTimeMillis());
        // Math.random() lies in [0, 1), so the nonce is 0 to 99; for example 0.42 gives 42.
        int nonce = (int) (Math.random() * 100);
        paramsMap.put("nonce", nonce);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("clientId", patchParams.getData().getClientId());
        paramsMap.put("data", new JSONObject(dataMap));
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        StringBuilder plaintext = new StringBuilder();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()
        ) {
            if (entry.getValue() instanceof JSONObject) {
                sortedMap.putAll(ParamsTool.json2Map(entry.getValue().toString()));
            } else {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            String value = "";
            // Null values and the text "null" are signed as empty, so a null clientId gives
            // "clientId=&".
            if (entry.getValue() != null && !entry.getValue().toString().equals("null")) {
                value = entry.getValue().toString();
            }
            plaintext.append(entry.getKey()).append("=").append(value).append("&");
        }
        plaintext.append("key=").append(patchParams.getAppKey());
        String sign = ParamsTool.getMd5(plaintext.toString()).toLowerCase();
        // The signature is added after hashing, so it is not part of the signed text.
        paramsMap.put("signature", sign);
        LogTool.d("checkPatch: " + new JSONObject(paramsMap));
        return RequestTool.httpPost(CommonSettings.getInstance().getBaseUrl() + "/mg/sdk/patch",
                new JSONObject(paramsMap).toString());
    }

    /**
     * A non-static inner class, so it reads mContext and mListener from the Patch instance that
     * started it.
     */
    class checkPatchTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            // Falls back to a fresh PatchParams if the argument is not a PatchParams.
            PatchParams patchParams = new PatchParams();
            try {
                patchParams = (PatchParams) params[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return checkPatch(patchParams);
        }

        @Override
        protected void onPostExecute(String data) {
            LogTool.d("onPostExecute: " + data);
            try {
                // A missing or unparsable body, or a missing "data" or "content" object, throws
                // here or below and is reported as 6 by the catch.
                JSONObject jsonRst = new JSONObject(data);
                int code = jsonRst.optInt("code");
                switch (code) {
                    case 200:
                        JSONObject content = jsonRst.optJSONObject("data").optJSONObject("content");

                        Iterator<String> iterator = content.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Empty values are skipped, so a value already stored under that key
                            // is kept.
                            if (TextUtils.isEmpty(content.optString(key))) {
                                continue;
                            }
                            // Numeric text is stored as an int and everything else as a string;
                            // "30" becomes 30, while "1.5" or "3000000000" stay strings.
                            if (canConvertToInteger(content.optString(key))) {
                                SPTool.putValue(mContext, key, Integer.parseInt(content.optString(key)));
                            } else {
                                SPTool.putValue(mContext, key, content.optString(key));
                            }

                        }

                        // Success is reported only after every key has been written.
                        mListener.onInitResult(10, "patch check success");
                        break;
                    case 2020:
                        // 处理特定的错误码
                        LogTool.e("sdk patch not found");
                        mListener.onInitResult(12, "sdk patch not found");
                        break;
                    default:
                        LogTool.e("patch check failed");
                        mListener.onInitResult(6, "patch check failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTool.e("onPostExecute, exception(" + e.getMessage() + ")");
                mListener.onInitResult(6, "patch check failed");
            }
        }
        /**
         * True only when the whole string parses as a decimal int, with an optional sign; spaces,
         * decimals and values outside the int range give false.
         */
        public boolean canConvertToInteger(String str) {
            try {
                Integer.parseInt(str);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

}
