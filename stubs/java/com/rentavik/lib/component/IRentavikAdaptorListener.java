/*
 * Stand-in for the ad SDK's adaptor listener, which can't be had here: what an adaptor reports.
 */
package com.rentavik.lib.component;

public interface IRentavikAdaptorListener {
    void adWasClicked(String provider, boolean isFullscreen);

    void didLoad(String provider, boolean isFullscreen);

    void failedToLoad(String provider, boolean isFullscreen, String message);

    void onCollapse(String provider);

    void onExpand(String provider, boolean isExpandable);

    void onHide(String provider);

    void onShow(String provider);
}
