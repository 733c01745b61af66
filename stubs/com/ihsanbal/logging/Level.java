// Stand-in for ihsanbal's LoggingInterceptor (not served by Maven Central): how much of each call is logged.
package com.ihsanbal.logging;

public enum Level {
    /** Request method and URL, response code, URL and duration. */
    BASIC
}
