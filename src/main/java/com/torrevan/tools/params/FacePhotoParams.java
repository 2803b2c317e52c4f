/*
 * Carries the face-photo request's credentials and its Data fields, all fixed at construction:
 * neither the holder nor Data has setters, and Data's fields are final, so a request cannot change
 * once built. The no-arg constructor gives empty strings for the app id and key, and a Data whose
 * strings are all null and whose location is -1. That -1 lies outside the 0 and 1 that getLocation
 * describes, so a default-built request carries no usable data.
 */
package com.torrevan.tools.params;

/**
 * The face-photo request: app id and key, and the data fields that are signed and sent.
 */
public class FacePhotoParams {
    private String appId;
    private String appKey;
    private Data data;

    public FacePhotoParams() {
        this("", "", new Data(null, null, null, null, null, -1));
    }

    public FacePhotoParams(String appId, String appKey, Data data) {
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
        private final String serverId;
        private final String roleId;
        private final String regionCode;
        private final String sdkAccountId;
        private final String channelSortId;
        /**
         * Stored as given; the constructor does not check it against 0 or 1.
         */
        private final int location;

        public Data(String serverId, String roleId, String regionCode, String sdkAccountId, String channelSortId,
                    int location) {
            this.serverId = serverId;
            this.roleId = roleId;
            this.regionCode = regionCode;
            this.sdkAccountId = sdkAccountId;
            this.channelSortId = channelSortId;
            this.location = location;
        }

        public String getServerId() {
            return serverId;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public String getSdkAccountId() {
            return sdkAccountId;
        }

        public String getChannelSortId() {
            return channelSortId;
        }

        /** 0 before login, 1 after login. */
        public int getLocation() {
            return location;
        }
    }
}
