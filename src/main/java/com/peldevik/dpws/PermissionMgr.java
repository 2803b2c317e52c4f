/*
 * Requests Android runtime permissions for a MainActivity through EasyPermissions, tagging each
 * request with one of the request-code fields. The fixed groups (default, microphone, storage) use
 * PermissionHelper's direct request, which shows no rationale, and only when some permission in
 * the group is missing. RequestPermisson instead goes through EasyPermissions with a rationale
 * text. The activity sits in a static field that each constructor call overwrites, so all
 * instances use the newest activity.
 */
package com.peldevik.dpws;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public  class  PermissionMgr
{
    private static MainActivity mActivity;

    /**
     * Public and not final, so any code can change these values, and later requests use whatever
     * values are current.
     */
    public static int NORMAL_REQUEST = 100;
    public static int DIRECT_REQUEST = 101;
    public static int MIC_REQUEST = 102;
    public static int PHONE_STATE_REQUEST = 103;
    public static int EXTERNAL_STORAGE_REQUEST = 104;

    public PermissionMgr(MainActivity activity) {
        mActivity = activity;
    }

    public String[] mPermissionParams = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    public String[] mStoragePermission =
            new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private String[] mAUDIOPermissions =
    {
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Asks for both default permissions in one system request if either is missing; nothing
     * happens when both are granted, and the answer arrives later under DIRECT_REQUEST.
     */
    public void RequestDefaultPermission()
    {
        if (!EasyPermissions.hasPermissions(mActivity, mPermissionParams)) {
            final PermissionHelper permissionsHelper = PermissionHelper.newInstance(mActivity);
            permissionsHelper.directRequestPermissions(
                    DIRECT_REQUEST,
                    mPermissionParams);
        }
    }

    public void ReqMicPermissions() {
        if (!EasyPermissions.hasPermissions(mActivity, mAUDIOPermissions))
        {
            final PermissionHelper permissionsHelper = PermissionHelper.newInstance(mActivity);
            permissionsHelper.directRequestPermissions(
                    MIC_REQUEST,
                    mAUDIOPermissions);
        }
    }

    /**
     * If all permissions are granted, the activity gets requestCode through
     * onNoNeedRequestPermissions and no request is made. If EasyPermissions reports an earlier
     * denial, ShowPermissionDesc runs instead of a request.
     */
    public void RequestPermisson(String[] permissions, String rationale, int requestCode)
    {
        if (EasyPermissions.hasPermissions(mActivity, permissions)) {
            // Already have permission, do the thing
            Log.d("PermissionMgr", "hasPermissions");
            mActivity.onNoNeedRequestPermissions(requestCode);
        }
        else
        {
            // Do not have permissions, request them now
            Log.d("PermissionMgr", "permisson request");
            // On this branch no request is made, and the activity never hears requestCode.
            if(EasyPermissions.somePermissionDenied(mActivity, permissions))
            {
                ShowPermissionDesc();
            }
            else
            {
                EasyPermissions.requestPermissions(mActivity, rationale, requestCode,
                        permissions);
            }
        }
    }

    public void ShowPermissionDesc()
    {
    }

    public void RequestPhoneStatePermission()
    {
        // Goes through RequestPermisson, so when the permission is already granted the activity
        // hears PHONE_STATE_REQUEST at once through onNoNeedRequestPermissions.
        RequestPermisson(new String[]{Manifest.permission.READ_PHONE_STATE}, "需要获取手机状态权限", PHONE_STATE_REQUEST);
    }

    public void RequestStoragePermission()
    {
        if (!EasyPermissions.hasPermissions(mActivity, mStoragePermission))
        {
            final PermissionHelper permissionsHelper = PermissionHelper.newInstance(mActivity);
            permissionsHelper.directRequestPermissions(
                    EXTERNAL_STORAGE_REQUEST,
                    mStoragePermission);
        }

    }

    /**
     * On older API levels it returns true without checking. On newer ones it returns false without
     * asking when the system would show a rationale for write storage. Otherwise it returns
     * whether read and write are both granted, and when they are not, it also starts a request
     * whose answer comes later. That request shares DIRECT_REQUEST with RequestDefaultPermission,
     * so the two answers cannot be told apart by code.
     */
    public Boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
            if (mActivity.shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return false;
            }
            boolean permission = mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            permission = permission && mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            Log.i("读写权限获取"," ： "+ permission);
            if (!permission){
                mActivity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, DIRECT_REQUEST);
            }

            return permission;
        }
        return true;
    }


    public void ShowDirectSettingDialog()
    {
    }
}
