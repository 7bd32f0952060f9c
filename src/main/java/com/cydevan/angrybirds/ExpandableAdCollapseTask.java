/*
 * Removes the expandable ad view from the root view group if one exists, then tells the wrapper on
 * the GL thread that the ad was hidden.
 */
package com.cydevan.angrybirds;

class ExpandableAdCollapseTask implements Runnable
{
	final ExpandableAdOrmmaCallback callback;

	ExpandableAdCollapseTask( ExpandableAdOrmmaCallback callback )
	{
		this.callback = callback;
	}
	
	public void run()
	{
		//remove this view.. from the parent
		if( callback.wrapper.m_adView != null )
		{
			RentavikAdWrapperBase.m_app.m_rootViewGroup.removeView(callback.wrapper.m_adView);
		}
		RentavikAdWrapperBase.m_app.runOnGLThread(new ExpandableAdCollapsedNotifier(this));
	}
}
