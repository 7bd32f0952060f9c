/*
 * Stand-in for the ad SDK's ad view, which can't be had here. It shows a plain placeholder ad
 * (a solid box with the word "Ad") and keeps what is set on it. A request or a precache is
 * answered after the call returns, on the UI thread, as a network would: it loads when the view
 * has a publisher id and a zone id, and fails otherwise.
 */
package com.rentavik.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class RentavikView extends TextView {
    public static final String NETWORK_NAME = "rentavik";
    public static final int DEFAULT_SESSION_LIFE = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPublisherId;
    private String mZoneId;
    private String mRentavikViewId;
    private String mPubTargetingParams;
    private int mSessionLife = DEFAULT_SESSION_LIFE;
    private IRentavikAdListener mListener;
    private boolean mActivityShown = true;
    private boolean mDestroyed;

    public RentavikView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        setGravity(Gravity.CENTER);
        setPadding(48, 16, 48, 16);
    }

    public void setPublisherId(String publisherId) {
        mPublisherId = publisherId;
    }

    public void setZoneId(String zoneId) {
        mZoneId = zoneId;
    }

    public void setRentavikViewId(String rentavikViewId) {
        mRentavikViewId = rentavikViewId;
    }

    public void setDefaultSessionLife(int seconds) {
        mSessionLife = seconds;
    }

    public void resetDefaultSessionLife() {
        mSessionLife = DEFAULT_SESSION_LIFE;
    }

    public void setRentavikAdListener(IRentavikAdListener listener) {
        mListener = listener;
    }

    public void setPubTargetingParams(String pubTargetingParams) {
        mPubTargetingParams = pubTargetingParams;
    }

    public String getPubTargetingParams() {
        return mPubTargetingParams;
    }

    public void sendRequestForAd() {
        answer(false);
    }

    public void precacheAd() {
        answer(true);
    }

    public void onShowActivity() {
        mActivityShown = true;
    }

    public void onHideActivity() {
        mActivityShown = false;
    }

    public boolean isActivityShown() {
        return mActivityShown;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    private void answer(final boolean precache) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) {
                    return;
                }
                if (isEmpty(mPublisherId) || isEmpty(mZoneId)) {
                    mListener.failedToDisplayAds();
                } else if (precache) {
                    mListener.didPrecacheAd(NETWORK_NAME);
                } else {
                    mListener.attemptingToLoad(NETWORK_NAME);
                    mListener.didLoad(NETWORK_NAME, false);
                }
            }
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
