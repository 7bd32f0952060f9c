/*
 * Builds the banner view on first use and then requests an ad into it. The view is created hidden,
 * pinned to the top right of its parent, with the wrapper as its ad listener. Targeting goes to
 * the view once, on the first run where the shared targeting string is non-empty, so later runs
 * only send a new request.
 */
package com.cydevan.angrybirds;

import android.view.View;
import android.widget.RelativeLayout;

import com.rentavik.lib.ui.RentavikView;

class BannerAdLoadTask implements Runnable
{
	final BannerAdWrapper wrapper;

	BannerAdLoadTask( BannerAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run()
	{
		if(wrapper.m_adView == null)
		{
			wrapper.m_adView = new RentavikView(RentavikAdWrapperBase.m_app);
			// A newly built view has not received targeting yet, so the flag is reset along with
			// it.
			wrapper.m_PubTargetGivenToView=false;
			wrapper.m_adView.setPublisherId(wrapper.m_publisherId);
			wrapper.m_adView.setZoneId(wrapper.m_zoneId);
			
			wrapper.m_adView.setRentavikViewId("Rentavik_Banner_Ad");
			
			wrapper.m_adView.setDefaultSessionLife(30);
			
			wrapper.m_adView.setRentavikAdListener(wrapper);
	                
	        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			wrapper.m_adView.setLayoutParams(params);

	        wrapper.m_adView.setVisibility(View.GONE);
		}

    	// While the targeting string is still null or empty the flag stays false, so the next run
    	// tries again.
    	if(!wrapper.m_PubTargetGivenToView)
    	{
    		if(RentavikAdWrapperBase.m_PubTarget!=null && RentavikAdWrapperBase.m_PubTarget.length()>0)
    		{
    			wrapper.log("Setting app presence targeting params:" + RentavikAdWrapperBase.m_PubTarget);
	    	    wrapper.m_PubTargetGivenToView=true;
	            wrapper.m_adView.setPubTargetingParams(RentavikAdWrapperBase.m_PubTarget);
    		}
    	}

    	wrapper.m_adView.sendRequestForAd();
	}
}
