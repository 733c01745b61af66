/*
 * Gives chart screens one entry point. Candle history, the 24-hour change stream, cleanup and
 * disconnect go to ChartRepository. The last chosen period is read and written through a
 * Preference, and price precision comes from the pair profile in IConfigurationProvider.
 */
package io.cex.cex.ui.charts.model;

import android.util.Pair;

import com.f2prateek.rx.preferences2.Preference;

import io.cex.cex.controllers.IConfigurationProvider;
import io.reactivex.Observable;

import java.util.List;

public class ChartCase {

    private final ChartRepository chartRepository;
    private final Preference<ChartPeriod> chartPeriod;
    private final IConfigurationProvider configurationProvider;

    public ChartCase(ChartRepository chartRepository, Preference<ChartPeriod> chartPeriod, IConfigurationProvider configurationProvider) {
        this.chartRepository = chartRepository;
        this.chartPeriod = chartPeriod;
        this.configurationProvider = configurationProvider;
    }

    public ChartPeriod getLastChartPeriod() {
        return chartPeriod.get();
    }

    public int getSymbolPrecision(String baseCurrency, String counter) {
        return configurationProvider.getPairProfileByCode(Pair.create(baseCurrency, counter)).getPricePrecision();
    }

    public void setLastChartPeriod(ChartPeriod lastChartPeriod) {
        chartPeriod.set(lastChartPeriod);
    }

    public Observable<List<CandleOHLCV>> historicalChart(long loadTo, ChartPeriod chartPeriod, String pair) {
        return chartRepository.historicalChart(loadTo, chartPeriod, pair);
    }

    public void cleanDatabase() {
        chartRepository.deleteAll();
    }

    public void disconnectFromCandleUpdates() {
        chartRepository.disconnectFromCandleUpdates();
    }

    /**
     * Each candle becomes close minus open as text via Double.toString: open 100 and close 102.5
     * give "2.5", and a change of 0.0001 gives "1.0E-4".
     */
    public Observable<String> subscribeTo24Change() {
        return chartRepository
                .subscribeTo24Change()
                .map(candleOHLCV -> candleOHLCV.getClose() - candleOHLCV.getOpen())
                .map(Object::toString);
    }
}
