/*
 * Forwards a failed interstitial request to the wrapper, passing the shared handle and false as
 * the result.
 */
package com.cydevan.angrybirds;

class InterstitialAdRequestFailedNotifier implements Runnable
{
	final InterstitialAdWrapper wrapper;

	InterstitialAdRequestFailedNotifier( InterstitialAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		wrapper.onInterstitialAdRequestCompleted(RentavikAdWrapperBase.m_handle, false);

	}
}
