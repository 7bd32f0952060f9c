/*
 * Stand-in for the ad SDK's creative data types, which can't be had here, each with the code
 * the server's response gives.
 */
package com.rentavik.lib.network.beans;

public enum CreativeDataType {
    CreativeDataType_redirect("redirect"),
    CreativeDataType_richmedia("richmedia"),
    CreativeDataType_offerpage("offerpage"),
    OfferWall("offerwall");

    private final String mCode;

    CreativeDataType(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
