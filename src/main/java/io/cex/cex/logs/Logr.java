package io.cex.cex.logs;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Static facade over Timber. Nothing is output until initLoggingCrashReporting has planted trees.
 */
public class Logr {

    /**
     * Call this once at startup. Each plant adds another tree, so a second call would log every
     * message twice.
     */
    public static void initLoggingCrashReporting(boolean isDebug) {
        // Console output is only added in debug builds.
        if (isDebug) {
            Timber.plant(new Timber.DebugTree());
        }
        // Planted in every build, so release builds still report throwables and errors to
        // Crashlytics.
        Timber.plant(new CrashLyticsTree());
    }

    /**
     * Send an info log message.
     *
     * @param tag     used to group similar log entries
     * @param message message to be logged
     * @param args    args to format message
     */
    public static void i(String tag, String message, Object... args) {
        // Timber applies an explicit tag only to the next log call on the same thread, so the tag
        // and the log call must stay together in this order.
        Timber.tag(tag);
        // Args are applied to the message as format arguments. With no args, the message is used
        // as is.
        Timber.i(message, args);
    }

    /**
     * Send an info log message.
     *
     * @param tag        used to group similar log entries
     * @param message    message to be logged
     * @param throwable throwable to be logged in crashlytics
     * @param args       args to format message
     */
    public static void i(String tag, String message, Throwable throwable, Object... args) {
        Timber.tag(tag);
        Timber.i(throwable, message, args);
    }

    /**
     * Send an error log message.
     *
     * @param tag     used to group similar log entries
     * @param message message to be logged
     * @param args    args to format message
     */
    public static void e(String tag, String message, Object... args) {
        Timber.tag(tag);
        Timber.e(message, args);
    }

    /**
     * Send an error log message.
     *
     * @param tag     used to group similar log entries
     * @param message message to be logged
     * @param throwable throwable to be logged in crashlytics
     * @param args    args to format message
     */
    public static void e(String tag, String message, Throwable throwable, Object... args) {
        Timber.tag(tag);
        Timber.e(throwable, message, args);
    }

    /**
     * Send a warning log message.
     *
     * @param tag     used to group similar log entries
     * @param message message to be logged
     * @param args    args to format message
     */
    public static void w(String tag, String message, Object... args) {
        Timber.tag(tag);
        Timber.w(message, args);
    }

    /**
     * Send a warning log message.
     *
     * @param tag       used to group similar log entries
     * @param message   message to be logged
     * @param throwable throwable to be logged in crashlytics
     * @param args      args to format message
     */
    public static void w(String tag, String message, Throwable throwable, Object... args) {
        Timber.tag(tag);
        Timber.w(throwable, message, args);
    }

    /**
     * Send a debug log message
     *
     * @param message Message you would like logged
     * @param args    Formatting args to the message
     *                {@link java.util.Formatter}
     */
    public static void d(String message, Object... args) {
        // No tag is set here, so Timber falls back to its default tag.
        Timber.d(message, args);
    }

    /**
     * Send a debug log message and a throwable
     *
     * @param throwable Throwable to be logged. Logged in crashlytics
     * @param message   Message you would like logged
     * @param args      Formatting args to the message
     *                  {@link java.util.Formatter}
     */
    public static void d(Throwable throwable, String message, Object... args) {
        Timber.d(throwable, message, args);
    }

    /**
     * Send a info log message
     *
     * @param message Message you would like logged
     * @param args    Formatting args to the message
     *                {@link java.util.Formatter}
     */
    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    /**
     * Send an info log message and a throwable
     *
     * @param throwable Throwable to be logged. Logged in crashlytics
     * @param message   Message you would like logged
     * @param args      Formatting args to the message
     *                  {@link java.util.Formatter}
     */
    public static void i(Throwable throwable, String message, Object... args) {
        Timber.i(throwable, message, args);
    }

    /**
     * Send an error log message
     *
     * @param message Message you would like logged
     * @param args    Formatting args to the message
     *                {@link java.util.Formatter}
     */
    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    /**
     * Send an error log message and a throwable
     *
     * @param throwable Throwable to be logged. Logged in crashlytics
     * @param message   Message you would like logged
     * @param args      Formatting args to the message
     *                  {@link java.util.Formatter}
     */
    public static void e(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    public static void e(Throwable throwable) {
        // An empty message leaves the throwable as the only content of the entry.
        Timber.e(throwable, "");
    }

    /**
     * Send an warning log message
     *
     * @param message Message you would like logged
     * @param args    Formatting args to the message
     *                {@link java.util.Formatter}
     */
    public static void w(String message, Object... args) {
        Timber.w(message, args);
    }

    /**
     * Send an warning log message and a throwable
     *
     * @param throwable Throwable to be logged. Logged in crashlytics
     * @param message   Message you would like logged
     * @param args      Formatting args to the message
     *                  {@link java.util.Formatter}
     */
    public static void w(Throwable throwable, String message, Object... args) {
        Timber.w(throwable, message, args);
    }

    /**
     * Send a wtf log message
     *
     * @param message Message you would like logged
     * @param args    Formatting args to the message
     *                {@link java.util.Formatter}
     */
    public static void wtf(String message, Object... args) {
        Timber.wtf(message, args);
    }

    /**
     * Send a wtf log message and a throwable
     *
     * @param throwable Throwable to be logged.
     * @param message   Message you would like logged
     * @param args      Formatting args to the message
     *                  {@link java.util.Formatter}
     */
    public static void wtf(Throwable throwable, String message, Object... args) {
        Timber.wtf(throwable, message, args);
    }

    /**
     * Forwards only the throwable to Crashlytics. Tag and message text are never sent.
     */
    public static class CrashLyticsTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // This tree ignores entries below ERROR that carry no throwable.
            if (t != null || priority == Log.ERROR) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }
}
