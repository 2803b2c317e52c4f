/*
 * Callback the sign-in page calls with the new sub-account name.
 */
package com.tellerel.sdk2.listener;

public interface AccountListener {
    void success(String account);
}
