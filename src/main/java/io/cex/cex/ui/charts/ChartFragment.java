/*
 * Shows a chart screen for one trading pair taken from a Ticker argument: a header with last
 * price, ask, bid, volume and 24-hour change, a candle chart whose period the user picks, and
 * favorite, alert and trade actions. onViewCreated wires everything: it fills the header once from
 * the argument, then keeps it current from the zipped web-socket and market ticker streams and
 * from the 24-hour change stream, all passed through updateHeader and updatePriceChange on the
 * main thread. Chart period changes are debounced, stored in ChartCase and turned into historical
 * candle requests. Subscriptions are handed to the disposer to end on destroy.
 */
package io.cex.cex.ui.charts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.f2prateek.rx.preferences2.Preference;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.impl.MarketProviderImpl;
import io.cex.cex.network.web.sockets.models.Ticker;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.alerts.AlertActivity;
import io.cex.cex.ui.charts.model.ChartCase;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.trade.ValidateUtils;
import io.cex.cex.ui.views.RxExtensionsKt;
import io.cex.ui.components.NotificationViewKt;
import io.cex.ui.components.StringFormatUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

public class ChartFragment extends BaseFragment {

    //Trading
    @Inject
    IMarketProvider marketProvider;

    /**
     * Pair id whose two symbols are separated by ':'; onViewCreated splits it, using the first
     * symbol for volume and the second for prices.
     */
    private String pair;

    //Chart
    @Inject
    ChartCase chartCase;

    //Views
    private TextView price, change, ask, volume, bid;

    private ChartView chartView;

    /**
     * Previous last, ask and bid values used to pick each header colour; they start at 0, so the
     * first positive update shows green.
     */
    private Float oldLast = 0f;
    private Float oldAsk = 0f;
    private Float oldBid = 0f;

    @Inject
    CredentialStorage credentialStorage;

    @Inject
    ProfileCase profileCase;

    @Inject
    ValidateUtils validateUtils;

    @Inject
    @Named("TRADE_TRADE_PAIR")
    Preference<TradePair> tradePairPref;

    /**
     * Decimal places for the pair's second symbol, read from ChartCase, used for the last price
     * and passed with archive candles to the chart.
     */
    private int symbol2Precision;

    /**
     * Stores the argument under EXTRA_PAIR; onViewCreated casts it to Ticker, so any other
     * Serializable fails there with ClassCastException.
     */
    public static ChartFragment getInstance(Serializable pair) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChartActivity.EXTRA_PAIR, pair);

        ChartFragment fragment = new ChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs before super.onCreateView, so the base fragment's fields, which the same
        // injector fills, are set before the base implementation runs.
        App.app.getSessionComponent().inject(this);
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_chart, container, false);
    }

    private void updatePriceChange(String[] tickerPair, Ticker currentTickerResponse) {
        IConfigurationProvider configurationProvider = getSharedSessionDataStorage().getConfigurationProvider();
        String percent = currentTickerResponse.getPriceChangePercentage();

        // Only positive values get a plus sign: "1.5" becomes "+1.5%", "-2" becomes "-2%", "0"
        // becomes "0%"; the line then reads like "+12.3 USD (+1.5%)".
        percent = (!percent.startsWith("-") &&
                        Float.parseFloat(percent) > 0) ? "+" + percent + "%" : percent + "%";

        String priceChange = configurationProvider.formatAmount(currentTickerResponse.getPriceChange(),
                Pair.create(tickerPair[0], tickerPair[1]));
        priceChange = (!priceChange.startsWith("-") &&
                        Float.parseFloat(priceChange) > 0) ? "+" + priceChange : priceChange;

        change.setText(String.format("%s %s (%s)", priceChange, tickerPair[1], percent));
        // Red only when the formatted change starts with '-', so a zero change is shown green.
        change.setTextColor(priceChange.startsWith("-") ?
                ResourcesCompat.getColor(getResources(), R.color.red_normal, null) : ResourcesCompat.getColor(getResources(), R.color.green_normal, null));
    }


    /**
     * Each call adds a new subscription to the favorites list, disposed on destroy; the star
     * becomes visible and shows full when the list contains this pair, empty otherwise.
     */
    private void observeFavoritePairs(ImageView toolbarActionButton) {
        sharedSessionDataStorage.getConfigurationProvider()
                .getFavoritePairsObservable(profileCase.getCredentialStorage().getCurrentUserConfig())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favPairs -> {
                    toolbarActionButton.setVisibility(View.VISIBLE);
                    toolbarActionButton.setImageResource(favPairs.contains(pair) ?
                            R.drawable.ic_blue_star_full :
                            R.drawable.ic_blue_star_empty_add);
                });
    }

    /**
     * Formats last with symbol2Precision, volume in the first symbol and ask and bid for the pair,
     * writes each with its unit, then colours last, ask and bid against the stored previous values
     * and keeps the new ones.
     */
    private void updateHeader(String[] tickerPair, Ticker currentTickerResponse) {
        IConfigurationProvider configurationProvider = getSharedSessionDataStorage().getConfigurationProvider();
        String last = StringFormatUtils.formatAfterPoint(currentTickerResponse.getLast(), symbol2Precision);
        String volumeAmmount = configurationProvider.formatAmount(currentTickerResponse.getVolume(), tickerPair[0]);
        String askAmmount = configurationProvider.formatAmount(currentTickerResponse.getAsk(), Pair.create(tickerPair[0], tickerPair[1]));
        String bidAmmount = configurationProvider.formatAmount(currentTickerResponse.getBid(), Pair.create(tickerPair[0], tickerPair[1]));

        price.setText(last + " " + tickerPair[1]);
        volume.setText(volumeAmmount + " " + tickerPair[0]);
        ask.setText(askAmmount + " " + tickerPair[1]);
        bid.setText(bidAmmount + " " + tickerPair[1]);

        // Values are parsed back from the formatted strings, so two prices that format to the same
        // text count as no rise and turn red.
        setTextColor(price, Float.parseFloat(last), oldLast);
        setTextColor(ask, Float.parseFloat(askAmmount), oldAsk);
        setTextColor(bid, Float.parseFloat(bidAmmount), oldBid);

        oldLast = Float.valueOf(last);
        oldAsk = Float.valueOf(askAmmount);
        oldBid = Float.valueOf(bidAmmount);
    }

    /**
     * Green only when the new value is strictly greater; equal or lower values are red.
     */
    private void setTextColor(TextView view, float newValue, float oldValue) {
        int color = newValue > oldValue ? R.color.green_normal : R.color.red_normal;
        view.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chartView = view.findViewById(R.id.chartView);
        chartView.setConfigProvider(sharedSessionDataStorage.getConfigurationProvider());

        // The argument must be a Ticker; its pair id drives every filter below.
        Ticker tickerResponse = (Ticker) getArguments().getSerializable(ChartActivity.EXTRA_PAIR);
        pair = tickerResponse.getPair();
        String[] tickerPair = pair.split(":");
        symbol2Precision = chartCase.getSymbolPrecision(tickerPair[0], tickerPair[1]);

        price = view.findViewById(R.id.price);
        change = view.findViewById(R.id.change);
        ask = view.findViewById(R.id.ask);
        bid = view.findViewById(R.id.bid);
        volume = view.findViewById(R.id.volume);

        ImageView toolbarActionButton2 = view.findViewById(R.id.toolbarActionButton2);
        if (toolbarActionButton2 != null) {
            // The alerts button shows only for authorized users and stays in the layout as
            // INVISIBLE otherwise.
            toolbarActionButton2.setVisibility(credentialStorage.isAuthorized() ? View.VISIBLE : View.INVISIBLE);
            toolbarActionButton2.setOnClickListener(v -> startActivity(new Intent(context, AlertActivity.class)));
        }

        ImageView toolbarActionButton = view.findViewById(io.cex.app.prod.R.id.toolbarActionButton);
        if (toolbarActionButton != null) {

            // The favorites list is watched only when authorized, so for signed-out users the star
            // keeps its layout visibility while clicks are still wired below.
            if (credentialStorage.isAuthorized()) {
                observeFavoritePairs(toolbarActionButton);
            }

            // Taps pass at most once per 2 seconds; each toggles the pair in favorites,
            // re-observes the list, and shows a success notice only when the pair is now among the
            // user's favorites, so removals stay silent; the notice writes the pair with '/'
            // instead of ':'.
            RxExtensionsKt.clickRx(toolbarActionButton)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .flatMap(v ->
                            sharedSessionDataStorage.getConfigurationProvider()
                                    .updateFavoritePairs(profileCase.getCredentialStorage().getCurrentUserConfig(), pair))
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .doOnNext(r -> observeFavoritePairs(toolbarActionButton))
                    .filter(r -> profileCase.getCredentialStorage().getCurrentUserConfig().getUser().getFavoritePairs().contains(pair))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r ->
                            NotificationViewKt.notifySuccess(getActivity(),
                                    getString(R.string.notification_favorites, pair.replace(':', '/')))
                    );
        }

        // Fills the header at once from the argument ticker so it is not empty until the first
        // live update.
        updateHeader(tickerPair, tickerResponse);

        //UPDATE HEADER LIVE
        socketCommunicator.subscribeToWsTicker()
                .doOnSubscribe(disposer::disposeOnDestroy)
                .filter(wsResponse -> wsResponse.getPair().equals(pair))
                .zipWith(marketProvider.syncTickers().flatMap(Observable::fromIterable)
                                .filter(tr -> tr.getPair().equals(pair)), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // zipWith pairs the n-th matching socket ticker with the n-th matching synced
                    // ticker, so this runs only once both sides have emitted; the socket ticker
                    // drives the header and the synced one the price change.
                    updateHeader(tickerPair, response.first);
                    updatePriceChange(tickerPair, response.second);
                });

        //UPDATE PRICE CHANGE 24H
        chartCase.subscribeTo24Change()
                .flatMap(cand -> marketProvider.syncTickers().flatMap(Observable::fromIterable))
                .filter(tick -> tick.getPair().equals(pair))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe(response -> {
                    // Each 24-hour change emission triggers a fresh ticker sync, and the entry for
                    // this pair refreshes both header and change line.
                    updateHeader(tickerPair, response);
                    updatePriceChange(tickerPair, response);
                });

        //HANDLE ORIENTATION
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((TextView) view.findViewById(io.cex.app.prod.R.id.tvTitle)).setText(String.format(Locale.US, "%s/%s", tickerPair[0], tickerPair[1]));

            // Only the portrait layout has the toolbar title, back button and trade button;
            // landscape shows the pair in its own label.
            ImageView toolbarBackButton = view.findViewById(io.cex.app.prod.R.id.toolbarBackButton);
            toolbarBackButton.setVisibility(View.VISIBLE);
            toolbarBackButton.setOnClickListener(v -> getActivity().onBackPressed());

            // Stores the trade tab and this pair, sets LATEST_TRADE_TAB to 2, pushes the pair to
            // the new-pair observer and finishes with RESULT_OK, which the caller can tell from a
            // back press that leaves RESULT_CANCELED.
            view.findViewById(R.id.toTrade).setOnClickListener(v -> {
                getSharedSessionDataStorage().setLastTab(R.id.trade_menu);
                tradePairPref.set(new TradePair(tickerPair[0], tickerPair[1]));
                SharedSessionDataStorage.LATEST_TRADE_TAB = 2;
                sharedSessionDataStorage.getNewPairObserver().onNext(Pair.create(tickerPair[0], tickerPair[1]));
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            });
        } else {
            ((TextView) view.findViewById(R.id.pair)).setText(String.format(Locale.US, "%s/%s", tickerPair[0], tickerPair[1]));
        }

        // Restores the last chosen period on the chart before its change stream is subscribed
        // below.
        chartView.setChartPeriod(chartCase.getLastChartPeriod());

        // Subscribing first clears ChartCase's database; period changes are debounced by 300 ms so
        // quick taps send one request, the chosen period is saved, and candles for the pair's
        // first value, that period and this pair go to the chart with symbol2Precision. An error
        // shows a toast and ends this stream.
        chartView.getChangeObservable()
                .doOnSubscribe(ch -> chartCase.cleanDatabase())
                .debounce(300, TimeUnit.MILLISECONDS)
                .doOnNext(longChartPeriodPair -> chartCase.setLastChartPeriod(longChartPeriodPair.second))
                .flatMap(longChartPeriodPair -> chartCase.historicalChart(longChartPeriodPair.first,
                        longChartPeriodPair.second, pair))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe(
                        rawCandles -> chartView.setArchiveData(rawCandles, symbol2Precision),
                        handleWithToast()
                );
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only when the activity is finishing does the ticker cache re-emit its current value to
        // its observers; the cast requires marketProvider to be a MarketProviderImpl.
        if (requireActivity().isFinishing()) {
            ((MarketProviderImpl) marketProvider).tickerCache.onNext(((MarketProviderImpl) marketProvider).tickerCache.getValue());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
