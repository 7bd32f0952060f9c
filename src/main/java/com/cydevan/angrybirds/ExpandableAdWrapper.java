/*
 * Drives an expandable rich-media ad. requestAd and showAd post fetch and play tasks to the UI
 * thread, and SDK callbacks either rearrange the view or post notifier tasks to the GL thread. Two
 * flags carry the state: visible marks a loaded ad on screen, and pendingExpand marks a load not
 * yet followed by an expand. didLoad sets both flags and arms a 20-second timeout that dismisses
 * the ad if it has not expanded. onExpand and onHide each clear one flag, so the dismiss task is
 * posted once at most per load.
 */
package com.cydevan.angrybirds;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydevan.fusion.App;

public class ExpandableAdWrapper extends RentavikAdWrapperBase {
    /**
     * Set to true by didLoad and cleared by onExpand. It gates both the expand notification and
     * the timeout dismissal.
     */
    boolean pendingExpand = false;
    /**
     * A new Handler is made on each load; the field is kept so the next load can cancel a timeout
     * that is still pending.
     */
    private Handler timeoutHandler = null;
    /**
     * Cleared by whichever runs first, the timeout dismissal or onHide, so only one of their UI
     * tasks is posted.
     */
    boolean visible = false;

    ExpandableAdWrapper(App app, String publisherId, String zoneId, long handle, boolean logging) {
        super();
        initializeWith(app, publisherId, zoneId, handle, logging);
    }

    private void playAd() {
        log("playAd()");
        m_app.runOnUiThread(new ExpandableAdPlayTask(this));
    }

    private void fetchAd() {
        log("fetchAd()");
        m_app.runOnUiThread(new ExpandableAdFetchTask(this));
    }

    @Override
    public void didLoad(String adNetwork, boolean headLess) {
        if (this.m_adView != null) {
            this.pendingExpand = true;
            this.visible = true;
            // A timeout still pending from an earlier load is dropped.
            if (this.timeoutHandler != null) {
                this.timeoutHandler.removeCallbacksAndMessages(null);
            }
            this.timeoutHandler = new Handler();
            // A load that has not expanded within 20000 ms (20 s) is dismissed through
            // expandablePlayRequestTimeOut.
            this.timeoutHandler.postDelayed(new ExpandableAdTimeoutTask(this), 20000);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            this.m_adView.setLayoutParams(params);
            // addView throws if the child already has a parent, so the view is detached first and
            // can then be re-added to the root group on every load.
            ViewGroup parent = (ViewGroup) this.m_adView.getParent();
            if (parent != null) {
                parent.removeView(this.m_adView);
            }
            m_app.m_rootViewGroup.addView(this.m_adView);
            this.m_adView.setFocusable(false);
        }
    }

    @Override
    public void didPrecacheAd(String adNetwork) {
        log("Expandable is ready.");
        m_app.runOnGLThread(new ExpandableAdReadyNotifier(this));
    }

    public void expandablePlayRequestTimeOut() {
        // Both flags must hold. After onExpand (pendingExpand false) or after onHide (visible
        // false) this call does nothing.
        if (this.visible && this.pendingExpand) {
            this.visible = false;
            log("expandablePlayRequestTimeOut() Hiding expandable...");
            m_app.runOnUiThread(new ExpandableAdDismissTask(this));
        }
    }

    @Override
    public void failedToDisplayAds() {
        log("Failed to receive an expandable.");
        m_app.runOnGLThread(new ExpandableAdRequestFailedNotifier(this));
    }

    public void hideAd() {
        log("Hide expandable.");
        // hideAd reuses the timeout path, so it only hides an ad that has loaded but not yet
        // expanded.
        expandablePlayRequestTimeOut();
    }

    @Override
    public void onCollapse() {
        log("IRentavikRichMedia::onCollapse() Expandable collapsed.");
    }

    @Override
    public void onExpand(boolean wasExpandedAutomatically) {
        log("IRentavikRichMedia::onExpand() Expandable expanded.");
        // Only the first expand after a load is reported to the GL thread.
        if (this.pendingExpand) {
            this.pendingExpand = false;
            m_app.runOnGLThread(new ExpandableAdWillExpandNotifier(this));
        }
    }

    protected native void onExpandableAdReady(long handle);

    protected native void onExpandableAdRequestFailed(long handle);

    protected native void onExpandableAdWasHidden(long handle);

    protected native void onExpandableAdWillExpand(long handle);

    @Override
    public void onHide() {
        log("IRentavikRichMedia::onHide() Expandable was hidden.");
        if (this.visible) {
            this.visible = false;
            m_app.runOnUiThread(new ExpandableAdHideTask(this));
        }
    }

    public void requestAd() {
        log("Requesting expandable.");
        fetchAd();
    }

    @Override
    public void requestThrottled(int waitTime) {
        log("Expandable play request throttled.");
        if (this.m_adView != null) {
            // The view is taken off the root group before the failure is reported; removeView does
            // nothing if the view is not a child.
            RentavikAdWrapperBase.m_app.m_rootViewGroup.removeView(this.m_adView);
        }
        m_app.runOnGLThread(new ExpandableAdRequestFailedCallback(this));
    }

    public void showAd() {
        log("Show expandable.");
        playAd();
    }
}
