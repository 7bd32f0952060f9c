/*
 * Stand-in for the ad SDK's adaptor type, which can't be had here: its ad types alone.
 */
package com.rentavik.lib.component;

public interface IRentavikAdaptor {
    enum RentavikAdType {
        BANNER_AD_TYPE,
        INTERSTITIAL_AD_TYPE
    }
}
