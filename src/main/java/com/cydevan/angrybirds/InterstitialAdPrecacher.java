/*
 * Precaches an interstitial ad and records whether it should be shown once it is ready. The first
 * run builds the view and uses the wrapper's placement id as its zone. Later runs reset the zone
 * to the wrapper's zone id instead. Targeting is passed once, when the shared string is first
 * non-empty.
 */
package com.cydevan.angrybirds;

import com.rentavik.lib.ui.RentavikView;

class InterstitialAdPrecacher implements Runnable
{
	final InterstitialAdWrapper wrapper;
	final boolean shouldShow;

	InterstitialAdPrecacher( InterstitialAdWrapper wrapper, boolean shouldShow )
	{
		this.wrapper = wrapper;
		this.shouldShow = shouldShow;
	}
	
	public void run()
	{
		if(wrapper.m_adView == null)
		{
			wrapper.m_adView = new RentavikView(RentavikAdWrapperBase.m_app);
			wrapper.m_PubTargetGivenToView=false;
			wrapper.m_adView.setPublisherId(wrapper.m_publisherId);
			wrapper.m_adView.setZoneId(wrapper.placementId);
			wrapper.m_adView.setRentavikViewId("Rentavik_Interstitial_Ad");
			
			wrapper.m_adView.setRentavikAdListener(wrapper);
	        
		}
		else
		{
			wrapper.m_adView.setZoneId(wrapper.m_zoneId);
		}
		
    	if(!wrapper.m_PubTargetGivenToView)
    	{
    		if(RentavikAdWrapperBase.m_PubTarget!=null && RentavikAdWrapperBase.m_PubTarget.length()>0)
    		{
    			wrapper.log("Setting app presence targeting params:" + RentavikAdWrapperBase.m_PubTarget);
    	    	wrapper.m_PubTargetGivenToView=true;
    	        wrapper.m_adView.setPubTargetingParams(RentavikAdWrapperBase.m_PubTarget);
    		}
    	}
        // Set before precacheAd is called, so the flag is already in place when the precache
        // starts.
        wrapper.showWhenReady = shouldShow;
        wrapper.m_adView.precacheAd();

	}
}
