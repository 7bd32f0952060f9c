package com.cydevan.angrybirds;

/**
 * Runs on the GL thread and reports the hide through the task that created it.
 */
class ExpandableAdHiddenNotifier implements Runnable
{
	final ExpandableAdHideTask dispatcher;

	ExpandableAdHiddenNotifier( ExpandableAdHideTask dispatcher )
	{
		this.dispatcher = dispatcher;
	}
	
	public void run()
	{
		dispatcher.wrapper.onExpandableAdWasHidden(RentavikAdWrapperBase.m_handle);
	}
}
