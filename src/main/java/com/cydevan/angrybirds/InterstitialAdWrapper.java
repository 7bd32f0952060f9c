/*
 * Wraps an interstitial ad for native code. requestVideoAd and requestAndShowVideo post a precache
 * task to the UI thread, without and with autoplay. showVideoAd sends the ad request through the
 * view. When a precache completes while showWhenReady is set, a delayed request task is posted
 * instead of reporting readiness. Readiness, failures, throttling and dismissal otherwise go to
 * the GL thread.
 */
package com.cydevan.angrybirds;

import android.os.Handler;

import com.cydevan.fusion.App;

public class InterstitialAdWrapper extends RentavikAdWrapperBase {
    /**
     * Kept on the wrapper and not passed to initializeWith.
     */
    String placementId;
    boolean showWhenReady = false;

    InterstitialAdWrapper(App app, String publisherId, String placementId, String zoneId, long handle, boolean logging) {
        super();
        this.placementId = placementId;
        initializeWith(app, publisherId, zoneId, handle, logging);
    }

    final void sendAdRequest() {
        m_app.runOnUiThread(new InterstitialRequestRunnable(this));
    }

    private void requestInterstitial(boolean autoPlay) {
        m_app.runOnUiThread(new InterstitialAdPrecacher(this, autoPlay));
    }

    @Override
    public void adNetworkDismissFullScreen(String adNetwork) {
        log("adNetworkDismissFullScreen");
        m_app.runOnGLThread(new InterstitialAdHiddenNotifier(this));
    }

    @Override
    public void didPrecacheAd(String adNetwork) {
        log("Interstitial ready.");
        if (this.showWhenReady) {
            this.showWhenReady = false;
            // The flag is cleared first, so only one precache triggers the delayed task. The
            // Handler binds to the callback thread's looper and waits 500 ms.
            new Handler().postDelayed(new InterstitialAdRequestTask(this), 500);
            return;
        }
        m_app.runOnGLThread(new InterstitialAdSuccessNotifier(this));
    }

    @Override
    public void failedToDisplayAds() {
        log("Failed to get an interstitial.");
        m_app.runOnGLThread(new InterstitialAdRequestFailedNotifier(this));
    }

    protected native void onInterstitialAdHidden(long handle);

    protected native void onInterstitialAdRequestCompleted(long handle, boolean loaded);

    public void requestAndShowVideo() {
        log("Requesting insterstitial with autoplay.");
        requestInterstitial(true);
    }

    @Override
    public void requestThrottled(int poolingTime) {
        log("Interstitial request throttled.");
        m_app.runOnGLThread(new InterstitialAdRequestFailedCallback(this));
    }

    public void requestVideoAd() {
        log("Requesting interstitial.");
        requestInterstitial(false);
    }

    public void showVideoAd() {
        log("Showing interstitial.");
        // No precache is done here; the already created view is asked to send its request.
        sendAdRequest();
    }
}
