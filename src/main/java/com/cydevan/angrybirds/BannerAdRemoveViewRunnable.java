package com.cydevan.angrybirds;

import android.view.View;

/**
 * Runs on the UI thread and detaches the hidden banner view from the root view group.
 */
class BannerAdRemoveViewRunnable implements Runnable
{
	final BannerAdRemoveViewDispatcher dispatcher;

	BannerAdRemoveViewRunnable( BannerAdRemoveViewDispatcher dispatcher )
	{
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void run()
	{
		// A banner that was shown again since the hide stays in place.
		if( dispatcher.wrapper.m_adView != null && dispatcher.wrapper.m_adView.getVisibility() != View.VISIBLE )
		{
			RentavikAdWrapperBase.m_app.m_rootViewGroup.removeView(dispatcher.wrapper.m_adView);
		}
	}
}
