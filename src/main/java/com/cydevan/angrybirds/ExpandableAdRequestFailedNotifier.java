/*
 * Forwards a failed expandable ad request to the wrapper together with the shared static handle.
 */
package com.cydevan.angrybirds;

class ExpandableAdRequestFailedNotifier implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdRequestFailedNotifier( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run()
	{
		wrapper.onExpandableAdRequestFailed(RentavikAdWrapperBase.m_handle);
	}
}
