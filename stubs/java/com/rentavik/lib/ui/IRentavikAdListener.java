/*
 * Stand-in for the ad SDK's ad view listener, which can't be had here.
 */
package com.rentavik.lib.ui;

public interface IRentavikAdListener {
    void adNetworkDismissFullScreen(String adNetwork);

    void adNetworkPresentFullScreen(String adNetwork);

    void adNetworkWasClicked(String adNetwork);

    void attemptingToLoad(String adNetwork);

    void didLoad(String adNetwork, boolean failure);

    void didPrecacheAd(String adNetwork);

    void failedToDisplayAds();

    void failedToLoad(String adNetwork);

    void finishRequestToServer();

    void onCollapse();

    void onExpand(boolean isExpandable);

    void onHide();

    void onShow();

    void requestThrottled(int waitTime);

    void startRequestToServer();

    void viewDidChangeSize(AdSize oldAdSize, AdSize newAdSize);
}
