/*
 * Reports a successful banner request to the wrapper with the shared handle and a true result.
 */
package com.cydevan.angrybirds;

class BannerAdSuccessNotifier implements Runnable
{
	final BannerAdWrapper wrapper;

	BannerAdSuccessNotifier( BannerAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		wrapper.onBannerAdRequestCompleted(RentavikAdWrapperBase.m_handle, true);

	}
}
