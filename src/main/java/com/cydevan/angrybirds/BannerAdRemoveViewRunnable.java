package com.cydevan.angrybirds;

/**
 * Runs on the UI thread and detaches the banner view from the root view group.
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
		RentavikAdWrapperBase.m_app.m_rootViewGroup.removeView(dispatcher.wrapper.m_adView);
	}
}
