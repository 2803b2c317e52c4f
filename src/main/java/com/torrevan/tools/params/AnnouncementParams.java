/**
 * What CSSuperSDKNotice hands to GlobalAnnouncement.showAnnouncement: the notice and face-photo fields.
 */
package com.torrevan.tools.params;

/**
 * A plain holder with a setter for every field. GlobalAnnouncement reads it on each
 * showAnnouncement call and splits the fields between the notice and face-photo parameters; appId
 * and appKey go to both.
 */
public class AnnouncementParams {
    /**
     * An unset string stays null and is passed on as null.
     */
    private String appId;
    private String appKey;
    /**
     * serverId, sdkAccountId and channelSortId are sent to both stages.
     */
    private String serverId;
    /**
     * Used only by the face-photo stage.
     */
    private String roleId;
    private String sdkAccountId;
    private String channelSortId;
    /**
     * Used only by the notice stage, like noticeDialogSceneId and noticePlatform.
     */
    private String gameLanguage;
    /**
     * Passed to both the notice and the face-photo stage.
     */
    private String gameRegion;
    /**
     * An int, so an unset value is 0 rather than null; only the face-photo stage reads it.
     */
    private int facePhotoLocation;
    /**
     * Becomes the first field of the notice data.
     */
    private String noticeDialogSceneId;
    private String noticePlatform;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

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

    public String getChannelSortId() {
        return channelSortId;
    }

    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    public String getGameLanguage() {
        return gameLanguage;
    }

    public void setGameLanguage(String gameLanguage) {
        this.gameLanguage = gameLanguage;
    }

    public String getGameRegion() {
        return gameRegion;
    }

    public void setGameRegion(String gameRegion) {
        this.gameRegion = gameRegion;
    }

    public int getFacePhotoLocation() {
        return facePhotoLocation;
    }

    public void setFacePhotoLocation(int facePhotoLocation) {
        this.facePhotoLocation = facePhotoLocation;
    }

    public String getNoticeDialogSceneId() {
        return noticeDialogSceneId;
    }

    public void setNoticeDialogSceneId(String noticeDialogSceneId) {
        this.noticeDialogSceneId = noticeDialogSceneId;
    }

    public String getNoticePlatform() {
        return noticePlatform;
    }

    public void setNoticePlatform(String noticePlatform) {
        this.noticePlatform = noticePlatform;
    }
}
