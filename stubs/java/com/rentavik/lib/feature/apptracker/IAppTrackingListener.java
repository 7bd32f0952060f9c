/*
 * Stand-in for the ad SDK's app tracking listener, which can't be had here.
 */
package com.rentavik.lib.feature.apptracker;

public interface IAppTrackingListener {
    void getPubTargetingStringComplete(String targetingString);
}
