/*
 * Stand-in for the ad SDK's click tracking response handler, which can't be had here: the
 * adaptor only hands it out.
 */
package com.rentavik.lib.component;

public interface ITrackClickResponseHandler {
}
