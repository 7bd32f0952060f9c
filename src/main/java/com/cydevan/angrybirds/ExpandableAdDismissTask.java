/*
 * Detaches the expandable ad view if one exists, then posts a hidden notification to the GL thread
 * even when there was no view.
 */
package com.cydevan.angrybirds;

class ExpandableAdDismissTask implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdDismissTask( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		if( wrapper.m_adView != null )
		{
			RentavikAdWrapperBase.m_app.m_rootViewGroup.removeView(wrapper.m_adView);
		}
		RentavikAdWrapperBase.m_app.runOnGLThread(new ExpandableAdDismissedNotifier(this));
	}
}
