/*
 * Stand-in for the ad SDK's click aware wrapper, which can't be had here: a layout around an ad
 * that reports a tap on it, with a plain border that can be dropped.
 */
package com.rentavik.lib.component.networkcomponent;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentavik.lib.component.IRentavikAdaptorListener;

public class ClickAwareWrapper extends FrameLayout {
    private static final int BORDER_WIDTH = 2;
    private static final int BORDER_COLOR = Color.GRAY;

    private final IRentavikAdaptorListener mListener;
    private final String mNetworkName;

    public ClickAwareWrapper(Context context, IRentavikAdaptorListener listener, String viewId, String networkName) {
        super(context);
        mListener = listener;
        mNetworkName = networkName;
        setTag(viewId);
        setBorderEnabled(true);
    }

    public void setBorderEnabled(boolean enabled) {
        int width = enabled ? BORDER_WIDTH : 0;
        setPadding(width, width, width, width);
        setBackgroundColor(enabled ? BORDER_COLOR : Color.TRANSPARENT);
    }

    /**
     * The tap still reaches the ad: this only listens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mListener.adWasClicked(mNetworkName, false);
        }
        return super.dispatchTouchEvent(event);
    }
}
