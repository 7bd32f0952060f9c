/*
 * Runs the rewards offer page inside RentavikFullscreenActivity against a local HttpServer started
 * before each test, whose /offers path answers a short body and counts every request in served;
 * any other path gets the server's not-found answer. offerPage registers FullscreenParams for a
 * url and builds the activity with that url as extra. layoutOf takes the RewardsViewLayout out of
 * the content view. The tests cover the close button and lifecycle, the loading bar, the page
 * fetched through JavaScriptCache and wrapped with the bridge script, and RewardsContentProvider's
 * wrapping.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.rewards;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.rentavik.lib.component.networkcomponent.rentavik.FullscreenParams;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenConfiguration;
import com.rentavik.lib.component.networkcomponent.rentavik.html.LoadingBarView;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * BRIDGE and VIEWPORT are the exact tags put into a page's head; assertions compare whole
     * strings, so a change in quotes or spacing breaks them.
     */
    private static final String BRIDGE = "<script src=\"https://cdn.example/lib/pd/rewards_bridge_android_v1.js\" type=\"text/javascript\"></script>";
    private static final String VIEWPORT = "<meta name='viewport' content='user-scalable=no initial-scale=1.0' />";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger served = new AtomicInteger();
    private HttpServer server;

    @Before
    public void serveThePage() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back; backlog 0 keeps the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/offers", exchange -> {
            served.incrementAndGet();
            byte[] page = "<body>offers</body>".getBytes();
            // The length is announced up front, so exactly page.length bytes must follow.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServing() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The SDK's fullscreen activity showing an offer page. */
    private ActivityController<RentavikFullscreenActivity> offerPage(String url, String html) {
        ResponseData responseData = new ResponseData();
        responseData.setDataType("offerpage");
        FullscreenParams params = new FullscreenParams();
        params.getScriptsParams().setResponseData(responseData);
        params.getScriptsParams().setHtmlContent(html);
        // The intent carries only the url, so the page's type and HTML reach the activity through
        // this registration, which must come first.
        RentavikFullscreenConfiguration.setFullscreenParams(url, params);
        return Robolectric.buildActivity(RentavikFullscreenActivity.class, new Intent().putExtra("url", url)).setup();
    }

    private static RewardsViewLayout layoutOf(ActivityController<RentavikFullscreenActivity> activity) {
        // The layout is the first child of the content frame, and its child 1 is the close button.
        return (RewardsViewLayout) ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theRewardsLayoutClosesHidesItsButtonAndFollowsTheActivity() {
        ActivityController<RentavikFullscreenActivity> activity = offerPage(null, "<body>offers</body>");
        RewardsViewLayout layout = layoutOf(activity);
        RewardsView page = layout.getRewardsView();
        Button close = (Button) layout.getChildAt(1);
        layout.hide();
        assertEquals(View.GONE, close.getVisibility());
        layout.show();
        assertEquals(View.VISIBLE, close.getVisibility());
        // With back history, the back key goes to the page: onKeyDown answers true and goBack runs
        // once instead of the activity closing.
        shadowOf(page).setCanGoBack(true);
        assertTrue(activity.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // Pausing and resuming the activity is passed on to the page's onPause and onResume.
        activity.pause().resume();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        assertTrue(shadowOf(page).wasOnResumeCalled());
        // The close button only finishes the activity; the page is destroyed when the activity is.
        close.performClick();
        assertTrue(activity.get().isFinishing());
        activity.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void theLoadingBarShowsWhileAPageLoadsUntilTheUserIsActive() {
        RewardsView page = layoutOf(offerPage(null, "<body>offers</body>")).getRewardsView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A started load puts a LoadingBarView as the page's first child, and a finished load
        // removes it.
        client.onPageStarted(page, "http://127.0.0.1/offers", null);
        assertTrue(page.getChildAt(0) instanceof LoadingBarView);
        client.onPageFinished(page, "http://127.0.0.1/offers");
        assertEquals(0, page.getChildCount());
        // Once a touch DOWN has passed through onInterceptTouchEvent, the user counts as active
        // and later page starts show no bar.
        page.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        client.onPageStarted(page, "http://127.0.0.1/more", null);
        assertEquals(0, page.getChildCount());
    }

    /** Idles the main looper until the page has loaded something, for five seconds at most. */
    private static void awaitLoad(RewardsView page) throws InterruptedException {
        // 500 rounds of 10 ms make the five seconds; the fetch goes over the network off the main
        // thread, so each round sleeps and then runs what it posted, and the loop stops once a url
        // or data has been loaded.
        for (int wait = 0; shadowOf(page).getLastLoadedUrl() == null && shadowOf(page).getLastLoadDataWithBaseURL() == null
                && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOfferPageComesThroughTheCacheWrappedWithTheBridgeScriptEvenAfterErrorAnswers() throws InterruptedException {
        // Twice, a page whose url the server does not serve falls back to loading that url itself;
        // the /offers page that follows still gets its HTML from the fetch.
        for (int i = 0; i < 2; i++) {
            RewardsView missing = layoutOf(offerPage(url("/missing"), null)).getRewardsView();
            awaitLoad(missing);
            assertEquals(url("/missing"), shadowOf(missing).getLastLoadedUrl());
        }
        String offers = url("/offers");
        RewardsView page = layoutOf(offerPage(offers, null)).getRewardsView();
        awaitLoad(page);
        // The fetched body is loaded as data with the offers url as base; it has a body but no
        // head, so a head with the viewport and bridge goes in front.
        assertEquals(offers, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<head>" + VIEWPORT + BRIDGE + "</head><body>offers</body>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void scriptsComeFromMemoryThenDiskThenTheWebAndAMissingOneIsNull() throws Exception {
        BlockingQueue<String> loaded = new LinkedBlockingQueue<>();
        // Null content, what the cache passes for a url it could not fetch, is queued as the
        // string null because a LinkedBlockingQueue refuses null.
        JavaScriptCache.IResourceListener listener = (url, content) -> loaded.add(content == null ? "null" : content);
        JavaScriptCache cache = new JavaScriptCache(context, listener);
        // The first call fetches from the server; the second is answered from memory without a new
        // request.
        cache.getResource(url("/offers"));
        assertEquals("<body>offers</body>", loaded.poll(5, SECONDS));
        cache.getResource(url("/offers"));
        assertEquals("<body>offers</body>", loaded.poll(5, SECONDS));
        // CACHE is static and shared by every JavaScriptCache; clearing it leaves only the disk
        // copy for the next instance.
        Field memory = JavaScriptCache.class.getDeclaredField("CACHE");
        memory.setAccessible(true);
        ((Map<?, ?>) memory.get(null)).clear();
        JavaScriptCache second = new JavaScriptCache(context, listener);
        second.getResource(url("/offers"));
        assertEquals("<body>offers</body>", loaded.poll(5, SECONDS));
        // One request in all: the memory copy and then the disk copy answered the later calls.
        assertEquals(1, served.get());
        second.release();
        // The server answers /missing with not found, so the listener gets null content.
        cache.getResource(url("/missing"));
        assertEquals("null", loaded.poll(5, SECONDS));
        cache.release();
    }

    @Test
    public void pagesWithAHeadGetTheScriptThereAndPagesWithNeitherTagAreWrappedWhole() {
        // prepareWrappedContent returns its result, so the listener here does nothing.
        RewardsContentProvider provider = new RewardsContentProvider(context, (url, content) -> { });
        // A page that already has a head gets only the bridge script there, without the viewport.
        assertEquals("<html><head>" + BRIDGE + "</head><body>x</body></html>",
                provider.prepareWrappedContent("<html><head></head><body>x</body></html>"));
        assertEquals("<html><head>" + VIEWPORT + BRIDGE + "</head><body style=\"margin:0; padding:0; overflow:hidden; "
                + "background-color:transparent;\"><div align=\"center\">x</body></html>", provider.prepareWrappedContent("x"));
    }
}
