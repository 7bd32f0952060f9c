/*
 * Stand-in for the ad SDK's click tracking response handler of script ads, which can't be had
 * here: it holds the ad whose click was tracked.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html;

import android.content.Context;

import com.rentavik.lib.component.ITrackClickResponseHandler;
import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;

public class RentavikScriptTrackClickResponseHandler implements ITrackClickResponseHandler {
    private final Context mContext;
    private final ResponseData mResponseData;
    private final UrlProvider mUrlProvider;
    private final ResponseBean mFullResponse;

    public RentavikScriptTrackClickResponseHandler(Context context, ResponseData responseData,
            UrlProvider urlProvider, ResponseBean fullResponse) {
        mContext = context;
        mResponseData = responseData;
        mUrlProvider = urlProvider;
        mFullResponse = fullResponse;
    }
}
