/*
 * Decorates fullscreen ad views through a singleton. init creates the singleton and registers it,
 * and deinit unregisters it and drops the static reference. Each decorate call builds a new layout
 * around the given view and remembers that activity. The close icon finishes the remembered
 * activity, which is held weakly so the static singleton does not keep it alive.
 */
package com.cydevan.angrybirds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;

import java.lang.ref.WeakReference;

/**
 * Wraps fullscreen ads in a layout with a close button in the top-right corner. It is registered
 * under the key "rentavikImage".
 */
public class RentavikDecorator implements View.OnClickListener, RentavikFullscreenActivity.IDecorator {
    private static RentavikDecorator instance;
    /**
     * Only the activity from the latest decorate call is kept, so a click finishes that activity
     * even if an earlier one was decorated too.
     */
    private WeakReference<Activity> activityRef;

    private RentavikDecorator(Context ctx) {
    }

    public static void deinit() {
        RentavikFullscreenActivity.removeDecorator("rentavikImage");
        instance = null;
    }

    public static void init(Context ctx) {
        instance = new RentavikDecorator(ctx);
        RentavikFullscreenActivity.addDecorator("rentavikImage", instance);
    }

    @Override
    public View decorate(View view, Activity activity) {
        // The ImageView and RelativeLayout below are built from the activity read back from this
        // reference, which is non-null within this call.
        this.activityRef = new WeakReference<>(activity);
        ImageView closeImage = new ImageView(this.activityRef.get());
        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeImage.setOnClickListener(this);
        RelativeLayout rootView = new RelativeLayout(this.activityRef.get());
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ad view stays centred whatever its size, while the close icon is pinned separately.
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootView.addView(view, adParams);
        RelativeLayout.LayoutParams clsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        clsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        clsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The icon is added after the ad view, so it is drawn on top of it.
        rootView.addView(closeImage, clsParams);
        return rootView;
    }

    @Override
    public synchronized void onClick(View widget) {
        // After finishing, the reference is nulled, so repeat clicks do nothing. If the activity
        // was already collected, nothing happens.
        if (this.activityRef != null) {
            Activity tempActivity = this.activityRef.get();
            if (tempActivity != null) {
                tempActivity.finish();
                this.activityRef = null;
            }
        }
    }
}
