/*
 * Holds one agreement's title, content and is_open flag as Gson or the setters fill them. is_open
 * can be set and shows up in toString but has no getter, and toString leaves the content out.
 */
package com.tellerel.sdk2.beans;

/**
 * One agreement dialog's text.
 */
public class PactBean {
    private String title;
    private String content;
    private String is_open;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    @Override
    public String toString() {
        return "PactBean{title=" + title + ", is_open=" + is_open + "}";
    }
}
