/*
 * Wraps the interstitial wrapper's ad request in a Runnable so it can be posted to a thread.
 */
package com.cydevan.angrybirds;

class InterstitialAdRequestTask implements Runnable
{
	final InterstitialAdWrapper wrapper;

	InterstitialAdRequestTask( InterstitialAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
    public void run() 
    {
    	wrapper.sendAdRequest();
    }
}
