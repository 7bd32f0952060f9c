/*
 * Listener wrapper that passes on at most one click until the ad collapses, unless always-track
 * mode is set. A click is forwarded when the one-shot flag is still set or always-track is on.
 * Each forwarded click clears the flag, and onCollapse sets it again.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html;

import com.rentavik.lib.component.RentavikAdaptorListenerWrapper;
import com.rentavik.lib.component.IRentavikAdaptorListener;

final class OneClickTrackWrapper extends RentavikAdaptorListenerWrapper {
    private boolean mAllowedToTrack;
    private boolean mAlwaysTrack;

    OneClickTrackWrapper(IRentavikAdaptorListener adaptorListener) {
        super(adaptorListener);
        mAllowedToTrack = true;//track click next time even on the same ad view (if true)
    }
    
    @Override
    public void adWasClicked(String provider, boolean isFull) {
        if(mAllowedToTrack || mAlwaysTrack){
            mAllowedToTrack = false; // one click is allowed

            super.adWasClicked(provider, isFull);
        }
    }

    boolean isAlwaysTrack() {
        return mAlwaysTrack;
    }
    
    @Override
    public void onCollapse(String provider) {
        mAllowedToTrack = true;
        super.onCollapse(provider);
    }
    
    void setAlwaysTrack(boolean value){
        mAlwaysTrack = value;
    }    

}
