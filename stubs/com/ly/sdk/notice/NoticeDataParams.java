/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk.notice;

/** What the game asks the notice plugin to show. */
public class NoticeDataParams {
    private String serverId;
    private String roleId;
    private String sdkAccountId;
    private String gameLanguage;
    private String gameRegion;
    private int facePhotoLocation;
    private String sceneId;
    private String platform;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSdkAccountId() {
        return sdkAccountId;
    }

    public void setSdkAccountId(String sdkAccountId) {
        this.sdkAccountId = sdkAccountId;
    }

    public String getGameLanguage() {
        return gameLanguage;
    }

    public String getGameRegion() {
        return gameRegion;
    }

    public int getFacePhotoLocation() {
        return facePhotoLocation;
    }

    public void setFacePhotoLocation(int facePhotoLocation) {
        this.facePhotoLocation = facePhotoLocation;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getPlatform() {
        return platform;
    }
}
