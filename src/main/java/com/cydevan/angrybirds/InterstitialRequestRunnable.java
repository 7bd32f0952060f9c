/*
 * Posted to the UI thread by sendAdRequest. It asks the view to send its ad request, and does
 * nothing if the view is null.
 */
package com.cydevan.angrybirds;

class InterstitialRequestRunnable implements Runnable {
    final InterstitialAdWrapper wrapper;

    InterstitialRequestRunnable(InterstitialAdWrapper interstitialAdWrapper) {
        this.wrapper = interstitialAdWrapper;
    }

    @Override
    public void run() {
        if (this.wrapper.m_adView != null) {
            this.wrapper.m_adView.sendRequestForAd();
        }
    }
}
