/*
 * Passes the banner view removal to the UI thread, where Android requires changes to the view tree
 * to be made.
 */
package com.cydevan.angrybirds;

class BannerAdRemoveViewDispatcher implements Runnable
{
	final BannerAdWrapper wrapper;

	BannerAdRemoveViewDispatcher( BannerAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		RentavikAdWrapperBase.m_app.runOnUiThread(new BannerAdRemoveViewRunnable(this));
	}
}
