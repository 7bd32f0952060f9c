/*
 * Drives OldRentavikScriptAdaptor through adaptor(), which packs a ResponseData and a ResponseBean
 * under the base class's two keys, sets a proxy listener and runs checkParameters. The proxy
 * writes every listener call, with its arguments, into heard, so each test ends by comparing that
 * list with the expected order of callbacks. idle() runs the main looper's posted work, and tap()
 * sends a lifted finger through a view's dispatchTouchEvent, which is where ClickAwareWrapper
 * reports a click.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentavik.lib.component.IRentavikAdaptor.RentavikAdType;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.rentavik.lib.component.networkcomponent.rentavik.AbstractRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.component.networkcomponent.rentavik.ormma.OrmmaView;
import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK makes the adaptor, hands it the server's answer and its listener: these tests do.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptAdaptorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final IRentavikAdaptorListener listener = (IRentavikAdaptorListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {IRentavikAdaptorListener.class},
            (proxy, method, args) -> {
                // Entries read like didLoad [rentavikScript, false], the method name followed by
                // its arguments.
                heard.add(method.getName() + " " + Arrays.toString(args));
                return null;
            });

    private OldRentavikScriptAdaptor adaptor(String url, String data, String dataType, Integer interstitial, Integer offer) {
        ResponseData responseData = new ResponseData();
        responseData.setUrl(url);
        responseData.setData(data);
        responseData.setDataType(dataType);
        // Both flags are Integers: null leaves them unset, and 1 turns the answer into an
        // interstitial or an offer.
        responseData.setIsInterstital(interstitial);
        ResponseBean fullResponse = new ResponseBean();
        fullResponse.setOffer(offer);
        Map<String, Object> answer = new HashMap<>();
        answer.put(AbstractRentavikAdaptor.RESPONSE_DATA, responseData);
        answer.put(AbstractRentavikAdaptor.FULL_RESPONSE, fullResponse);
        // The implementation id "1" becomes both the adaptor's view id and its tag in the base
        // class.
        OldRentavikScriptAdaptor adaptor = new OldRentavikScriptAdaptor(app, "1");
        adaptor.setAdaptorListener(listener);
        // The adaptor reads the server's answer only after this call; a missing or incomplete
        // answer makes adaptor() throw, as the no-url test expects.
        adaptor.checkParameters(answer);
        return adaptor;
    }

    private static void idle() {
        // idleFor moves the looper's clock 100 ms ahead and runs everything due by then, so work
        // posted with a short delay runs as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tap(View view) {
        // Down time and event time 0, ACTION_UP at (1, 1), no meta state; the wrapper looks only
        // at ACTION_UP, so no DOWN is sent first.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void anInlineScriptAdShowsItsScriptTracksClicksAndCapturesTheClickThrough() {
        // No url, inline data and no type give a banner ad whose WebView shows the data.
        OldRentavikScriptAdaptor adaptor = adaptor(null, "<p>ad</p>", null, null, null);
        assertEquals(RentavikAdType.BANNER_AD_TYPE, adaptor.getAdType());
        ClickAwareWrapper ad = (ClickAwareWrapper) adaptor.getNewAd();
        WebView web = (WebView) ad.getChildAt(0);
        // The looper runs before the shadow is read, so any load that getNewAd posted has reached
        // the WebView.
        idle();
        assertEquals("<p>ad</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Before the page has finished, a request it makes, such as its script, is taken over by
        // the client, which answers true.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/script"));
        client.onPageFinished(web, "about:blank");
        // After onPageFinished the first url the page opens becomes the click-through; the later
        // one does not replace it, as the next assertion checks.
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/landing");
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/later");
        assertEquals("http://127.0.0.1/landing", adaptor.mUrlProvider.getUrl());
        // Two taps give two adWasClicked calls, because the wrapper reports each ACTION_UP.
        tap(ad);
        tap(ad);
        // The error reaches the listener as failedToLoad, with a message made of the failing url
        // and the description.
        client.onReceivedError(web, -2, "offline", "http://127.0.0.1/x");
        // A banner adaptor asked to precache an interstitial answers failedToLoad with fullscreen
        // true and an empty message once the looper runs.
        adaptor.precacheInterstitialAd();
        idle();
        assertEquals(asList("didLoad [rentavikScript, false]", "adWasClicked [rentavikScript, false]",
                "adWasClicked [rentavikScript, false]",
                "failedToLoad [rentavikScript, false, Failed to load http://127.0.0.1/x because of offline]",
                "failedToLoad [rentavikScript, true, ]"), heard);
        // destroy marks the adaptor destroyed and also destroys its WebView.
        adaptor.destroy();
        assertTrue(adaptor.isDestroyed());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void interstitialAndOfferAdsLaunchTheFullscreenOnceUntilItCloses() {
        // An answer with a url and interstitial 1 gives no view; after the looper runs, the
        // fullscreen activity is started with the url as its extra.
        OldRentavikScriptAdaptor interstitial = adaptor("http://127.0.0.1/ad", "a=1", null, 1, null);
        assertEquals(RentavikAdType.INTERSTITIAL_AD_TYPE, interstitial.getAdType());
        assertNull(interstitial.getNewAd());
        idle();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(RentavikFullscreenActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad", launched.getStringExtra("url"));
        // An offer flag of 1 also gives a fullscreen ad; while the first fullscreen is still open,
        // showing the precached one starts nothing.
        OldRentavikScriptAdaptor offer = adaptor("http://127.0.0.1/offer", "b=2", null, null, 1);
        offer.precacheInterstitialAd();
        idle();
        offer.showPrecachedInterstitialAd();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Finishing a fullscreen activity built from the first intent frees the way, so the next
        // show starts the offer's url.
        Robolectric.buildActivity(RentavikFullscreenActivity.class, launched).setup().get().finish();
        offer.showPrecachedInterstitialAd();
        assertEquals("http://127.0.0.1/offer", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // Every callback so far is a fullscreen didLoad; the show that was held back reported no
        // failure.
        assertEquals(asList("didLoad [rentavikScript, true]", "didLoad [rentavikScript, true]", "didLoad [rentavikScript, true]"), heard);
        OldRentavikScriptAdaptor destroyed = adaptor("http://127.0.0.1/late", "c=3", null, 1, null);
        // Another fullscreen is finished first, so nothing else stands in the way; the launch is
        // still dropped because the adaptor is destroyed before the looper runs.
        Robolectric.buildActivity(RentavikFullscreenActivity.class, launched).setup().get().finish();
        destroyed.getNewAd();
        destroyed.destroy();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aResponseWithoutUrlOrScriptFailsItsCheck() {
        // Neither a url nor inline data: the answer must be refused with IllegalArgumentException.
        adaptor(null, null, null, null, null);
    }

    @Test
    public void aRedirectCreativeIsFetchedAndAnotherIsPosted() {
        List<String> requests = new ArrayList<>();
        // A redirect answer is fetched with GET on its url; with no type, the data goes as the
        // POST body to the url.
        for (OldRentavikScriptAdaptor adaptor : asList(adaptor("http://127.0.0.1/r", "a=1", "redirect", null, null),
                adaptor("http://127.0.0.1/p", "a=1", null, null, null))) {
            adaptor.getNewAd();
            // The holder is replaced after getNewAd and before the looper runs, and the requests
            // still land here, so the load runs later on the looper through mViewHolder.
            adaptor.mViewHolder = new WebViewFactory(app, adaptor.getResponseData(), adaptor.getFullResponse()) {
                @Override
                public void loadUrl(String url) {
                    requests.add("GET " + url);
                }

                @Override
                public void postUrl(String url, byte[] postData) {
                    requests.add("POST " + url + " " + new String(postData));
                }
            };
        }
        idle();
        assertEquals(asList("GET http://127.0.0.1/r", "POST http://127.0.0.1/p a=1"), requests);
    }

    @Test
    public void anOrmmaAdTracksOneClickUntilItCollapses() {
        // richmedia data gives an OrmmaView inside a wrapper whose border padding is 0.
        ClickAwareWrapper ad = (ClickAwareWrapper) adaptor(null, "<p>rich</p>", "richmedia", null, null).getNewAd();
        OrmmaView view = (OrmmaView) ad.getChildAt(0);
        assertEquals(0, ad.getPaddingLeft());
        // Of two taps only the first is reported; once the ad has expanded and closed its
        // expansion, the next tap is reported again.
        tap(ad);
        tap(ad);
        view.getOrmmaListener().onExpand();
        view.getOrmmaListener().onExpandClose();
        tap(ad);
        assertEquals(asList("adWasClicked [rentavikScript, false]", "onExpand [rentavikScript, true]",
                "onCollapse [rentavikScript]", "adWasClicked [rentavikScript, false]"), heard);
    }
}
