/*
 * Keeps one shared instance, so a setter called anywhere changes what every later caller reads.
 * Each URL enum has only the ONLINE constant, so its setter can only set it back to that value.
 * showLog starts false, so LogTool writes nothing until setShowLog(true) runs. The two switch
 * enums share the codes 0 for closed and 1 for open. SPTool falls back to NoticeSwitchType.OPEN
 * even for face-photo switches; this gives the right value because both OPEN codes are 1.
 */
package com.torrevan.tools.tool;

/**
 * Shared settings of the announcement module: the API base URL, the notice page's base URL, and
 * the log tag and switch. The ONLINE URLs come from the system properties notice.base.url and
 * notice.page.url when they are set, read at each use.
 */
public class CommonSettings {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy setup.
     */
    private static final CommonSettings instance = new CommonSettings();

    private BaseUrlType baseUrl = BaseUrlType.ONLINE;
    private ShowNoticeBaseUrl showNoticeBaseUrl = ShowNoticeBaseUrl.ONLINE;
    private String tag = "GlobalAnnouncement";
    private boolean showLog;

    public enum BaseUrlType {
        ONLINE("notice.base.url", "http://notice-api.example");

        private final String property;
        private final String url;

        BaseUrlType(String property, String url) {
            this.property = property;
            this.url = url;
        }

        public String getUrl() {
            // System.getProperty returns the built-in URL only when the property is absent; a
            // property set to an empty string is returned as it is.
            return System.getProperty(property, url);
        }
    }

    public enum ShowNoticeBaseUrl {
        ONLINE("notice.page.url", "http://notice-page.example");

        private final String property;
        private final String url;

        ShowNoticeBaseUrl(String property, String url) {
            this.property = property;
            this.url = url;
        }

        public String getUrl() {
            return System.getProperty(property, url);
        }
    }

    /** The switches that Patch stores from the server's content. */
    public enum NoticeSwitchType {
        CLOSE(0), OPEN(1);

        private final int type;

        NoticeSwitchType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum FacePhotoSwitchType {
        CLOSE(0), OPEN(1);

        private final int type;

        FacePhotoSwitchType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static CommonSettings getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl.getUrl();
    }

    public void setBaseUrl(BaseUrlType baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getShowNoticeBaseUrl() {
        return showNoticeBaseUrl.getUrl();
    }

    public void setShowNoticeBaseUrl(ShowNoticeBaseUrl showNoticeBaseUrl) {
        this.showNoticeBaseUrl = showNoticeBaseUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }
}
