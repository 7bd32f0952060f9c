/*
 * Stand-in for the ad SDK's utilities, which can't be had here. Web requests go through the
 * real Apache HttpClient, over plain http: the platform's own org.apache.http.conn.ssl classes
 * come first on Android and don't fit HttpClient 4.5's SSL support.
 */
package com.rentavik.lib.util;

import android.os.Process;

import com.rentavik.lib.network.beans.CreativeDataType;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class Utils {

    private Utils() {
    }

    /**
     * Returns null for a code no data type has.
     */
    public static CreativeDataType getDataTypeByCode(String code) {
        for (CreativeDataType type : CreativeDataType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    public static byte[] getParamsBytes(String params) {
        return params.getBytes(StandardCharsets.UTF_8);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LoggerExt.getInstance().logError("Utils", "Can not close a stream: {0}", e.getMessage());
            }
        }
    }

    public static void lowerCurrentThreadPriority() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * The answer's body is read whole into memory, so its connection goes back to the pool
     * whatever the caller reads, and the caller can still read the body.
     */
    public static HttpResponse makeGetRequest(String url) throws IOException {
        HttpResponse response = Http.CLIENT.execute(new HttpGet(url));
        if (response.getEntity() != null) {
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
        }
        return response;
    }

    /**
     * One client for every request, made at the first one; its pool keeps and reuses connections.
     */
    private static final class Http {
        static final Registry<ConnectionSocketFactory> SOCKETS = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        static final HttpClient CLIENT = HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(SOCKETS)).build();
    }
}
