/*
 * Reports a failed expandable ad request to the wrapper, passing the shared static handle.
 */
package com.cydevan.angrybirds;

class ExpandableAdRequestFailedCallback implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdRequestFailedCallback( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run() 
	{
		wrapper.onExpandableAdRequestFailed(RentavikAdWrapperBase.m_handle);
	}
}
