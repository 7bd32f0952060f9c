/*
 * Stand-in for the ad SDK's app tracking, which can't be had here. It answers once, later and
 * off the caller's thread, with a targeting string of the packages PackageManager says are
 * installed.
 */
package com.rentavik.lib.apptracking;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.rentavik.lib.feature.apptracker.IAppTrackingListener;

import java.util.StringJoiner;

public class AppTrackingManager {

    public void getPubTargetingStringAsync(final Context context, final String appId, final IAppTrackingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringJoiner targeting = new StringJoiner(",", "apps=", "");
                for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                    targeting.add(info.packageName);
                }
                listener.getPubTargetingStringComplete(targeting.toString());
            }
        }, "AppTrackingManager " + appId).start();
    }
}
