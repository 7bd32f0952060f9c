/*
 * Stand-in for the ad SDK's ORMMA listener, which can't be had here: the events a rich media ad
 * raises, each allowed by default.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.ormma;

public class DefaultOrmmaListener {

    public boolean onExpand() {
        return true;
    }

    public boolean onExpandClose() {
        return true;
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
