/*
 * Dagger module that opens one private SharedPreferences file and wraps it once in
 * RxSharedPreferences. From that single wrapper it exposes singleton typed preferences for
 * environment, chart period, UTM string, rate timestamp and trade pair. Each preference is bound
 * under a Named qualifier equal to its storage key, so injection sites and stored entries use the
 * same names.
 */
package io.cex.cex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import io.cex.cex.ui.charts.model.ChartPeriod;
import io.cex.cex.ui.profile.Environment;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class PreferenceModule {
    /**
     * Name of the preferences file that every preference here reads and writes.
     */
    public static final String STORE_FILE_NAME = "private";

    @Provides
    @Singleton
    protected SharedPreferences provideSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    protected RxSharedPreferences provideRxSharedPreferences(SharedPreferences prefs) {
        return RxSharedPreferences.create(prefs);
    }

    @Provides
    @Named(Key.CURRENT_ENVIRONMENT)
    @Singleton
    protected Preference<Environment> provideCurrentEnvironment(RxSharedPreferences prefs, @Named("DEBUG_MODE") boolean isInDebugMode) {
        // When nothing is stored, the default is DEV if DEBUG_MODE is true and PROD otherwise. A
        // stored value overrides either default.
        return prefs.getEnum(Key.CURRENT_ENVIRONMENT, isInDebugMode ? Environment.DEV : Environment.PROD, Environment.class);
    }

    @Provides
    @Named(Key.CHART_PERIOD)
    @Singleton
    protected Preference<ChartPeriod> provideChartPeriod(RxSharedPreferences prefs) {
        // Falls back to MIN15 until a period is stored.
        return prefs.getEnum(Key.CHART_PERIOD, ChartPeriod.MIN15, ChartPeriod.class);
    }

    @Provides
    @Named(Key.UTMs)
    @Singleton
    protected Preference<String> provideUTMs(RxSharedPreferences prefs) {
        // Reads as an empty string until a value is stored.
        return prefs.getString(Key.UTMs, "");
    }

    @Provides
    @Named(Key.RATE_TIMESTAMP)
    @Singleton
    protected Preference<Long> provideRateTimestamp(RxSharedPreferences prefs) {
        // Reads 0 until a timestamp is stored.
        return prefs.getLong(Key.RATE_TIMESTAMP, 0L);
    }

    @Provides
    @Named(Key.TRADE_TRADE_PAIR)
    @Singleton
    protected Preference<TradePair> provideTradeTradePair(RxSharedPreferences prefs, Gson gson) {
        // TradePairConverter uses the injected Gson to turn the pair into stored text and back. A
        // placeholder pair with blank values is returned when nothing is stored.
        return prefs.getObject(Key.TRADE_TRADE_PAIR, new TradePair("", ""), new TradePairConverter(gson));
    }
}
