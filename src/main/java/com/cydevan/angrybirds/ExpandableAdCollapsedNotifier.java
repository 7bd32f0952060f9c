package com.cydevan.angrybirds;

/**
 * Runs on the GL thread and reports the collapse as a hide.
 */
class ExpandableAdCollapsedNotifier implements Runnable
{
	 final ExpandableAdCollapseTask dispatcher;

	ExpandableAdCollapsedNotifier( ExpandableAdCollapseTask dispatcher )
	{
		this.dispatcher = dispatcher;
	}
	
	public void run()
	{
		dispatcher.dispatcher.wrapper.onExpandableAdWasHidden(RentavikAdWrapperBase.m_handle);
	}
}
