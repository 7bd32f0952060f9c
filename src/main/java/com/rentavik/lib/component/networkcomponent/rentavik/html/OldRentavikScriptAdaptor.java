/*
 * Runs a script or HTML ad either inline in a web view or as a fullscreen activity.
 * checkParameters must run first: it decides fullscreen mode from the response, builds the
 * UrlProvider and stores the script and post data. getNewAd then does one of two things: it
 * creates and wraps the web view and loads content through a delayed handler message by GET, POST
 * or raw script, or it schedules the fullscreen launch, whose parameters beforeLaunch stores under
 * the URL. WebClient writes the first navigation after each loaded page into the shared
 * UrlProvider and reports load success or failure, while OneClickTrackWrapper filters click
 * reports.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentavik.lib.component.IRentavikAdaptor.RentavikAdType;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.component.ITrackClickResponseHandler;
import com.rentavik.lib.component.activitylauncher.ActivtyLauncher;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.rentavik.lib.component.networkcomponent.rentavik.AbstractRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenConfiguration;
import com.rentavik.lib.component.networkcomponent.rentavik.FullscreenParams;
import com.rentavik.lib.component.networkcomponent.rentavik.FullscreenParams.ScriptsParams;
import com.rentavik.lib.component.networkcomponent.rentavik.ormma.DefaultOrmmaListener;
import com.rentavik.lib.component.networkcomponent.rentavik.ormma.OrmmaView;
import com.rentavik.lib.network.beans.CreativeDataType;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.util.Map;

/**
 * Adaptor for script/HTML based Rentavik ads, shown inline or fullscreen.
 */
public final class OldRentavikScriptAdaptor extends AbstractRentavikAdaptor {

    public static final String NETWORK_NAME      = "rentavikScript";
    
    private static final String TAG = "RentavikScriptAdaptor";
    
    static final LoggerExt LOG = LoggerExt.getInstance();

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the adaptor.
     * Each message carries its action in arg1. The data type is read for every message, so the
     * response data must still be available when any message runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // destroy nulls mHandler but does not remove queued messages, which are still
            // delivered to this handler; this check stops them from touching released views.
            if (isDestroyed()) {
                return;
            }
            
            CreativeDataType creativeDataType = Utils.getDataTypeByCode(getResponseData().getDataType());
            
            switch (msg.arg1) {
                case ACTION_HANDLE_AD:
                    getNewAd(creativeDataType);
                    break;
                case ACTION_HANDLE_INTERSTITIAL:
                    launchActivity();
                    break;
                // Precaching only confirms readiness. A fullscreen ad reports didLoad, and an
                // inline one reports failedToLoad with an empty message; both reports are flagged
                // as fullscreen.
                case ACTION_HANDLE_INTERSTITIAL_PRECACHE:
                    if (mIsFullscreen) {
                        getAdaptorListener().didLoad(NETWORK_NAME, true);
                    } else {
                        getAdaptorListener().failedToLoad(NETWORK_NAME, true, "");
                    }
                    break;
                default:
                    break;
            }
        }
    
        // With no URL the stored script is loaded directly. A redirect data type is fetched with
        // GET, and any other type is POSTed with mDataToPost as the body.
        private void getNewAd(CreativeDataType creativeDataType) {
            String url = mUrlProvider.getUrl();
            if (url == null) {
                mViewHolder.loadContent(mScriptContent);
                return;
            }
            if (creativeDataType == CreativeDataType.CreativeDataType_redirect) {
                getRequest(url);
            } else {
                postRequest(url, mDataToPost);
            }
        }
    
        // A null post string gives a null request body; otherwise the string is turned into bytes
        // by Utils.getParamsBytes. Below API 5 the data is appended to the URL as a query string
        // instead.
        private void postRequest(String url, String post) {
            byte[] postBytes = null;
            if (post != null) {
                postBytes = Utils.getParamsBytes(post);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                mViewHolder.postUrl(url, postBytes);
            } else {
                //Post method is available from API 5 level only
                mViewHolder.loadUrl(url + "?" + post);
            }
        }
    
        private void getRequest(String url) {
            mViewHolder.loadUrl(url);
        }
    };

    /**
     * Created in createComponent only on the inline path, so it stays null for fullscreen ads, and
     * it is nulled again by destroy.
     */
    WebViewFactory mViewHolder;

    /**
     * True when the response marks the ad interstitial, when the full response has offer 1, or
     * when the data type is an offer wall or offer page. getNewAd and getAdType branch on it.
     */
    boolean mIsFullscreen;
    
    static final int ACTION_HANDLE_AD = 0;
    static final int ACTION_HANDLE_INTERSTITIAL = 1;
    static final int ACTION_HANDLE_INTERSTITIAL_PRECACHE = 2;
    
    private ActivtyLauncher mActivityLauncher;

    /**
     * Both this field and mDataToPost are set from the same responseData.getData() value. This one
     * serves as the script for direct loading and fullscreen transfer, and beforeLaunch clears it;
     * the other serves as the POST body.
     */
    String mScriptContent;
    String mDataToPost;

    /**
     * Shared with WebClient and the click response handler. WebClient overwrites its URL with the
     * captured click-through URL, so later getUrl calls return that URL rather than the one from
     * the response.
     */
    UrlProvider mUrlProvider;

    public OldRentavikScriptAdaptor(Context context, String implementationId) {
        super(context, implementationId);
        mTag = TAG + implementationId;
    }
    
    private void setFullscreen(ResponseData responseData) {
        /**
         * Assuming that if mIsInterstital is not set from server side then ad is inline (false)
         */
        Integer isInterstital = responseData.getIsInterstital();
        // equals on a boxed 1 treats null as inline. For example, isInterstital 1 gives
        // fullscreen, while null or 0 falls through to the offer check.
        mIsFullscreen = Integer.valueOf(1).equals(isInterstital);
        
        if (!mIsFullscreen) {
            Integer offer = getFullResponse().getOffer();            
            mIsFullscreen = Integer.valueOf(1).equals(offer);        
        }
        
        configureByDataType();
    }
    
    /**
     * Configure adaptor depends on data type parameter.
     * Ex. if type is offerpage -then force adaptor to act in fullscreen mode
     */
    private void configureByDataType() {
        if (isRewardsView()) {
            mIsFullscreen = true; //Activate fullscreen mode
        }
    }
    
    private boolean isRewardsView() {
        CreativeDataType creativeDataType = Utils.getDataTypeByCode(getResponseData().getDataType());
        return creativeDataType == CreativeDataType.OfferWall ||
               creativeDataType == CreativeDataType.CreativeDataType_offerpage;
    }

    /**
     * Packs everything the fullscreen activity needs to rebuild the ad, including the script,
     * which beforeLaunch then drops from this adaptor.
     */
    private FullscreenParams createParametersObject() {
        FullscreenParams params = new FullscreenParams();
        
        ScriptsParams originalParams = params.getScriptsParams();
        
        originalParams.setFullResponseData(getFullResponse());
        originalParams.setResponseData(mResponseData);
        originalParams.setDataToPost(mDataToPost);
        originalParams.setHtmlContent(mScriptContent);
        
        originalParams.setInterstitialShowtime(mResponseData.getInterstitialShowtime());
        return params;
    }

    private ViewGroup wrapView(View view) {
        ClickAwareWrapper wrapper = new ClickAwareWrapper(getContext(), getAdaptorListener(), getViewId(), NETWORK_NAME);
        if (view instanceof OrmmaView) {
            wrapper.setBorderEnabled(false);
            LOG.logDebug(TAG, "wrapView - borders for OrmmaView based ads disabled");
        }
        
        wrapper.addView(view, getLayoutParamsResolver().resolveParameters());
        return wrapper;
    }
    
    private OneClickTrackWrapper mClickTrackWrapper;

    /**
     * mClickTrackWrapper is dereferenced here, so setAdaptorListener must have been called before
     * an inline getNewAd.
     */
    private void createComponent() {
        mViewHolder = new WebViewFactory(getContext(), getResponseData(), getFullResponse());
        mViewHolder.createViews(getLayoutParamsResolver().resolveParameters());
        
        // Non-OrmmaView ads track every click, OrmmaView based ones track one click until collapsed
        mClickTrackWrapper.setAlwaysTrack(!(mViewHolder.getView() instanceof OrmmaView));

        // The client receives the same UrlProvider instance, so a click-through URL it captures
        // becomes visible to this adaptor and to its response handler.
        mViewHolder.setWebViewClient(new WebClient(this, mUrlProvider));
        // Forwards ORMMA expand, collapse, show and hide events to the adaptor listener, each
        // reported under this network's name.
        mViewHolder.setOrmmaListener(new DefaultOrmmaListener() {
            
            @Override
            public boolean onExpand() {
                getAdaptorListener().onExpand(NETWORK_NAME, true);
                return super.onExpand();
            }
            
            @Override
            public boolean onExpandClose() {
                getAdaptorListener().onCollapse(NETWORK_NAME);
                return super.onExpandClose();
            }
            
            @Override
            public void onShow() {
                getAdaptorListener().onShow(NETWORK_NAME);
            }
            
            @Override
            public void onHide() {
                getAdaptorListener().onHide(NETWORK_NAME);
            }
        });
    }

    @Override
    protected void checkParameters(Map<String, ?> map) {
        // Fullscreen mode has to be settled here because getNewAd and getAdType read it later.
        // Script content is required only when there is no URL to load.
        super.checkParameters(map);
        
        ResponseData responseData = getResponseData();
        setFullscreen(responseData);
        
        mUrlProvider = new UrlProvider(responseData.getUrl());

        mScriptContent = responseData.getData();//script
        mDataToPost = responseData.getData();//data
        
        if (mUrlProvider.getUrl() == null) {
            Utils.checkNotNull(mScriptContent, "Script content is null");
        }
    }

    @Override
    public void destroy() {
        // Releases the web view through its lifecycle and clears the handler and launcher.
        // getNewAd and precacheInterstitialAd must not be called afterwards, because they use
        // mHandler.
        super.destroy();
        if (mViewHolder != null) {
            mViewHolder.getLifecycle().onDestroy(null);
            mViewHolder = null;
        }
        mClickTrackWrapper = null;
        mHandler = null;
        mActivityLauncher = null;
    }

    @Override
    public RentavikAdType getAdType() {
        return mIsFullscreen ? RentavikAdType.INTERSTITIAL_AD_TYPE
                : RentavikAdType.BANNER_AD_TYPE;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    public View getNewAd() {
        ViewGroup wrappedView = null;
        
        Message message = mHandler.obtainMessage();
        
        if (mIsFullscreen) { 
            message.arg1 = ACTION_HANDLE_INTERSTITIAL;
            mHandler.sendMessageDelayed(message, 100L);
        } else {
            createComponent();
            
            message.arg1 = ACTION_HANDLE_AD;
            mHandler.sendMessageDelayed(message, 100L);
            wrappedView = wrapView(mViewHolder.getView());
        }
        return wrappedView;
    }

    @Override
    public ITrackClickResponseHandler getResponseHandler() {
        // A new handler is built on each call, so it sees whatever URL the provider holds at that
        // moment, including a captured click-through URL.
        return new RentavikScriptTrackClickResponseHandler(getContext(), mResponseData, mUrlProvider, getFullResponse());
    }

    @Override
    public boolean isAllowedToLaunch() {
        // ScriptFullscreen.sIsShowing is static and shared by all instances, so only one script
        // fullscreen can be pending or shown at a time. beforeLaunch sets it and
        // onActivityNotFound clears it.
        return !ScriptFullscreen.sIsShowing;
    }

    @Override
    public void beforeLaunch() {
        ScriptFullscreen.sIsShowing = true;
        
        FullscreenParams fullscreenParams = createParametersObject();
        // The parameters are keyed by the current URL, the same value getIntent puts in the "url"
        // extra, so the activity can look them up.
        RentavikFullscreenConfiguration.setFullscreenParams(mUrlProvider.getUrl(), fullscreenParams);
        
        //clear script content after content transfer for fullscreen
        mScriptContent = null; 
        
        getAdaptorListener().didLoad(NETWORK_NAME, true);
    }
    
    @Override
    public void onActivityNotFound(String networkName) {
        // Undoes beforeLaunch: it clears the shared flag and removes the parameters stored under
        // the same URL key.
        ScriptFullscreen.sIsShowing = false;
        RentavikFullscreenConfiguration.removeFullscreenParams(mUrlProvider.getUrl());
    }

    @Override
    public Intent getIntent() {
        Intent intent = new Intent(getContext().getApplicationContext(), RentavikFullscreenActivity.class);
        intent.putExtra("imlementationIdKey", ScriptFullscreen.IMPLEMENTATION_ID);
        intent.putExtra("url", mUrlProvider.getUrl());
        return intent;
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean supports(String feature) {
    	// Reports support for any feature name.
    	return true;
    }    
    
    @Override
    public void setAdaptorListener(IRentavikAdaptorListener listener) {
        // Each listener is wrapped so that click reports pass through the one-click filter;
        // createComponent later sets always-track mode on this wrapper.
        mClickTrackWrapper = new OneClickTrackWrapper(listener);
        super.setAdaptorListener(mClickTrackWrapper);
    }

    @Override
    public View precacheAd() {
        
        // For fullscreen ads this returns null and schedules the launch, just like getNewAd.
        return getNewAd();
    }

    @Override
    public void precacheInterstitialAd() {
        // No content is loaded here; the delayed message only reports didLoad or failedToLoad
        // according to fullscreen mode.
        Message message = mHandler.obtainMessage();
        
        message.arg1 = ACTION_HANDLE_INTERSTITIAL_PRECACHE;
        mHandler.sendMessageDelayed(message, 100L);
    }

    @Override
    public void showPrecachedInterstitialAd() {
        // Launches without the handler's 100 ms delay.
        launchActivity();
    }

    void launchActivity() {
        // Created lazily once and reused for later launches; it is cleared only by destroy.
        if (mActivityLauncher == null) {
            mActivityLauncher = new ActivtyLauncher(this, getContext()).setNetworkName(NETWORK_NAME).setTag(mTag);
        }
        
        mActivityLauncher.launchActivity();
    }

    static final class WebClient extends WebViewClient {
        /**
         * Stays false until a page finishes. It is set by every onPageFinished and cleared after
         * one navigation is captured.
         */
        private boolean mShouldHandleClick;
        private boolean mFailed;
    
        /**
         * Store initial redirect in mUrlProvider 
         */
        private final UrlProvider mUrlProvider;

        WebClient(OldRentavikScriptAdaptor adaptor, UrlProvider urlProvider) {
            super();
            this.adaptor = adaptor;
            mUrlProvider = urlProvider;
        }
    
        /*  The first navigation after the page has loaded is stored as the click-through URL.
            Every navigation is cancelled. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, page A finishes and the user taps a link to B: B is stored and blocked.
            // A later navigation to C is blocked without being stored until another onPageFinished
            // sets the flag again.
            if (mShouldHandleClick) { 
                mShouldHandleClick = false;
                mUrlProvider.setUrl(url);
            }    
            // Returning true keeps the WebView from loading any navigated URL itself.
            return true;
        }
    
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        
            OldRentavikScriptAdaptor.LOG.logDebug(adaptor.mTag, "onLoadResource: {0}", url);
        }
    
        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-arms capture on every finished page, and reports a non-fullscreen load for each page
            // that did not fail.
            mShouldHandleClick = true;
        
            // mFailed is reset in onPageStarted and set in onReceivedError, so a page that errors
            // between start and finish reports only failedToLoad.
            if (!mFailed) {
                adaptor.getAdaptorListener().didLoad(OldRentavikScriptAdaptor.NETWORK_NAME, false);
            }
        }
    
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mFailed = false;
        
            OldRentavikScriptAdaptor.LOG.logDebug(adaptor.mTag, "onPageStarted: {0}", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String message = "Failed to load " + failingUrl + " because of " + description;
            OldRentavikScriptAdaptor.LOG.logError(adaptor.mTag, message);
        
            mFailed = true;
            // The failure is reported as non-fullscreen and carries the failing URL and
            // description.
            adaptor.getAdaptorListener().failedToLoad(OldRentavikScriptAdaptor.NETWORK_NAME, false, message);
        }
    
        private final OldRentavikScriptAdaptor adaptor;
    }
}
