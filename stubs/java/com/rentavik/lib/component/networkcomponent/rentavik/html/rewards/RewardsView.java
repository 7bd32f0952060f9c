/*
 * Stand-in for the ad SDK's rewards page view, which can't be had here. It shows a rewards page
 * wrapped with the bridge script: the given HTML at once, or the url's content once it has come
 * through the script cache (the web view loads the url itself when it can't). It closes the
 * activity it is shown in, goes back in the page's history on Back while it can, passes the
 * activity's life cycle to the web view, and keeps the listener that hides and shows the native
 * controls around it.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.rewards;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;

public class RewardsView extends LoadingAwareWebView implements IActivityLifeCycleAware, JavaScriptCache.IResourceListener {
    private final RewardsContentProvider mContentProvider;
    private INativeControlListener mNativeControlListener;

    public interface INativeControlListener {
        void hide();

        void show();
    }

    public RewardsView(Context context) {
        super(context);
        mContentProvider = new RewardsContentProvider(context, this);
    }

    public void setNativeControlListener(INativeControlListener listener) {
        mNativeControlListener = listener;
    }

    public void loadRewardsPage(String url, String html) {
        if (url == null) {
            showWrapped(null, html);
        } else {
            mContentProvider.loadRewardsBridge(url);
        }
    }

    @Override
    public void resourceLoaded(final String requestUrl, final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                if (content == null) {
                    loadUrl(requestUrl);
                } else {
                    showWrapped(requestUrl, content);
                }
            }
        });
    }

    private void showWrapped(String url, String content) {
        loadDataWithBaseURL(url, mContentProvider.prepareWrappedContent(content), "text/html", "utf-8", null);
    }

    public void closeWindow() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        mContentProvider.destroy();
        destroy();
    }

    @Override
    public boolean onKey(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPause(Activity activity) {
        onPause();
    }

    @Override
    public void onResume(Activity activity) {
        onResume();
    }
}
