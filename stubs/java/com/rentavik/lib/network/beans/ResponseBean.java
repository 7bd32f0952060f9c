/*
 * Stand-in for the ad SDK's full server response, which can't be had here, as set and read.
 */
package com.rentavik.lib.network.beans;

public class ResponseBean {
    private Integer mOffer;

    public Integer getOffer() {
        return mOffer;
    }

    public void setOffer(Integer offer) {
        mOffer = offer;
    }
}
