/*
 * Stand-in for the ad SDK's ORMMA callback of the Jumptap network, which can't be had here.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

public interface IJTOrmmaCallback {
    void onCollapse(String viewId);

    void onExpand(String viewId);

    void onHide(String viewId);
}
