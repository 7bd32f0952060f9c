/*
 * Precaches an expandable ad and creates and configures its view on the first run. The new view is
 * linked to an ORMMA callback through a shared view id, so expand and hide events reach the
 * wrapper. Targeting is passed once, on the first run where the shared string is non-empty. Later
 * runs reuse the view and only precache again.
 */
package com.cydevan.angrybirds;

import com.rentavik.lib.component.networkcomponent.jumptap.JumptapAdaptor;
import com.rentavik.lib.ui.RentavikView;

class ExpandableAdFetchTask implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdFetchTask( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run()
	{
		wrapper.log("fetchAd() on UI Thread");
		if(wrapper.m_adView == null)
		{
			wrapper.log("fetchAd() new RentavikView");
			wrapper.m_adView = new RentavikView(RentavikAdWrapperBase.m_app);
			// A newly built view has no targeting yet, so the flag is reset along with it.
			wrapper.m_PubTargetGivenToView=false;
			wrapper.m_adView.setPublisherId(wrapper.m_publisherId);
			wrapper.m_adView.setZoneId(wrapper.m_zoneId);
			
			// the ORMMA listener is registered under the same id the view gets below
			JumptapAdaptor.addJTOrmmaListener("Rentavik_Expandable_Ad", new ExpandableAdOrmmaCallback(wrapper));
			wrapper.m_adView.setRentavikViewId("Rentavik_Expandable_Ad");
			
			wrapper.m_adView.setRentavikAdListener(wrapper);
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

        
        wrapper.m_adView.precacheAd();
	}
}
