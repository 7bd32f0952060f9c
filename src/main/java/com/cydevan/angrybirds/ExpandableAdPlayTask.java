/*
 * Logs, then asks the expandable view for an ad. If no view has been created yet, it only logs.
 */
package com.cydevan.angrybirds;

class ExpandableAdPlayTask implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdPlayTask( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run() 
	{
		wrapper.log("playAd() run");
		if (wrapper.m_adView != null)
		{
			wrapper.log("m_adView.sendRequestForAd()");
			wrapper.m_adView.sendRequestForAd();
		}
	}
}
