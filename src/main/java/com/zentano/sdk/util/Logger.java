/*
 * Wraps android.util.Log behind one global switch that stays off until setEnabled(true). Each call
 * builds a tag from the caller object's class and routes the message by level. Verbose, debug and
 * info messages longer than 4000 characters are cut to their first 4000.
 */
package com.zentano.sdk.util;

import android.util.Log;

public class Logger {
    /**
     * Static, so the setting applies to every caller in the process.
     */
    private static boolean enabled = false;

    private enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void info(Object object, String message) {
        if (!enabled)
            return;
        String callerClassName = buildTag(object);
        logChunked(LogLevel.INFO, callerClassName, message);
    }

    public static void verbose(Object object, String message) {
        if (!enabled)
            return;
        String callerClassName = buildTag(object);
        logChunked(LogLevel.VERBOSE, callerClassName, message);
    }

    public static void debug(Object object, String message) {
        if (!enabled)
            return;
        String callerClassName = buildTag(object);
        logChunked(LogLevel.DEBUG, callerClassName, message);
    }

    /**
     * ERROR and NONE print nothing here; errors are logged only through error().
     */
    private static void printLog(LogLevel logLevel, String className, String message) {
        switch (logLevel) {
            case VERBOSE:
                Log.v(className, message);
                break;
            case DEBUG:
                Log.d(className, message);
                break;
            case INFO:
                Log.i(className, message);
                break;
            case WARNING:
                Log.w(className, message);
                break;
            case ERROR:
                break;
            case NONE:
                break;
            default:
        }
    }

    /**
     * Logs the throwable's message, or an empty string when it has none, then prints its stack
     * trace.
     */
    public static void error(Object object, Throwable throwable) {
        if (!enabled)
            return;

        String callerClassName = buildTag(object);
        Log.e(callerClassName, throwable.getMessage() != null ? throwable.getMessage() : "");

        throwable.printStackTrace();
    }

    /**
     * object must be non-null. E.g. a String argument such as "" gives "WLT_String", and longer
     * tags are cut to 18 characters.
     */
    private static String buildTag(Object object) {
        String callerClassName = object.getClass().getSimpleName();
        callerClassName = "WLT_" + callerClassName;
        if (callerClassName.length() > 18) {
            callerClassName = callerClassName.substring(0, 18);
        }
        return callerClassName;
    }

    private static void logChunked(LogLevel logLevel, String className, String message) {
        // E.g. a 9000-character message prints characters 0 to 3999 and drops the rest.
        int maxLogSize = 4000;
        if (message.length() > maxLogSize) {
            // Only the first chunk of a long message is printed.
            int start = 0;
            int end = maxLogSize;
            end = end > message.length() ? message.length() : end;
            printLog(logLevel, className, message.substring(start, end));
        } else {
            printLog(logLevel, className, message);
        }
    }
}
