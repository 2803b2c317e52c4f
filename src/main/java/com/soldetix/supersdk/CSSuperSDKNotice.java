/*
 * Adapts the GlobalAnnouncement notice library to the LYNoticeAdapter interface of the LY SDK.
 * Construction writes process-wide CommonSettings for online endpoints, tag and logging.
 * initAnnouncement sets up the library with an activity, app id, key and channel, and
 * showAnnouncement later builds request parameters from NoticeDataParams. Results and events from
 * the library pass straight to the LY listeners, with announcement types mapped across by
 * transformType.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.torrevan.tools.GlobalAnnouncement;
import com.torrevan.tools.params.AnnouncementParams;
import com.torrevan.tools.params.PatchData;
import com.torrevan.tools.params.PatchParams;
import com.torrevan.tools.tool.CommonSettings;
import com.ly.sdk.LYNoticeAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.ly.sdk.platform.LYPlatform;

import java.util.HashMap;

import org.json.JSONObject;

public class CSSuperSDKNotice extends LYNoticeAdapter {

    private static CSSuperSDKNotice instance = null;
    private Activity mActivity;

    /**
     * Lazily creates one shared instance, and synchronized keeps two threads from both building
     * it; the constructor stays public, so other code can make more, each reapplying the settings.
     */
    public static synchronized CSSuperSDKNotice getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKNotice();
        }
        return instance;
    }

    /**
     * Each construction writes the same values into the CommonSettings singleton, and they then
     * apply to later GlobalAnnouncement calls in the process.
     */
    public CSSuperSDKNotice(){
        CommonSettings.getInstance().setBaseUrl(CommonSettings.BaseUrlType.ONLINE);
        CommonSettings.getInstance().setShowNoticeBaseUrl(CommonSettings.ShowNoticeBaseUrl.ONLINE);
        CommonSettings.getInstance().setTag("LYSDK");
        CommonSettings.getInstance().setShowLog(true);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported, whatever it is.
        return true;
    }

    @Override
    public void initAnnouncement(Activity activity, final IAnnouncementInitListener listener) {
        this.mActivity = activity;
        PatchParams patchParams = new PatchParams();
        patchParams.setAppId(getAppId());
        patchParams.setAppKey(getAppKey());
        // The channel sort id comes from LYPlatform and goes both into this patch data and into
        // each show request.
        PatchData patchData = new PatchData(LYPlatform.getInstance().getChannelSortId());
        patchParams.setData(patchData);
        GlobalAnnouncement.getInstance().init(mActivity, patchParams, new GlobalAnnouncement.InitListener() {
            @Override
            public void onInitResult(int result, String message) {
                // The result code and message are forwarded unchanged to the caller's listener.
                listener.onInitResult(result, message);
            }
        });
    }

    @Override
    public void showAnnouncement(NoticeDataParams data, final IAnnouncementListener listener) {
        AnnouncementParams announcementParams = new AnnouncementParams();
        announcementParams.setAppId(getAppId());
        announcementParams.setAppKey(getAppKey());
        announcementParams.setServerId(data.getServerId());
        // A null role id and the literal text "null" both become an empty string, and the two logs
        // record which case occurred; any other value, including an empty one, passes as is.
        if(data.getRoleId() != null && !"null".equals(data.getRoleId())){
            announcementParams.setRoleId(data.getRoleId());
        }else{
            Log.i("LYSDK", "data.getRoleId() = " + "null".equals(data.getRoleId())+"");
            Log.i("LYSDK", "data.getRoleId() = " + data.getRoleId()+"");
            announcementParams.setRoleId("");
        }
        announcementParams.setSdkAccountId(data.getSdkAccountId());
        announcementParams.setChannelSortId(LYPlatform.getInstance().getChannelSortId());
        announcementParams.setGameLanguage(data.getGameLanguage());
        announcementParams.setGameRegion(data.getGameRegion());
        announcementParams.setFacePhotoLocation(data.getFacePhotoLocation());
        announcementParams.setNoticeDialogSceneId(data.getSceneId());
        announcementParams.setNoticePlatform(data.getPlatform());

        GlobalAnnouncement.getInstance().showAnnouncement(announcementParams, new GlobalAnnouncement.ShowListener() {
            @Override
            public void onAnnouncementShow(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> map) {
                // Show and click events keep their map but have their type converted, while
                // dismiss and data-track events pass through untouched.
                listener.onAnnouncementShow(transformType(type), map);
            }

            @Override
            public void onAnnouncementClick(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> map) {
                listener.onAnnouncementClick(transformType(type), map);
            }

            @Override
            public void onAnnouncementDismiss(int result, String message) {
                listener.onAnnouncementDismiss(result, message);
            }

            @Override
            public void onAnnouncementDataTrack(JSONObject object) {
                listener.onAnnouncementDataTrack(object);
            }
        });
    }

    private AnnouncementType transformType(GlobalAnnouncement.AnnouncementType type){
        if(GlobalAnnouncement.AnnouncementType.NOTICE.equals(type)){
            return AnnouncementType.NOTICE;
        }else if(GlobalAnnouncement.AnnouncementType.FACE_PHOTO.equals(type)){
            return AnnouncementType.FACE_PHOTO;
        }
        // Any type other than NOTICE and FACE_PHOTO, including null, maps to NOTICE.
        return AnnouncementType.NOTICE;
    }

    private String getAppId(){
        // Reads NOTICE_APPID from the SDK parameters on every call, without caching; getAppKey
        // reads NOTICE_APPKEY the same way.
        return LYSDK.getInstance().getSDKParams().getString("NOTICE_APPID") ;
    }

    private String getAppKey(){
        return LYSDK.getInstance().getSDKParams().getString("NOTICE_APPKEY");
    }
}
