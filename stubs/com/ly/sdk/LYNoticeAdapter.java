/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.notice.IAnnouncementInitListener;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;

/** Base of the notice plugin. */
public abstract class LYNoticeAdapter {
    public abstract boolean isSupportMethod(String methodName);

    public abstract void initAnnouncement(Activity activity, IAnnouncementInitListener listener);

    public abstract void showAnnouncement(NoticeDataParams data, IAnnouncementListener listener);
}
