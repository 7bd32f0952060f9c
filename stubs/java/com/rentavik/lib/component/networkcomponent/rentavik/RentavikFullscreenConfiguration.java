/*
 * Stand-in for the ad SDK's fullscreen configuration, which can't be had here: the parameters
 * of each fullscreen ad, kept under its url until the fullscreen activity takes them.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import java.util.HashMap;
import java.util.Map;

public final class RentavikFullscreenConfiguration {
    private static final Map<String, FullscreenParams> PARAMS = new HashMap<String, FullscreenParams>();

    private RentavikFullscreenConfiguration() {
    }

    public static synchronized void setFullscreenParams(String url, FullscreenParams params) {
        PARAMS.put(url, params);
    }

    public static synchronized FullscreenParams getFullscreenParams(String url) {
        return PARAMS.get(url);
    }

    public static synchronized void removeFullscreenParams(String url) {
        PARAMS.remove(url);
    }
}
