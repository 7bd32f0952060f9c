/*
 * Stand-in for the ad SDK's server configuration service, which can't be had here: it keeps the
 * recipients that register for the server's configuration.
 */
package com.rentavik.lib.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ServerConfigurationService {
    private static final List<IServerConfigurable> RECIPIENTS = new ArrayList<IServerConfigurable>();

    private ServerConfigurationService() {
    }

    public static synchronized void addRecipient(IServerConfigurable recipient) {
        RECIPIENTS.add(recipient);
    }

    public static synchronized void removeRecipient(IServerConfigurable recipient) {
        RECIPIENTS.remove(recipient);
    }

    public interface IServerConfigurable {
        boolean isConstantRecepient();

        void configure(Map<String, Object> objects);
    }
}
