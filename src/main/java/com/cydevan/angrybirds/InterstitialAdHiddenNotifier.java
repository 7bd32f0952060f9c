/*
 * Tells the interstitial wrapper, using the shared handle, that the interstitial has been hidden.
 */
package com.cydevan.angrybirds;

class InterstitialAdHiddenNotifier implements Runnable
{
	final InterstitialAdWrapper wrapper;

	InterstitialAdHiddenNotifier( InterstitialAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run() 
	{
		wrapper.onInterstitialAdHidden(RentavikAdWrapperBase.m_handle);
	}
}
