package com.cydevan.angrybirds;

/**
 * Reports a dismissal through the same hidden callback used for hiding.
 */
class ExpandableAdDismissedNotifier implements Runnable
{
	 final ExpandableAdDismissTask dispatcher;

	ExpandableAdDismissedNotifier( ExpandableAdDismissTask dispatcher )
	{
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void run()
	{
		dispatcher.wrapper.onExpandableAdWasHidden(RentavikAdWrapperBase.m_handle);
	}
}
