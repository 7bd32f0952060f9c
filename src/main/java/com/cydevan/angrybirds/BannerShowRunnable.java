package com.cydevan.angrybirds;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class BannerShowRunnable implements Runnable {
    final BannerAdWrapper wrapper;

    BannerShowRunnable(BannerAdWrapper bannerAdWrapper) {
        this.wrapper = bannerAdWrapper;
    }

    @Override
    public void run() {
        // The view is added to the root group here unless it is still there from an earlier show.
        if (this.wrapper.m_adView != null) {
            if (this.wrapper.m_adView.getParent() == null) {
                RentavikAdWrapperBase.m_app.m_rootViewGroup.addView(this.wrapper.m_adView);
            }
            this.wrapper.m_adView.onShowActivity();
            this.wrapper.m_adView.setVisibility(View.VISIBLE);
            // Slide the banner in from above its own height.
            this.wrapper.showAnimation = new TranslateAnimation(0.0f, 0.0f, -this.wrapper.m_adView.getHeight(), 0.0f);
            this.wrapper.showAnimation.setDuration(700);
            this.wrapper.showAnimation.setInterpolator(new LinearInterpolator());
            this.wrapper.showAnimation.setAnimationListener(this.wrapper);
            this.wrapper.m_adView.startAnimation(this.wrapper.showAnimation);
        }
    }
}
