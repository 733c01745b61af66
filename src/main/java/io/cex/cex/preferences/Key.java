/*
 * Each string serves as a SharedPreferences key and also as the Dagger Named qualifier of the
 * matching preference.
 */
package io.cex.cex.preferences;

public interface Key {
    String CURRENT_ENVIRONMENT = "CURRENT_ENVIRONMENT";
    String RATE_TIMESTAMP = "RATE_TIMESTAMP";
    String CHART_PERIOD = "CHART_PERIOD";
    String TRADE_TRADE_PAIR = "TRADE_TRADE_PAIR";
    String UTMs = "UTMs";
}
