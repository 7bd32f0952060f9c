/*
 * Runs on the GL thread after a collapse and tells the expandable wrapper that the ad was hidden.
 */
package com.cydevan.angrybirds;

class ExpandableAdCollapsedNotifier implements Runnable
{
	 final ExpandableAdCollapseTask task;

	ExpandableAdCollapsedNotifier( ExpandableAdCollapseTask task )
	{
		this.task = task;
	}
	
	public void run()
	{
		task.callback.wrapper.onExpandableAdWasHidden(RentavikAdWrapperBase.m_handle);
	}
}
