/*
 * Tells the expandable wrapper, using the shared handle, that its ad is about to expand.
 */
package com.cydevan.angrybirds;

class ExpandableAdWillExpandNotifier implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdWillExpandNotifier( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run()
	{
		wrapper.onExpandableAdWillExpand(RentavikAdWrapperBase.m_handle);
	}
}
