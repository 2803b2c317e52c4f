/**
 * One face-photo popup from the server's list.
 */
package com.torrevan.tools.params;

public class FacePhotoData {
    /**
     * All fields start as null or 0 and change only through the setters, so a popup built from a
     * partly filled record keeps those defaults for the values that were never set.
     */
    private String name;
    private String mainImageUrl;
    private String[] auxiliaryImageUrl;
    private int allowCloseSwitch;
    private String closeButtonImage;
    private String jumpLink;
    private int firstLoginShow;
    private String sdkVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show up in this
     * object and in toString.
     */
    public void setAuxiliaryImageUrl(String[] auxiliaryImageUrl) {
        this.auxiliaryImageUrl = auxiliaryImageUrl;
    }

    public int getAllowCloseSwitch() {
        return allowCloseSwitch;
    }

    public void setAllowCloseSwitch(int allowCloseSwitch) {
        this.allowCloseSwitch = allowCloseSwitch;
    }

    public String getCloseButtonImage() {
        return closeButtonImage;
    }

    public void setCloseButtonImage(String closeButtonImage) {
        this.closeButtonImage = closeButtonImage;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setFirstLoginShow(int firstLoginShow) {
        this.firstLoginShow = firstLoginShow;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, such as [a, b], or null when no array was set,
        // instead of the array's identity hash.
        return "FacePhotoData{name=" + name + ", mainImageUrl=" + mainImageUrl + ", auxiliaryImageUrl="
                + java.util.Arrays.toString(auxiliaryImageUrl) + ", allowCloseSwitch=" + allowCloseSwitch
                + ", closeButtonImage=" + closeButtonImage + ", jumpLink=" + jumpLink + ", firstLoginShow="
                + firstLoginShow + ", sdkVersion=" + sdkVersion + "}";
    }
}
