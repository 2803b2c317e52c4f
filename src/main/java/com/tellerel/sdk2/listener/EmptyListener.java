/*
 * No-argument callback that DialogManager calls when a pact is confirmed.
 */
package com.tellerel.sdk2.listener;

public interface EmptyListener {
    void notice();
}
