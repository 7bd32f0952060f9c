/*
 * Stacks a RewardsView above a Close button in a vertical layout. It forwards activity lifecycle
 * and key events to that view. As the view's native-control listener, it shows or hides the button
 * when the view asks.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html.rewards;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentavik.lib.component.networkcomponent.IActivityLifeCycleAware;

public class RewardsViewLayout extends LinearLayout implements IActivityLifeCycleAware,
        RewardsView.INativeControlListener {
    final RewardsView mRewardsView;
    private Button mCloseButton;

    public RewardsViewLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        mRewardsView = new RewardsView(context);
        mRewardsView.setNativeControlListener(this);
        // Weight 1 with wrapped height makes the rewards view take all space left after the
        // button, so the button stays at the bottom.
        addView(mRewardsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mCloseButton = new Button(context);
        mCloseButton.setText("Close");
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button closes nothing itself; it asks the rewards view to close its window.
                mRewardsView.closeWindow();
            }
        });

        addView(mCloseButton);
    }

    public RewardsView getRewardsView() {
        return mRewardsView;
    }

    @Override
    public void onDestroy(Activity activity) {
        mRewardsView.onDestroy(activity);
    }

    @Override
    public boolean onKey(Activity activity, int keyCode, KeyEvent event) {
        // Returns whether the rewards view consumed the key.
        return mRewardsView.onKey(activity, keyCode, event);
    }

    @Override
    public void onPause(Activity activity) {
        mRewardsView.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mRewardsView.onResume(activity);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE frees the button's space, so the weighted rewards view grows
        // to fill it.
        mCloseButton.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mCloseButton.setVisibility(View.VISIBLE);
    }
}
