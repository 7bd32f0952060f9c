/*
 * Robolectric tests that build banner, expandable and interstitial wrappers against an App started
 * by GlThread, and check what reaches the engine and the view tree. Before each test the wrappers'
 * static start flag and targeting string are reset, and after each the decorator is torn down.
 * reports() runs one GL frame and keeps only the callback lines. idle advances main-looper time so
 * that animations, delayed removals and timeouts run without real waiting. A report only appears
 * after the frame that follows the call that caused it, so calls and checks must stay in this
 * order.
 */
package com.cydevan.angrybirds;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydevan.fusion.App;
import com.cydevan.fusion.GlThread;
import com.rentavik.lib.component.networkcomponent.jumptap.IJTOrmmaCallback;
import com.rentavik.lib.component.networkcomponent.jumptap.JumptapAdaptor;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.component.networkcomponent.rentavik.html.ScriptFullscreen;
import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.util.LoggerExt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine makes the wrappers: these tests do, once App has started, and raise the SDK's own
 * events by calling the listener methods it would call.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    private GlThread glThread;
    private App app;

    @Before
    public void startApp() throws Exception {
        // Each test stands for a new process, where no wrapper has set the shared state yet.
        Field initialized = RentavikAdWrapperBase.class.getDeclaredField("m_initialized");
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Cleared so the SDK-start test can tell when the first wrapper has filled it in again.
        RentavikAdWrapperBase.m_PubTarget = null;
        // An 800 by 480 surface gives App a started engine and an activity the wrappers attach
        // their views to.
        glThread = new GlThread().surface(800, 480);
        app = glThread.app;
    }

    @After
    public void endProcess() {
        // @After runs even when a test fails, so a failed test can't leave the decorator set up
        // for the next one.
        RentavikDecorator.deinit();
    }

    /** What the engine was told by the GL thread's next frame. */
    private List<String> reports() {
        // The frame runs what the wrappers posted to the GL thread; the filter drops the frame's
        // own engine calls, such as nativeUpdate, and keeps the callbacks whose names start with
        // "on".
        glThread.frame();
        return glThread.received().stream().filter(line -> line.startsWith("on")).collect(toList());
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every message due by then, in
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aBannerLoadsSlidesInAndOutAndReportsToTheEngine() {
        // 42 is the id the engine gets back in each report, as the expected strings show.
        BannerAdWrapper banner = new BannerAdWrapper(app, "pub", "zone", 42, true);
        banner.request();
        assertEquals(asList("onBannerAdRequestCompleted 42 true"), reports());
        RentavikView view = banner.m_adView;
        // The loaded view stays GONE until show is called.
        assertEquals(View.GONE, view.getVisibility());
        banner.show();
        assertSame(app.m_rootViewGroup, view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        // show starts showAnimation on the view; 700 ms later the wrapper has let go of it, so the
        // animation ends within that time.
        assertSame(banner.showAnimation, view.getAnimation());
        idle(700);
        assertNull(banner.showAnimation);
        banner.hide();
        assertEquals(View.GONE, view.getVisibility());
        assertSame(banner.hideAnimation, view.getAnimation());
        idle(700);
        assertFalse(view.isActivityShown());
        // The hidden report comes once, after the hide animation, and by then the view no longer
        // counts its activity as shown.
        assertEquals(asList("onBannerAdWasHidden 42"), reports());
        // The view is still attached 700 ms after hide; only after 300 ms more, 1000 ms in all, is
        // it removed from the root group.
        assertSame(app.m_rootViewGroup, view.getParent());
        idle(300);
        assertNull(view.getParent());
        // Show at 0, hide at 700 and show again at 1400: the second hide's removal would fall at
        // 1700, the moment of the last check, so finding the view attached and visible there shows
        // that a new show stops a pending removal.
        banner.show();
        idle(700);
        banner.hide();
        idle(700);
        banner.show();
        idle(300);
        assertSame(app.m_rootViewGroup, view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void anExpandableIsReadyThenShownExpandedAndHiddenOnce() {
        ExpandableAdWrapper ad = new ExpandableAdWrapper(app, "pub", "zone", 42, true);
        // An expandable reports that it is ready, not that its request completed.
        ad.requestAd();
        assertEquals(asList("onExpandableAdReady 42"), reports());
        ad.showAd();
        // idle(0) runs the messages already posted without moving the clock, which is when the
        // shown view gets attached.
        idle(0);
        assertSame(app.m_rootViewGroup, ad.m_adView.getParent());
        // onExpand(false) gives the will-expand report; the listener's two onHide calls and the
        // wrapper's own onHide together still give a single hidden report, and the view is
        // detached.
        ad.onExpand(false);
        // The listener the SDK would call is fetched by the expandable's name string.
        IJTOrmmaCallback ormma = JumptapAdaptor.getJTOrmmaListener("Rentavik_Expandable_Ad");
        ormma.onHide("Rentavik_Expandable_Ad");
        ormma.onHide("Rentavik_Expandable_Ad");
        ad.onHide();
        assertEquals(asList("onExpandableAdWillExpand 42", "onExpandableAdWasHidden 42"), reports());
        assertNull(ad.m_adView.getParent());
    }

    @Test
    public void theExpandTimeoutDismissesOnlyAnExpandableThatDidNotExpand() {
        ExpandableAdWrapper ad = new ExpandableAdWrapper(app, "pub", "zone", 42, true);
        ad.requestAd();
        ad.showAd();
        // Drops the ready report so the next check sees only what the wait causes.
        reports();
        // 20 seconds is long enough for the expand timeout: an ad shown but never expanded is
        // reported hidden and detached.
        idle(20000);
        assertEquals(asList("onExpandableAdWasHidden 42"), reports());
        assertNull(ad.m_adView.getParent());
        ad.showAd();
        idle(0);
        // After an expand, the same 20 seconds report nothing and the view stays attached.
        ad.onExpand(true);
        reports();
        idle(20000);
        assertEquals(emptyList(), reports());
        assertSame(app.m_rootViewGroup, ad.m_adView.getParent());
    }

    @Test
    public void anInterstitialIsRequestedShownAndDismissed() {
        List<String> shown = new ArrayList<>();
        // The override records each network that didLoad is called with, standing for the ad that
        // was shown.
        InterstitialAdWrapper ad = new InterstitialAdWrapper(app, "pub", "placement", "zone", 42, true) {
            @Override
            public void didLoad(String adNetwork, boolean failure) {
                shown.add(adNetwork);
            }
        };
        ad.requestVideoAd();
        assertEquals(asList("onInterstitialAdRequestCompleted 42 true"), reports());
        ad.showVideoAd();
        idle(0);
        assertEquals(asList("rentavik"), shown);
        // The SDK's dismiss callback for the same network gives the hidden report on the next
        // frame.
        ad.adNetworkDismissFullScreen("rentavik");
        assertEquals(asList("onInterstitialAdHidden 42"), reports());
        // requestAndShowVideo reports nothing in its own frame and shows the ad once 500 ms of
        // main-looper time have passed.
        ad.requestAndShowVideo();
        assertEquals(emptyList(), reports());
        idle(500);
        assertEquals(asList("rentavik", "rentavik"), shown);
    }

    @Test
    public void missingZonesAndThrottledRequestsReportFailures() {
        // A null zone for the banner, an empty one for the expandable and a null third argument
        // for the interstitial each make the request fail.
        BannerAdWrapper banner = new BannerAdWrapper(app, "pub", null, 42, true);
        ExpandableAdWrapper expandable = new ExpandableAdWrapper(app, "pub", "", 42, true);
        InterstitialAdWrapper interstitial = new InterstitialAdWrapper(app, "pub", null, "zone", 42, true);
        banner.request();
        expandable.requestAd();
        interstitial.requestVideoAd();
        List<String> failures = asList("onBannerAdRequestCompleted 42 false", "onExpandableAdRequestFailed 42",
                "onInterstitialAdRequestCompleted 42 false");
        // The three failures come in one frame, in the order the requests were made.
        assertEquals(failures, reports());
        // A throttled request with the same missing ids fails the same way.
        banner.requestThrottled(30);
        expandable.requestThrottled(30);
        interstitial.requestThrottled(30);
        assertEquals(failures, reports());
    }

    @Test
    public void theFirstWrapperStartsTheSdkAndItsTargetingReachesEachViewOnce() throws InterruptedException {
        BannerAdWrapper banner = new BannerAdWrapper(app, "pub", "zone", 42, true);
        // The {0} placeholder is filled with 3, and ShadowLog keeps the line under its tag.
        LoggerExt.getInstance().logDebug("SdkStart", "level {0}", 3);
        assertEquals("level 3", ShadowLog.getLogsForTag("SdkStart").get(0).msg);
        // Polls up to 500 times at 10 ms, about 5 seconds, since the targeting string is filled in
        // off the test thread.
        for (int wait = 0; RentavikAdWrapperBase.m_PubTarget == null && wait < 500; wait++) {
            Thread.sleep(10);
        }
        String targeting = RentavikAdWrapperBase.m_PubTarget;
        // The targeting string names the app's package.
        assertTrue(targeting.contains(app.getPackageName()));
        banner.request();
        // Replacing the shared string after the first request leaves the view's params as they
        // were: each view takes the targeting once.
        RentavikAdWrapperBase.m_PubTarget = "apps=other";
        banner.request();
        assertEquals(targeting, banner.m_adView.getPubTargetingParams());
    }

    @Test
    public void wrappersFollowTheActivity() {
        BannerAdWrapper banner = new BannerAdWrapper(app, "pub", "zone", 42, true);
        banner.request();
        RentavikView view = banner.m_adView;
        // The activity's pause and resume are mirrored into the view's shown state, and destroying
        // the activity destroys the view and clears the wrapper's field.
        glThread.controller.pause();
        assertFalse(view.isActivityShown());
        glThread.controller.resume();
        assertTrue(view.isActivityShown());
        glThread.controller.pause().stop().destroy();
        assertTrue(view.isDestroyed());
        assertNull(banner.m_adView);
    }

    @Test
    public void theDecoratorsCloseButtonFinishesTheFullscreenAdOnce() {
        // Once a wrapper exists, the fullscreen activity's content is wrapped: its web view is the
        // first child and the close control the second.
        new InterstitialAdWrapper(app, "pub", "placement", "zone", 42, true);
        // setup runs the activity through create, start and resume, so its content view is in
        // place.
        RentavikFullscreenActivity fullscreen = Robolectric.buildActivity(RentavikFullscreenActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/ad")).setup().get();
        ViewGroup decorated = (ViewGroup) ((ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(decorated.getChildAt(0) instanceof WebView);
        View close = decorated.getChildAt(1);
        // The first click finishes the activity.
        close.performClick();
        assertTrue(fullscreen.isFinishing());
        // With the static showing flag set, a click on the already finishing activity leaves it
        // set.
        ScriptFullscreen.sIsShowing = true;
        close.performClick();
        assertTrue(ScriptFullscreen.sIsShowing);
    }
}
