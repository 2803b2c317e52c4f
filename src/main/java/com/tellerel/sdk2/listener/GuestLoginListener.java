/*
 * Guest sign-in outcome: success with no data, or an error message.
 */
package com.tellerel.sdk2.listener;

public interface GuestLoginListener {
    void success();

    void error(String errorMsg);
}
