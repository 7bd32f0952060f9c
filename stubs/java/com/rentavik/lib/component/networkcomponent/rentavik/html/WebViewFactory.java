/*
 * Stand-in for the ad SDK's web view factory, which can't be had here. It makes the ad's web
 * view (an OrmmaView for a rich media creative, a plain WebView otherwise) and loads, posts or
 * shows content in it; its life cycle's onDestroy destroys the view.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;
import com.rentavik.lib.component.networkcomponent.rentavik.ormma.DefaultOrmmaListener;
import com.rentavik.lib.component.networkcomponent.rentavik.ormma.OrmmaView;
import com.rentavik.lib.network.beans.CreativeDataType;
import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.rentavik.lib.util.Utils;

public class WebViewFactory {
    private final Context mContext;
    private final ResponseData mResponseData;
    private WebView mWebView;

    public WebViewFactory(Context context, ResponseData responseData, ResponseBean fullResponse) {
        mContext = context;
        mResponseData = responseData;
    }

    public void createViews(ViewGroup.LayoutParams params) {
        if (Utils.getDataTypeByCode(mResponseData.getDataType()) == CreativeDataType.CreativeDataType_richmedia) {
            mWebView = new OrmmaView(mContext);
        } else {
            mWebView = new WebView(mContext);
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        mWebView.setLayoutParams(params);
    }

    public View getView() {
        return mWebView;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void setOrmmaListener(DefaultOrmmaListener listener) {
        if (mWebView instanceof OrmmaView) {
            ((OrmmaView) mWebView).setOrmmaListener(listener);
        }
    }

    public void loadContent(String content) {
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public IActivityLifeCycleAware getLifecycle() {
        return new IActivityLifeCycleAware() {
            @Override
            public void onDestroy(Activity activity) {
                mWebView.destroy();
            }

            @Override
            public boolean onKey(Activity activity, int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public void onPause(Activity activity) {
                mWebView.onPause();
            }

            @Override
            public void onResume(Activity activity) {
                mWebView.onResume();
            }
        };
    }
}
