/*
 * Notice request outcome: the notice text, or the error message.
 */
package com.tellerel.sdk2.listener;

public interface NoticeListener {
    void success(String notice);

    void error(String errorMsg);
}
