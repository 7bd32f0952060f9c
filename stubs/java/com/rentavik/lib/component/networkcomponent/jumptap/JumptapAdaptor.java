/*
 * Stand-in for the ad SDK's Jumptap adaptor, which can't be had here: it keeps each ORMMA
 * callback under the id of the view whose ORMMA events it hears.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import java.util.HashMap;
import java.util.Map;

public final class JumptapAdaptor {
    private static final Map<String, IJTOrmmaCallback> ORMMA_LISTENERS = new HashMap<String, IJTOrmmaCallback>();

    private JumptapAdaptor() {
    }

    public static synchronized void addJTOrmmaListener(String viewId, IJTOrmmaCallback callback) {
        ORMMA_LISTENERS.put(viewId, callback);
    }

    public static synchronized IJTOrmmaCallback getJTOrmmaListener(String viewId) {
        return ORMMA_LISTENERS.get(viewId);
    }
}
