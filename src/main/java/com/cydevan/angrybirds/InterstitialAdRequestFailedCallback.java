/*
 * Reports a failed interstitial request to the wrapper with the shared handle and a false result.
 */
package com.cydevan.angrybirds;

class InterstitialAdRequestFailedCallback implements Runnable
{
	final InterstitialAdWrapper wrapper;

	InterstitialAdRequestFailedCallback( InterstitialAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	public void run() 
	{
		wrapper.onInterstitialAdRequestCompleted(RentavikAdWrapperBase.m_handle, false);
	}
	
}
