/*
 * Stand-in for the ad SDK's logger, which can't be had here. Messages take {0}-style arguments
 * (java.text.MessageFormat) and go to android.util.Log at or above the level set.
 */
package com.rentavik.lib.util;

import android.util.Log;

import java.text.MessageFormat;

public final class LoggerExt {
    private static final LoggerExt INSTANCE = new LoggerExt();
    private static volatile int sLogLevel = Log.INFO;

    private LoggerExt() {
    }

    public static LoggerExt getInstance() {
        return INSTANCE;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public void logDebug(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public void logInfo(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public void logError(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    private static void log(int priority, String tag, String message, Object... args) {
        if (priority >= sLogLevel) {
            Log.println(priority, tag, args.length == 0 ? message : MessageFormat.format(message, args));
        }
    }
}
