/*
 * Unlike the notice and face-photo holders, this one is filled through setters: every field starts
 * null, so each getter returns null until its setter has run.
 */
package com.torrevan.tools.params;

public class PatchParams {
    private String appId;
    private String appKey;
    private PatchData data;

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

    public PatchData getData() {
        return data;
    }

    public void setData(PatchData data) {
        this.data = data;
    }
}
