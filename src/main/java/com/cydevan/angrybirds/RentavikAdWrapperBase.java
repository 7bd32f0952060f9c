/*
 * Base for the ad wrappers. It gives the SDK's ad and tracking listener methods empty or logging
 * defaults, and follows the app lifecycle through IActivityListener. The static state (app,
 * handle, logging flag, density) is filled once by the first wrapper, which then posts
 * RentavikSdkInitTask to the UI thread; later wrappers reuse that state. Each subclass constructor
 * calls initializeWith, which also registers the wrapper so pause, resume and destroy reach its
 * view. The three warning defaults mark callbacks that subclasses override.
 */
package com.cydevan.angrybirds;

import android.content.Intent;
import android.util.Log;

import com.rentavik.lib.feature.apptracker.IAppTrackingListener;
import com.rentavik.lib.ui.AdSize;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.cydevan.fusion.App;
import com.cydevan.fusion.IActivityListener;

public class RentavikAdWrapperBase implements IAppTrackingListener, IRentavikAdListener, IActivityListener {
    /**
     * Both accessor methods return this same flag, which is taken from the first wrapper's logging
     * argument.
     */
    private static boolean m_loggingEnabled = false;
    protected static final boolean ENABLE_RENTAVIK_LOGGING() {
        return m_loggingEnabled;
    }
    protected static final boolean ENABLE_LOGGING() {
        return m_loggingEnabled;
    }
    private static boolean m_initialized = false;
    /**
     * Display density in pixels per dp, captured at first initialization and 0 until then.
     */
    private static float adScalingDensity;
    /**
     * Each wrapper has its own view. Every use in these classes checks for null first.
     */
    protected RentavikView m_adView;
    protected String m_publisherId;
    /**
     * Static and shared by all wrappers; the last string received in getPubTargetingStringComplete
     * replaces any earlier one.
     */
    protected static String m_PubTarget;
    protected boolean m_PubTargetGivenToView = false;
    protected static boolean m_IsHDDevice = false;
    protected static App m_app;
    /**
     * Static, so every wrapper shares the handle passed by the first one, whatever handle later
     * constructors receive.
     */
    protected static long m_handle;
    protected static final String ORGANIZATION_ID = "YOUR_ORGANIZATION_ID";
    protected String m_zoneId;

    // One-time static setup shared by all ad wrappers.
    private final void initialize(App app, long handle, boolean logging) {
        // Because of the guard, later calls ignore their arguments. For example, a second wrapper
        // created with logging true after a first created with false still logs nothing.
        if (!m_initialized) {
            m_loggingEnabled = logging;
            m_app = app;
            m_handle = handle;
            adScalingDensity = m_app.getResources().getDisplayMetrics().density;
            // The flag is set before the init task is posted, so a second wrapper cannot post a
            // second task.
            m_initialized = true;
            m_app.runOnUiThread(new RentavikSdkInitTask(this));
        }
    }

    public static float getAdScalingDensity() {
        return adScalingDensity;
    }

    @Override
    public void adNetworkDismissFullScreen(String adNetwork) {
    }

    @Override
    public void adNetworkPresentFullScreen(String adNetwork) {
    }

    @Override
    public void adNetworkWasClicked(String adNetwork) {
    }

    @Override
    public void attemptingToLoad(String adNetwork) {
    }

    public void destroy() {
        log("Destroying the ad wrapper.");
        // Teardown of the view is posted to the UI thread; this call returns at once.
        m_app.runOnUiThread(new RentavikViewDestroyTask(this));
    }

    @Override
    public void didLoad(String adNetwork, boolean failure) {
    }

    @Override
    public void didPrecacheAd(String adNetwork) {
        log("WARNING: should override this method didPrecacheAd() in subclass");
    }

    @Override
    public void failedToDisplayAds() {
        log("WARNING: should override this method failedToDisplayAds() in subclass");
    }

    @Override
    public void failedToLoad(String adNetwork) {
    }

    @Override
    public void finishRequestToServer() {
    }

    @Override
    public void getPubTargetingStringComplete(String pTargString) {
        log("Ad targeting string received:" + pTargString);
        m_PubTarget = pTargString;
    }

    protected final void initializeWith(App app, String publisherId, String zoneId, long handle, boolean logging) {
        // This must run first: for the first wrapper m_app is null until initialize sets it, and
        // the registration below uses it.
        initialize(app, handle, logging);
        m_publisherId = publisherId;
        m_zoneId = zoneId;
        // Registration makes onPause, onResume and onDestroy reach this wrapper, so the view
        // follows the activity.
        m_app.registerActivityListener(this);
        log(getClass().getSimpleName() + " created, using pubId " + publisherId + " and zoneId " + zoneId);
    }

    protected void log(String message) {
        if (ENABLE_LOGGING()) {
            Log.i(getClass().getSimpleName(), message);
        }
    }

    @Override
    public void onCollapse() {
        log("BurstleAdWrapperBase::onCollapse()");
    }

    @Override
    public synchronized void onDestroy() {
        destroy();
    }

    @Override
    public void onExpand(boolean isExpandable) {
        log("BurstleAdWrapperBase::onExpand()");
    }

    @Override
    public void onHide() {
        log("BurstleAdWrapperBase::onHide()");
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        // The null check covers a pause before the view exists or after it is destroyed.
        if (this.m_adView != null) {
            this.m_adView.onHideActivity();
        }
    }

    @Override
    public void onResume() {
        if (this.m_adView != null) {
            this.m_adView.onShowActivity();
        }
    }

    @Override
    public void onShow() {
        log("BurstleAdWrapperBase::onShow()");
    }

    @Override
    public void requestThrottled(int waitTime) {
        log("WARNING: should override this method requestThrottled() in subclass");
    }

    @Override
    public void startRequestToServer() {
    }

    @Override
    public void viewDidChangeSize(AdSize oldAdSize, AdSize newAdSize) {
        log("IRentavikRichMedia::viewDidChangeSize()");
    }
}
