/*
 * Stand-in for the ad SDK's adaptor ad types, which can't be had here.
 */
package com.rentavik.lib.component;

public enum IRentavikAdaptor$RentavikAdType {
    BANNER_AD_TYPE,
    INTERSTITIAL_AD_TYPE
}
