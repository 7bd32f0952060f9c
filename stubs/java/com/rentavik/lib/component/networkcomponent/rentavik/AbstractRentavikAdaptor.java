/*
 * Stand-in for the ad SDK's adaptor base, which can't be had here. It keeps the context, the
 * view id, the tag and the listener, takes the server's answer out of the adaptor's parameters,
 * and declares what each adaptor does.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.IRentavikAdaptor.RentavikAdType;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.component.ITrackClickResponseHandler;
import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.rentavik.lib.util.Utils;

import java.util.Map;

public abstract class AbstractRentavikAdaptor {
    public static final String RESPONSE_DATA = "responseData";
    public static final String FULL_RESPONSE = "fullResponse";

    public String mTag;
    protected ResponseData mResponseData;
    private ResponseBean mFullResponse;
    private final Context mContext;
    private final String mViewId;
    private IRentavikAdaptorListener mAdaptorListener;
    private boolean mDestroyed;

    protected AbstractRentavikAdaptor(Context context, String implementationId) {
        mContext = context;
        mViewId = implementationId;
        mTag = implementationId;
    }

    /**
     * Takes the response data and the full response the server answered with; both must be there.
     */
    protected void checkParameters(Map<String, ?> map) {
        mResponseData = (ResponseData) map.get(RESPONSE_DATA);
        mFullResponse = (ResponseBean) map.get(FULL_RESPONSE);
        Utils.checkNotNull(mResponseData, "Response data is null");
        Utils.checkNotNull(mFullResponse, "Full response is null");
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public Context getContext() {
        return mContext;
    }

    public String getViewId() {
        return mViewId;
    }

    public ResponseData getResponseData() {
        return mResponseData;
    }

    public ResponseBean getFullResponse() {
        return mFullResponse;
    }

    public IRentavikAdaptorListener getAdaptorListener() {
        return mAdaptorListener;
    }

    public void setAdaptorListener(IRentavikAdaptorListener listener) {
        mAdaptorListener = listener;
    }

    public LayoutParamsResolver getLayoutParamsResolver() {
        return new LayoutParamsResolver();
    }

    public abstract RentavikAdType getAdType();

    public abstract String getNetworkName();

    public abstract View getNewAd();

    public abstract ITrackClickResponseHandler getResponseHandler();

    public abstract boolean isAllowedToLaunch();

    public abstract void beforeLaunch();

    public abstract void onActivityNotFound(String networkName);

    public abstract Intent getIntent();

    public abstract void resume();

    public abstract boolean supports(String feature);

    public abstract View precacheAd();

    public abstract void precacheInterstitialAd();

    public abstract void showPrecachedInterstitialAd();

    /**
     * The ad fills the space its container gives it.
     */
    public static class LayoutParamsResolver {
        public ViewGroup.LayoutParams resolveParameters() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
