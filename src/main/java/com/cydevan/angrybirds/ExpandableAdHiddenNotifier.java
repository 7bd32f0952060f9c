/*
 * Tells the wrapper on the GL thread, using the shared handle, that the expandable ad was hidden.
 */
package com.cydevan.angrybirds;

class ExpandableAdHiddenNotifier implements Runnable
{
	final ExpandableAdHideTask task;

	ExpandableAdHiddenNotifier( ExpandableAdHideTask task )
	{
		this.task = task;
	}
	
	public void run()
	{
		task.wrapper.onExpandableAdWasHidden(RentavikAdWrapperBase.m_handle);
	}
}
