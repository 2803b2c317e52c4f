/*
 * Asks the server for a list of notices, filters them, and shows them one at a time in
 * FacePhotoDialog windows. checkFacePhotoAndShow first checks the stored on/off switch for the
 * requested location, then runs checkDialogTask. That task sends a signed POST off the main thread
 * and parses the reply in onPostExecute. The accepted items go into dataList, and
 * showFacePhotoRecursively shows the next item each time the previous one is closed. The caller's
 * FacePhotoLauncherListener is told about shows and clicks, and it gets a code and message
 * whenever the flow ends.
 */
package com.torrevan.tools;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.torrevan.tools.params.FacePhotoData;
import com.torrevan.tools.params.FacePhotoParams;
import com.torrevan.tools.tool.CommonSettings;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ParamsTool;
import com.torrevan.tools.tool.RequestTool;
import com.torrevan.tools.tool.SPTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacePhotoDialogLauncher {
    /**
     * Created lazily without synchronization. The instance and its fields are shared by every
     * caller.
     */
    private static FacePhotoDialogLauncher instance;
    /**
     * Pending items to show. Each successful response replaces the whole queue, and
     * showFacePhotoRecursively removes one item per window.
     */
    private Queue<FacePhotoData> dataList = new LinkedList<>();
    /**
     * Overwritten on each checkFacePhotoAndShow call, so any running task, window or queue reports
     * to the latest listener and uses the latest activity.
     */
    private FacePhotoLauncherListener mListener;
    private Activity mActivity;


    public interface FacePhotoLauncherListener {
        void onClick(FacePhotoData data);

        void onFacePhotoDismiss(int code, String message); //dismiss face photo

        void onFacePhotoShow(FacePhotoData data);//show facePhotoData
    }

    public static FacePhotoDialogLauncher getInstance() {
        if (instance == null) {
            instance = new FacePhotoDialogLauncher();
        }
        return instance;
    }

    public void checkFacePhotoAndShow(Activity activity, final FacePhotoParams facePhotoParams, final FacePhotoLauncherListener listener) {
        mActivity = activity;
        mListener = listener;
        // Location 0 is checked against the before-login switch and 1 against the after-login
        // switch. Any other value skips the switch check and always sends the request.
        switch (facePhotoParams.getData().getLocation()) {
            case 0:
                if (SPTool.getFacePhotoSwitchBeforeLogin(mActivity) == CommonSettings.FacePhotoSwitchType.CLOSE.getType()) {
                    LogTool.d("before sdk login face photo switch is close");
                    // Code 13 means the switch for this location is off. No request is made.
                    mListener.onFacePhotoDismiss(13, "before sdk login face photo switch is close");
                    return;
                }
                break;
            case 1:
                if (SPTool.getFacePhotoSwitchAfterLogin(mActivity) == CommonSettings.FacePhotoSwitchType.CLOSE.getType()) {
                    LogTool.d("after sdk login face photo switch is close");
                    mListener.onFacePhotoDismiss(13, "after sdk login face photo switch is close");
                    return;
                }
                break;
            default:
                break;
        }
        checkDialogTask task = new checkDialogTask();
        // On API 11 and later the task runs on the shared thread pool, so it is not queued behind
        // other AsyncTasks on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, facePhotoParams);
        } else {
            task.execute(facePhotoParams);
        }
    }

    /**
     * The fields of "data" are flattened beside appId, nonce and timestamp, then sorted by key.
     * Each entry is joined as key=value& and key=appKey is appended. The MD5 of that text, in
     * lower case, is the signature. Example:
     * "appId=5&channelSortId=…&location=0&nonce=42&…&timestamp=…&key=K".
     */
    private String checkFacePhotoSituation(FacePhotoParams facePhotoParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", facePhotoParams.getAppId());
        // A value from 0 to 99 that is included in the signed text.
        params.put("nonce", (int) (Math.random() * 100));
        params.put("timestamp", System.currentTimeMillis());
        Map<String, String> dataParams = new HashMap<>();
        dataParams.put("serverId", facePhotoParams.getData().getServerId());
        dataParams.put("roleId", facePhotoParams.getData().getRoleId());
        dataParams.put("regionCode", facePhotoParams.getData().getRegionCode());
        dataParams.put("sdkAccountId", facePhotoParams.getData().getSdkAccountId());
        dataParams.put("channelSortId", facePhotoParams.getData().getChannelSortId());
        // Location is sent as a string, like the other data fields.
        dataParams.put("location", String.valueOf(facePhotoParams.getData().getLocation()));
        params.put("data", new JSONObject(dataParams));
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        StringBuilder plainText = new StringBuilder();
        // The order of HashMap iteration does not matter here, because the TreeMap sorts all keys
        // before the text is built.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof JSONObject) {
                sortedMap.putAll(ParamsTool.json2Map(entry.getValue().toString()));
            } else {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            String value = "";
            // A missing value and the text "null" both sign as an empty value, for example
            // "roleId=&".
            if (entry.getValue() != null && !entry.getValue().toString().equals("null")) {
                value = entry.getValue().toString();
            }
            plainText.append(entry.getKey()).append("=").append(value).append("&");
        }
        plainText.append("key=")
                .append(facePhotoParams.getAppKey());
        String sign = ParamsTool.getMd5(plainText.toString()).toLowerCase();
        // The signature is added after the plain text is built, so it is not part of what it
        // signs.
        params.put("signature", sign);
        LogTool.d("checkFacePhotoSituation: " + new JSONObject(params));
        LogTool.d("checkFacePhoto url: " + ParamsTool.getBaseUrl() + "/mg/advertisement/list");
        // The body keeps "data" as a nested JSON object, while the signature was computed over its
        // flattened fields.
        return RequestTool.httpPost(ParamsTool.getBaseUrl() + "/mg/advertisement/list", new JSONObject(params).toString());
    }

    class checkDialogTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... objects) {
            // If the first argument is not a FacePhotoParams, an empty FacePhotoParams is signed
            // and sent instead.
            FacePhotoParams params = new FacePhotoParams();
            try {
                params = (FacePhotoParams) objects[0];
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            return checkFacePhotoSituation(params);
        }

        @Override
        protected void onPostExecute(String s) {
            LogTool.d("onPostExecute: " + s);
            // Code 6 covers an empty reply, a reply that is not JSON, and a server code other than
            // 200.
            if (TextUtils.isEmpty(s)) {
                mListener.onFacePhotoDismiss(6, "empty response data");
                return;
            }
            JSONObject response;
            try {
                response = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
                LogTool.e("onPostExecute, jsonException: " + e.getMessage());
                mListener.onFacePhotoDismiss(6, "empty response data");
                return;
            }
            // A missing or non-numeric "code" reads as 0 and counts as a failure.
            if (response.optInt("code") == 200) {
                JSONArray jsonArray = response.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    dataList = generateFacePhotoDataList(jsonArray);
                    showFacePhotoRecursively();
                } else {
                    // Code 11 means the request succeeded but returned no items. A list whose
                    // items are all filtered out instead ends later with code 1.
                    mListener.onFacePhotoDismiss(11, "empty face photo");
                }
            } else {
                mListener.onFacePhotoDismiss(6, "request failed: " + response.optString("msg"));
            }
        }
    }

    private Queue<FacePhotoData> generateFacePhotoDataList(JSONArray jsonArray) {
        Queue<FacePhotoData> dataList = new LinkedList<>();
        LogTool.e("dataList Size : " + jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                FacePhotoData facePhotoData = new FacePhotoData();
                // An element that is not a JSON object throws here, and that element alone is
                // skipped.
                JSONObject listItemObj = jsonArray.getJSONObject(i);
                if (listItemObj != null) {
                    facePhotoData.setName(listItemObj.optString("name"));
                    facePhotoData.setMainImageUrl(listItemObj.optString("mainImageUrl"));
                    JSONArray subImageList = listItemObj.optJSONArray("subImageList");
                    // The auxiliary URLs are set only when the array exists and is not empty.
                    if (subImageList != null && subImageList.length() > 0) {
                        String[] strings = new String[subImageList.length()];
                        for (int j = 0; j < subImageList.length(); j++) {
                            strings[j] = subImageList.optString(j);
                        }
                        facePhotoData.setAuxiliaryImageUrl(strings);
                    }
                    facePhotoData.setAllowCloseSwitch(listItemObj.optInt("allowCloseSwitch"));
                    facePhotoData.setCloseButtonImage(listItemObj.optString("closeButtonImage"));
                    facePhotoData.setJumpLink(listItemObj.optString("jumpLink"));
                    facePhotoData.setFirstLoginShow(listItemObj.optInt("firstLoginShow"));
                    facePhotoData.setSdkVersion(listItemObj.optString("sdkVersion"));
                }
                // Items that fail the version check are dropped before they reach the queue.
                if (blockVersionCheck(facePhotoData)) {
                    dataList.add(facePhotoData);
                }
                LogTool.e("dataList Size : " + dataList.size());
            } catch (JSONException e) {
                e.printStackTrace();
                LogTool.e("generateFacePhotoDataList, jsonException: " + e.getMessage());
            }
        }
        return dataList;
    }

    /**
     * The chain runs through window callbacks rather than the call stack. The next item is shown
     * only after the user closes the current one.
     */
    private void showFacePhotoRecursively() {
        if (dataList.isEmpty()) {
            // Code 1 ends the flow once the queue is empty, whether every item was closed or none
            // passed the filter.
            mListener.onFacePhotoDismiss(1, "face photo empty now");
            return;
        }
        FacePhotoData data = dataList.poll();
        showFacePhotoDialog(data, new FacePhotoDialog.FacePhotoDialogListener() {
            @Override
            public void onShow(FacePhotoData data) {
                mListener.onFacePhotoShow(data);
            }

            @Override
            public void onClick(FacePhotoData data) {
                mListener.onClick(data);
            }

            @Override
            public void onDismiss() {
                showFacePhotoRecursively();
            }
        });
    }

    /**
     * 版本拦截开关检查
     *
     * @param data 单条广告数据
     * @return true-符合条件 false-不符合条件
     */
    private boolean blockVersionCheck(FacePhotoData data) {
        // A missing or empty sdkVersion keeps the item.
        if (data == null || TextUtils.isEmpty(data.getSdkVersion())) {
            return true;
        }
        String targetVersionName = data.getSdkVersion();
        PackageManager packageManager;
        PackageInfo packageInfo;
        try {
            packageManager = mActivity.getPackageManager();
            packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            String currentVersionName = packageInfo.versionName; // 获取当前应用版本号
            // A true result blocks the item, so an item is kept only when the app's versionName is
            // lower than its sdkVersion. For example, app "1.4" with target "1.5" keeps it, and
            // app "1.5" with target "1.5" drops it.
            if (compareVersionName(currentVersionName, targetVersionName)) {
                LogTool.e("blockVersionCheck: data blocked ");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 比较版本号大小
     *
     * @param currentVersionName 当前版本名称
     * @param targetVersionName  接口获取的目标版本名称
     * @return true-当前版本不低于目标版本或比较出错 false-当前版本低于目标版本
     */
    private boolean compareVersionName(String currentVersionName, String targetVersionName) {
        // Both names are reduced to dot-separated digit groups and compared group by group as
        // integers. For example, "1.2.10" against "1.2.9" finds 10 > 9 at the third group and
        // returns true.
        try {
            currentVersionName = replaceNonAlphanumericNoRegex(currentVersionName); // 过滤非数字字符
            targetVersionName = replaceNonAlphanumericNoRegex(targetVersionName); // 过滤非数字字符
            String[] current = currentVersionName.split("\\."); // 以“.”分割字符串
            String[] target = targetVersionName.split("\\."); // 以“.”分割字符串
            int length = Math.max(current.length, target.length); // 取最大的长度
            for (int i = 0; i < length; i++) {
                // A group that one name lacks counts as 0, so "1.2" and "1.2.0" compare equal and
                // the method returns true.
                Integer curr = i < current.length ? Integer.parseInt(current[i]) : 0;
                Integer targ = i < target.length ? Integer.parseInt(target[i]) : 0;
                int compare = curr.compareTo(targ);
                if (compare == 0) { //没有比较出来，进行下一个字符的比较
                    continue;
                } else {
                    return compare >= 0;
                }
            }
        } catch (Exception e) {
            LogTool.e("Exception : " + e.getMessage());
            return true;
        }
        return true;
    }

    public static String replaceNonAlphanumericNoRegex(String str) {
        StringBuilder sb = new StringBuilder();
        boolean lastCharIsNonDigit = false;

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (Character.isDigit(ch)) {
                // 如果是数字，保留
                sb.append(ch);
                lastCharIsNonDigit = false;
            } else if (!lastCharIsNonDigit) {
                // 如果不是数字，将连续的非数字字符替换为一个点
                sb.append(".");
                lastCharIsNonDigit = true;
            }
        }

        // 去除开头可能存在的多余点号
        if (sb.length() > 1 && sb.charAt(0) == '.') {
            sb.deleteCharAt(0);
        }

        return sb.toString();
    }

    private void showFacePhotoDialog(FacePhotoData data, FacePhotoDialog.FacePhotoDialogListener listener) {
        // A new dialog is built for each item, and its Handler binds to the thread that calls this
        // method.
        new FacePhotoDialog(mActivity, listener).showDialog(data, false);
    }
}
