/*
 * Hides the banner and slides it upward by its own height over 700 ms at a constant speed. The
 * wrapper listens for the animation's events.
 */
package com.cydevan.angrybirds;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class BannerAdSlideOutTask implements Runnable
{
	final BannerAdWrapper wrapper;

	BannerAdSlideOutTask( BannerAdWrapper wrapper )
	{
		this.wrapper = wrapper;
	}
	
	public void run()
	{
		if(wrapper.m_adView != null )
		{
			wrapper.m_adView.resetDefaultSessionLife();
			wrapper.m_adView.setVisibility(View.GONE);
			
			// Moves from y 0 to minus the view height, so a 50 px banner ends 50 px above where it
			// started.
			wrapper.hideAnimation = new TranslateAnimation(0,0,0,-wrapper.m_adView.getHeight());
			wrapper.hideAnimation.setDuration(700);
			wrapper.hideAnimation.setInterpolator(new LinearInterpolator());
			wrapper.hideAnimation.setAnimationListener(wrapper);
			wrapper.m_adView.startAnimation(wrapper.hideAnimation);
		}
	}
}
