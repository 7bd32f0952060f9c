/*
 * Stand-in for the ad SDK's activity launcher, which can't be had here. When the adaptor allows
 * a launch, it prepares it and starts the adaptor's intent; a missing activity goes back to the
 * adaptor.
 */
package com.rentavik.lib.component.activitylauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.rentavik.lib.component.networkcomponent.rentavik.AbstractRentavikAdaptor;
import com.rentavik.lib.util.LoggerExt;

public class ActivtyLauncher {
    private final AbstractRentavikAdaptor mAdaptor;
    private final Context mContext;
    private String mNetworkName;
    private String mTag;

    public ActivtyLauncher(AbstractRentavikAdaptor adaptor, Context context) {
        mAdaptor = adaptor;
        mContext = context;
    }

    public ActivtyLauncher setNetworkName(String networkName) {
        mNetworkName = networkName;
        return this;
    }

    public ActivtyLauncher setTag(String tag) {
        mTag = tag;
        return this;
    }

    public void launchActivity() {
        if (!mAdaptor.isAllowedToLaunch()) {
            LoggerExt.getInstance().logInfo(mTag, "{0} is not allowed to launch now", mNetworkName);
            return;
        }
        mAdaptor.beforeLaunch();
        Intent intent = mAdaptor.getIntent();
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mAdaptor.onActivityNotFound(mNetworkName);
        }
    }
}
