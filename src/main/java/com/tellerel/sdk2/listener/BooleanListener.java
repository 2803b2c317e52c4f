/*
 * Yes-or-no callback; InitRequester passes whether INTERNET is granted.
 */
package com.tellerel.sdk2.listener;

public interface BooleanListener {
    void result(Boolean permission);
}
