/*
 * Reports a failed banner request to the wrapper with the shared handle and a false result.
 */
package com.cydevan.angrybirds;

class BannerAdRequestFailedNotifier implements Runnable
{
	final BannerAdWrapper wrapper;

	BannerAdRequestFailedNotifier( BannerAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		wrapper.onBannerAdRequestCompleted(RentavikAdWrapperBase.m_handle, false);
	}
}
