/*
 * Stand-in for the ad SDK's ad size, which can't be had here: the wrappers only receive it.
 */
package com.rentavik.lib.ui;

public class AdSize {
}
