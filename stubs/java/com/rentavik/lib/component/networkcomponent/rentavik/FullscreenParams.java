/*
 * Stand-in for the ad SDK's fullscreen parameters, which can't be had here.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

public class FullscreenParams {
    private final FullscreenParams$ScriptsParams mScriptsParams = new FullscreenParams$ScriptsParams();

    public FullscreenParams$ScriptsParams getScriptsParams() {
        return mScriptsParams;
    }
}
