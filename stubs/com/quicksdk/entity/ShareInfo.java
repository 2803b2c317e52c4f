/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk.entity;

public class ShareInfo {
    private String title;
    private String content;
    private String imgPath;
    private String imgUrl;
    private String type;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareInfo{title=" + title + ", content=" + content + ", imgPath=" + imgPath + ", imgUrl=" + imgUrl
                + ", type=" + type + ", url=" + url + "}";
    }
}
