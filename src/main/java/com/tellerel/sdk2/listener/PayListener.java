/*
 * Pay outcome callback; the pay page sends its unpaid message here.
 */
package com.tellerel.sdk2.listener;

public interface PayListener {
    void error(String errorMsg);
}
