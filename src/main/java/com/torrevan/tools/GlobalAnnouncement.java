/*
 * Drives the announcement flow from a singleton. init stores the activity and hands patch checking
 * and its listener to Patch. showAnnouncement relies on that stored activity: it builds notice
 * parameters, shows the global notice, and once the notice ends it builds face-photo parameters
 * and runs the face-photo launcher. Events from both stages go to one ShowListener tagged NOTICE
 * or FACE_PHOTO. The notice's own dismiss is only logged, while onAnnouncementDismiss carries the
 * face-photo stage's result.
 */
package com.torrevan.tools;

import android.app.Activity;

import com.torrevan.tools.params.AnnouncementParams;
import com.torrevan.tools.params.FacePhotoData;
import com.torrevan.tools.params.FacePhotoParams;
import com.torrevan.tools.params.NoticeParams;
import com.torrevan.tools.params.PatchParams;
import com.torrevan.tools.tool.LogTool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The announcement module's entry: init runs the patch check; showAnnouncement runs the global
 * notice, then the face-photo popups, and reports the face-photo flow's end as the one dismiss.
 */
public class GlobalAnnouncement {
    private static GlobalAnnouncement instance;
    /**
     * Set only by init; showAnnouncement and showFacePhoto both use it, so init must run first or
     * they have no activity.
     */
    private Activity mActivity;

    public enum AnnouncementType {
        NOTICE, FACE_PHOTO
    }

    public interface InitListener {
        void onInitResult(int result, String message);
    }

    public interface ShowListener {
        void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> map);

        void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> map);

        void onAnnouncementDismiss(int result, String message);

        void onAnnouncementDataTrack(JSONObject object);
    }

    /**
     * Synchronized, so threads that race on the first call still share one instance.
     */
    public static synchronized GlobalAnnouncement getInstance() {
        if (instance == null) {
            instance = new GlobalAnnouncement();
        }
        return instance;
    }

    public void init(Activity activity, PatchParams patchParams, InitListener listener) {
        mActivity = activity;
        // The InitListener goes straight to Patch, and this class never calls it itself.
        Patch.getInstance().checkPatchSituation(activity, patchParams, listener);
    }

    public void showAnnouncement(final AnnouncementParams params, final ShowListener listener) {
        // Copies the notice-related fields; roleId and facePhotoLocation are not part of the
        // notice.
        NoticeParams noticeParams = new NoticeParams(params.getAppId(), params.getAppKey(),
                new NoticeParams.Data(params.getNoticeDialogSceneId(), params.getSdkAccountId(), params.getServerId(),
                        params.getGameLanguage(), params.getGameRegion(), params.getNoticePlatform(),
                        params.getChannelSortId()));
        GlobalNoticeDialog.checkDialogAndShow(mActivity, noticeParams, new GlobalNoticeDialog.GlobalNoticeDialogListener() {
            // Each showAnnouncement call builds its own listener and so has its own guard.
            private boolean dismissed;

            @Override
            public void onDialogDismiss(int code, String msg) {
                LogTool.d("global notice dismiss: " + code + ", " + msg);
                // Only the first end that reaches this listener starts the face photos.
                synchronized (this) {
                    if (dismissed) {
                        return;
                    }
                    dismissed = true;
                }
                // Posts to the UI thread, so the face-photo step runs there whichever thread
                // reported the dismiss.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFacePhoto(params, listener);
                    }
                });
            }

            @Override
            public void onDialogShow() {
                // Notice show events always carry an empty map.
                listener.onAnnouncementShow(AnnouncementType.NOTICE, new HashMap<String, Object>());
            }

            @Override
            public void onOpenWebView(String url) {
                HashMap<String, Object> map = new HashMap<>();
                // The link the notice asked to open is passed under the key url.
                map.put("url", url);
                listener.onAnnouncementClick(AnnouncementType.NOTICE, map);
            }

            @Override
            public void onDataTrack(JSONObject jsonObject) {
                listener.onAnnouncementDataTrack(jsonObject);
            }
        });
    }

    private void showFacePhoto(AnnouncementParams params, final ShowListener listener) {
        // The face-photo stage reuses the notice's app id and key.
        FacePhotoParams facePhotoParams = new FacePhotoParams(params.getAppId(), params.getAppKey(),
                new FacePhotoParams.Data(params.getServerId(), params.getRoleId(), params.getGameRegion(),
                        params.getSdkAccountId(), params.getChannelSortId(), params.getFacePhotoLocation()));
        FacePhotoDialogLauncher.getInstance().checkFacePhotoAndShow(mActivity, facePhotoParams,
                new FacePhotoDialogLauncher.FacePhotoLauncherListener() {
                    @Override
                    public void onClick(FacePhotoData data) {
                        listener.onAnnouncementClick(AnnouncementType.FACE_PHOTO, toMap(data));
                    }

                    @Override
                    public void onFacePhotoDismiss(int code, String message) {
                        listener.onAnnouncementDismiss(code, message);
                    }

                    @Override
                    public void onFacePhotoShow(FacePhotoData data) {
                        listener.onAnnouncementShow(AnnouncementType.FACE_PHOTO, toMap(data));
                    }
                });
    }

    /**
     * The game sees only the name, mainImageUrl and jumpLink keys.
     */
    private static HashMap<String, Object> toMap(FacePhotoData data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", data.getName());
        map.put("mainImageUrl", data.getMainImageUrl());
        map.put("jumpLink", data.getJumpLink());
        return map;
    }
}
