/*
 * Stand-in for the ad SDK's url holder, which can't be had here: the ad's url, then the
 * click-through url once it is captured.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.html;

public class UrlProvider {
    private volatile String mUrl;

    public UrlProvider(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
