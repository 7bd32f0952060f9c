/*
 * Removes the expandable view from the root group if it exists, and always posts a hidden
 * notification to the GL thread.
 */
package com.cydevan.angrybirds;

class ExpandableAdHideTask implements Runnable
{
	final ExpandableAdWrapper wrapper;

	ExpandableAdHideTask( ExpandableAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		if(wrapper.m_adView!=null)
		{
			RentavikAdWrapperBase.m_app.m_rootViewGroup.removeView(wrapper.m_adView);
		}
		RentavikAdWrapperBase.m_app.runOnGLThread(new ExpandableAdHiddenNotifier(this));
	}
}
