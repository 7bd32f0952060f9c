/*
 * Stand-in for the ad SDK's cache interface, which can't be had here.
 */
package com.rentavik.lib.cache;

import java.io.File;

public interface ICache<T> {
    T getResource(String resourceId);

    File getCacheDir();

    long getTtl();

    void release();
}
