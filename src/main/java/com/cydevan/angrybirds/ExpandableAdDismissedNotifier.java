/*
 * Runs on the GL thread after a dismiss and tells the expandable wrapper that the ad was hidden.
 */
package com.cydevan.angrybirds;

class ExpandableAdDismissedNotifier implements Runnable
{
	 final ExpandableAdDismissTask task;

	ExpandableAdDismissedNotifier( ExpandableAdDismissTask task )
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		task.wrapper.onExpandableAdWasHidden(RentavikAdWrapperBase.m_handle);
	}
}
