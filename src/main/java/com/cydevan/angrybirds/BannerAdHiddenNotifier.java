/*
 * Tells the banner wrapper, using the shared static handle, that the banner has been hidden.
 */
package com.cydevan.angrybirds;

class BannerAdHiddenNotifier implements Runnable
{
	final BannerAdWrapper wrapper;

	BannerAdHiddenNotifier( BannerAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		wrapper.onBannerAdWasHidden(RentavikAdWrapperBase.m_handle);
	}
}
