/*
 * Tells the expandable wrapper, using the shared handle, that its ad is ready.
 */
package com.cydevan.angrybirds;

class ExpandableAdReadyNotifier implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdReadyNotifier( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run() 
	{
		wrapper.onExpandableAdReady(RentavikAdWrapperBase.m_handle);
	}
}
