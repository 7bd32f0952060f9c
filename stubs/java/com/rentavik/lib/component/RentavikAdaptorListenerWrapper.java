/*
 * Stand-in for the ad SDK's adaptor listener wrapper, which can't be had here: it passes every
 * call to the listener it wraps.
 */
package com.rentavik.lib.component;

public class RentavikAdaptorListenerWrapper implements IRentavikAdaptorListener {
    private final IRentavikAdaptorListener mListener;

    public RentavikAdaptorListenerWrapper(IRentavikAdaptorListener listener) {
        mListener = listener;
    }

    @Override
    public void adWasClicked(String provider, boolean isFullscreen) {
        mListener.adWasClicked(provider, isFullscreen);
    }

    @Override
    public void didLoad(String provider, boolean isFullscreen) {
        mListener.didLoad(provider, isFullscreen);
    }

    @Override
    public void failedToLoad(String provider, boolean isFullscreen, String message) {
        mListener.failedToLoad(provider, isFullscreen, message);
    }

    @Override
    public void onCollapse(String provider) {
        mListener.onCollapse(provider);
    }

    @Override
    public void onExpand(String provider, boolean isExpandable) {
        mListener.onExpand(provider, isExpandable);
    }

    @Override
    public void onHide(String provider) {
        mListener.onHide(provider);
    }

    @Override
    public void onShow(String provider) {
        mListener.onShow(provider);
    }
}
