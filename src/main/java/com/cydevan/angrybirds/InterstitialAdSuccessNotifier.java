/*
 * Reports a successful interstitial request to the wrapper with the shared handle and a true
 * result.
 */
package com.cydevan.angrybirds;

class InterstitialAdSuccessNotifier implements Runnable
{
	final InterstitialAdWrapper wrapper;

	InterstitialAdSuccessNotifier( InterstitialAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	@Override
	public void run()
	{
		wrapper.onInterstitialAdRequestCompleted(RentavikAdWrapperBase.m_handle, true);

	}
}
