/*
 * Runs the wrapper's handling for an expandable play request that has timed out.
 */
package com.cydevan.angrybirds;

class ExpandableAdTimeoutTask implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdTimeoutTask( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run()
	{
		wrapper.expandablePlayRequestTimeOut();
	}
}
