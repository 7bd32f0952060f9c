/*
 * Stand-in for the ad SDK's entry point, which can't be had here: init keeps the application
 * context, and the version is the stand-in's own.
 */
package com.rentavik.lib;

import android.content.Context;

public final class RentavikSdk {
    private static final String SDK_VERSION = "stand-in-1.0";
    private static Context sContext;

    private RentavikSdk() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
