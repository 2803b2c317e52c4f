/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk.notice;

import org.json.JSONObject;

import java.util.HashMap;

public interface IAnnouncementListener {
    void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> map);

    void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> map);

    void onAnnouncementDismiss(int result, String message);

    void onAnnouncementDataTrack(JSONObject object);
}
