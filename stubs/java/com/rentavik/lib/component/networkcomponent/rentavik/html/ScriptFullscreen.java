/*
 * Stand-in for the ad SDK's script fullscreen state, which can't be had here: whether a script
 * fullscreen is showing, and the implementation id its intent carries.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html;

public final class ScriptFullscreen {
    public static final String IMPLEMENTATION_ID = "rentavikScriptFullscreen";
    public static volatile boolean sIsShowing;

    private ScriptFullscreen() {
    }
}
