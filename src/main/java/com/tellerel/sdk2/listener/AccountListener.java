package com.tellerel.sdk2.listener;

public interface AccountListener {
}
