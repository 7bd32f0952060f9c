/*
 * Stand-in for the ad SDK's activity life cycle interface, which can't be had here.
 */
package com.rentavik.lib.component.networkcomponent;

import android.app.Activity;
import android.view.KeyEvent;

public interface IActivityLifeCycleAware {
    void onDestroy(Activity activity);

    boolean onKey(Activity activity, int keyCode, KeyEvent event);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
