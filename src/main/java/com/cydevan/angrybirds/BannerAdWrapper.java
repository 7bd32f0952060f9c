/*
 * Connects a banner ad view to native code. request, show and hide each post a task to the UI
 * thread. The ad SDK's listener callbacks post notifier tasks to the GL thread, where native
 * callbacks keyed by a handle are declared. show slides the view in through showAnimation, and
 * onAnimationEnd finishes both the show and the hide. The two animation fields act as state: each
 * is cleared when its animation ends.
 */
package com.cydevan.angrybirds;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.cydevan.fusion.App;

public class BannerAdWrapper extends RentavikAdWrapperBase implements Animation.AnimationListener {
    Animation hideAnimation;
    /**
     * onAnimationEnd tests the ending animation against this field by identity, so any animation
     * other than showAnimation, including hideAnimation, takes the hide branch.
     */
    Animation showAnimation;

    /**
     * The constructor only delegates. The shared static setup in the base class takes effect only
     * for the first wrapper constructed.
     */
    BannerAdWrapper(App app, String publisherId, String zoneId, long handle, boolean logging) {
        super();
        initializeWith(app, publisherId, zoneId, handle, logging);
    }

    final native void onBannerAdRequestCompleted(long handle, boolean loaded);

    final native void onBannerAdWasHidden(long handle);

    @Override
    public void attemptingToLoad(String mediaSource) {
        log("IRentavikAdListener::attemptingToLoad()");
        RelativeLayout.LayoutParams params;
        // For this source the width is fixed at 320 dp converted to pixels, so a density of 2.0
        // gives 640 px. A null mediaSource throws here because equals is called on it.
        if (mediaSource.equals("millennial")) {
            params = new RelativeLayout.LayoutParams((int) (320.0f * m_app.getResources().getDisplayMetrics().density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Pins the banner to the top-right corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The top-right rules are applied before loading, so the SDK's view is already placed when
        // the ad arrives.
        this.m_adView.setLayoutParams(params);
    }

    @Override
    public void didLoad(String mediaSource, boolean removedLightbox) {
        log("Banner ready.");
        // The SDK callback does no work of its own; the success is handed to the GL thread.
        m_app.runOnGLThread(new BannerAdSuccessNotifier(this));
    }

    @Override
    public void didPrecacheAd(String mediaSource) {
        log("IRentavikAdListener::didPrecacheAd()");
    }

    @Override
    public void failedToDisplayAds() {
        log("Failed to receive a banner.");
        m_app.runOnGLThread(new BannerAdFailureNotifier(this));
    }

    public void hide() {
        log("Hide banner.");
        // Only the slide-out is scheduled here. The removal and the hidden notification happen
        // later, in onAnimationEnd.
        m_app.runOnUiThread(new BannerAdSlideOutTask(this));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If the view was destroyed before the animation ended, neither branch runs, so no hidden
        // notification is posted.
        if (this.m_adView != null) {
            if (animation == this.showAnimation) {
                this.showAnimation = null;
                this.m_adView.setDefaultSessionLife(30);
            } else {
                log("Banner hiding animation done.");
                this.hideAnimation = null;
                this.m_adView.onHideActivity();
                // View animation callbacks arrive on the UI thread, so this Handler binds to its
                // looper and the view is removed 300 ms after the slide-out ends.
                new Handler().postDelayed(new BannerAdRemoveViewDispatcher(this), 300);
                m_app.runOnGLThread(new BannerAdHiddenNotifier(this));
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void request() {
        log("Requesting banner.");
        m_app.runOnUiThread(new BannerAdLoadTask(this));
    }

    @Override
    public void requestThrottled(int waitTime) {
        log("Banner request throttled.");
        // Throttling is reported on the GL thread like a failed request, and waitTime is not used.
        m_app.runOnGLThread(new BannerAdRequestFailedNotifier(this));
    }

    public void show() {
        log("Show banner.");
        m_app.runOnUiThread(new BannerShowRunnable(this));
    }
}
