/*
 * Carries the global-notice request's credentials and seven Data strings, all fixed at
 * construction, since the holder has no setters and Data's fields are final. The no-arg
 * constructor gives empty strings for the app id and key, and a Data whose seven fields are all
 * null. Data's constructor takes every value positionally as a String, so swapping two arguments,
 * such as serverId and sdkAccountId, still compiles. Keep the order sceneId, sdkAccountId,
 * serverId, gameLanguage, gameRegion, platform, channelSortId.
 */
package com.torrevan.tools.params;

/**
 * The global notice request: app id and key, and the data fields that are signed and sent.
 */
public class NoticeParams {
    private String appId;
    private String appKey;
    private Data data;

    public NoticeParams() {
        this("", "", new Data(null, null, null, null, null, null, null));
    }

    public NoticeParams(String appId, String appKey, Data data) {
        this.appId = appId;
        this.appKey = appKey;
        this.data = data;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String sceneId;
        private final String sdkAccountId;
        private final String serverId;
        private final String gameLanguage;
        private final String gameRegion;
        private final String platform;
        private final String channelSortId;

        public Data(String sceneId, String sdkAccountId, String serverId, String gameLanguage, String gameRegion,
                    String platform, String channelSortId) {
            // No value is checked or trimmed; a null is stored as null.
            this.sceneId = sceneId;
            this.sdkAccountId = sdkAccountId;
            this.serverId = serverId;
            this.gameLanguage = gameLanguage;
            this.gameRegion = gameRegion;
            this.platform = platform;
            this.channelSortId = channelSortId;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getSdkAccountId() {
            return sdkAccountId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getGameLanguage() {
            return gameLanguage;
        }

        public String getGameRegion() {
            return gameRegion;
        }

        public String getPlatform() {
            return platform;
        }

        public String getChannelSortId() {
            return channelSortId;
        }
    }
}
