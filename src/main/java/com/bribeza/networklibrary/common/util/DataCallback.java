package com.bribeza.networklibrary.common.util;

/**
 * Receives data as it becomes available.
 */
public interface DataCallback<T> {
    void onData(T... results);
}
