/*
 * A WebView with JavaScript enabled that overlays a loading bar while pages load, until the user
 * has touched it. Any client set on it is wrapped so the page-start and page-finish callbacks
 * manage the bar. After the first touch and the first finished load, later navigations no longer
 * show a bar. Touches also pull focus to the view.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.rewards;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rentavik.lib.component.networkcomponent.rentavik.html.LoadingBarView;
import com.rentavik.lib.component.networkcomponent.rentavik.wrapper.WebViewClientWrapper;

class LoadingAwareWebView extends WebView implements View.OnTouchListener {
    FrameLayout mProgressDialogLayout;
    /**
     * True until the first onPageFinished, so the first page always shows the bar even if the user
     * touched early.
     */
    boolean mFirstTimeLoad = true;
    /**
     * Set by the first intercepted touch and never cleared.
     */
    boolean mUserActive;

    class WebClient extends WebViewClientWrapper {
        WebClient(WebViewClient webViewClient) {
            super(webViewClient);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hiding first keeps a second page start from stacking a second overlay on the first.
            if (!mUserActive || mFirstTimeLoad) {
                hideLoadingBar();
                createLoadingBar(view.getContext());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once the user is active, a bar is removed only if one exists; a page that finishes
            // without an earlier bar changes nothing.
            if (!mUserActive || mProgressDialogLayout != null) {
                hideLoadingBar();
            }
            mFirstTimeLoad = false;
        }
    }

    LoadingAwareWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginsEnabled(true);
        setOnTouchListener(this);
    }

    void createLoadingBar(Context context) {
        mProgressDialogLayout = new LoadingBarView(context);
        addView(mProgressDialogLayout);
    }

    void hideLoadingBar() {
        if (mProgressDialogLayout != null) {
            removeView(mProgressDialogLayout);
            mProgressDialogLayout = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mUserActive = true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Focusing on down or up lets web content such as input fields receive key input;
                // returning false leaves the event to the WebView's own handling.
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        return false;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Every client set on this view is wrapped, so the loading-bar logic runs alongside the
        // caller's callbacks.
        super.setWebViewClient(new WebClient(client));
    }
}
