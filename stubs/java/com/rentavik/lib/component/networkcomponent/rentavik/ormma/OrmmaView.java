/*
 * Stand-in for the ad SDK's ORMMA web view, which can't be had here: the web view of a rich
 * media ad, with the listener its ORMMA events go to.
 */
package com.rentavik.lib.component.networkcomponent.rentavik.ormma;

import android.content.Context;
import android.webkit.WebView;

public class OrmmaView extends WebView {
    private DefaultOrmmaListener mListener = new DefaultOrmmaListener();

    public OrmmaView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public DefaultOrmmaListener getOrmmaListener() {
        return mListener;
    }

    public void setOrmmaListener(DefaultOrmmaListener listener) {
        mListener = listener;
    }
}
