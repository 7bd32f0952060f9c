package com.rentavik.lib.component.networkcomponent.rentavik.html;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client for inline script ads that captures the click-through URL and reports load results.
 */
class OldRentavikScriptAdaptor$WebClient extends WebViewClient {
    private boolean mShouldHandleClick;
    private boolean mFailed;
    
    /**
     * Store initial redirect in mUrlProvider 
     */
    private final UrlProvider mUrlProvider;

    OldRentavikScriptAdaptor$WebClient(OldRentavikScriptAdaptor adaptor, UrlProvider urlProvider) {
        super();
        this.adaptor = adaptor;
        mUrlProvider = urlProvider;
    }
    
    /*  The first navigation after the page has loaded is stored as the click-through URL.
        Every navigation is cancelled. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Navigations before the first page finishes are cancelled without recording anything, so
        // the script's own loading is not taken as a click.
        if (mShouldHandleClick) { 
            mShouldHandleClick = false;
            mUrlProvider.setUrl(url);
        }    
        // Always true, so the web view never leaves the ad page itself.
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
        
        // Any load error reports a non-fullscreen failure with the failing URL and description.
        mFailed = true;
        adaptor.getAdaptorListener().failedToLoad(OldRentavikScriptAdaptor.NETWORK_NAME, false, message);
    }
    
    private final OldRentavikScriptAdaptor adaptor;
}
