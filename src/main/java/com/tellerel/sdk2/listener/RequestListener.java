package com.tellerel.sdk2.listener;

/**
 * Generic request outcome; GameApi.post calls exactly one method per request.
 */
public interface RequestListener<T> {
    void onSuccess(T obj);

    void error(String errorMsg);
}
