/*
 * Hosts the trading screen. It shows a five-page pager with tabs for market, exchanges, trade,
 * open orders and history, a pair selector overlay, a header with the selected pair and its live
 * last price, and buttons for favourites, charts, alerts and search. onCreateView finds the views;
 * onViewCreated then injects dependencies, rebuilds the child fragments and wires Rx
 * subscriptions, each registered with disposer::disposeOnDestroy. A pair change from the shared
 * session storage drives the header, the saved preference and the order market-data subscription,
 * while tab selection decides which controls show and whether the screen may rotate.
 */
package io.cex.cex.ui.trade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.f2prateek.rx.preferences2.Preference;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.web.sockets.models.Ticker;
import io.cex.cex.network.web.sockets.models.TickerRequest;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.TabsPagerAdapter;
import io.cex.cex.ui.alerts.AlertActivity;
import io.cex.cex.ui.charts.ChartActivity;
import io.cex.cex.ui.charts.ChartFragment;
import io.cex.cex.ui.market.exchanges.ExchangesFragment;
import io.cex.cex.ui.market.own.OwnMarketFragment;
import io.cex.cex.ui.profile.login.LoginFragment;
import io.cex.cex.ui.profile.login.ProfilesLoginFragment;
import io.cex.cex.ui.trade.history.HistoryTabFragment;
import io.cex.cex.ui.trade.history.SellMarket;
import io.cex.cex.ui.trade.orders.OrdersTabFragment;
import io.cex.cex.ui.trade.trade.TradeGeneralFragment;
import io.cex.cex.ui.trade.views.CurrencyHeaderView;
import io.cex.cex.ui.utils.NavigationUtils;
import io.cex.cex.ui.views.LinearLayoutRx;
import io.cex.cex.ui.views.RxExtensionsKt;
import io.cex.ui.components.TabLayout;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import kotlin.collections.CollectionsKt;

public class TradeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @Inject
    IConfigurationProvider configurationProvider;
    @Inject
    @Named("TRADE_TRADE_PAIR")
    Preference<TradePair> tradePairPref;
    /**
     * Tab codes passed to isProtectedTab; they are not page positions, where trade is 2, orders 3
     * and history 4.
     */
    private final int TRADE = 1;
    private final int ORDER = 2;
    private final int HISTORY = 3;
    private ViewPager pager;
    private TabLayout tabs;
    private View tradePro;
    private View editFavsView;
    private View openChartsView;
    private LinearLayoutRx pairsSelectorBackground;
    private View searchButton;
    private View alert;
    private CurrencyHeaderView headerView;
    /**
     * Relays search-button clicks to subscribers of getSearchButtonObservable; a PublishSubject
     * keeps no history, so clicks made before a subscription are lost.
     */
    private final PublishSubject<View> searchEventPublisher = PublishSubject.create();

    public TradeFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trade, container, false);
        pager = view.findViewById(io.cex.app.prod.R.id.fmPager);
        tabs = view.findViewById(io.cex.app.prod.R.id.tabs);
        headerView = view.findViewById(R.id.header);
        tradePro = view.findViewById(R.id.ftTradePro);
        editFavsView = view.findViewById(R.id.ftEditFavs);
        openChartsView = view.findViewById(R.id.ftOpenCharts);
        alert = view.findViewById(R.id.alerts);
        searchButton = view.findViewById(R.id.search);
        pairsSelectorBackground = view.findViewById(R.id.pairsSelectorBackground);
        // The selector starts hidden; its visibility changes feed the subscription in
        // onViewCreated that switches the search and alert buttons.
        pairsSelectorBackground.setVisibility(View.GONE);
        View chooseCurrencyView = view.findViewById(R.id.llChooseCurrency);
        // Toggles the pair selector: GONE becomes VISIBLE, and any other state becomes GONE.
        chooseCurrencyView.setOnClickListener(v -> pairsSelectorBackground.setVisibility(pairsSelectorBackground.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
        // Tapping the overlay's background runs the same toggle, so it closes an open selector.
        pairsSelectorBackground.setOnClickListener(v -> chooseCurrencyView.callOnClick());
        return view;
    }

    public Observable<View> getSearchButtonObservable() {
        return searchEventPublisher;
    }

    // Returns the tab's fragment, or a login screen when the user has no profile or is not authorized.
    private Fragment isProtectedTab(final int fragmentNum) {
        // The profile check comes first: with no profiles a LoginFragment is returned whatever the
        // authorization state or fragmentNum.
        if (!profileCase.hasProfiles()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hideToolbar", true);
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setArguments(bundle);
            return loginFragment;
        }
        if (credentialStorage.isAuthorized()) {
            switch (fragmentNum) {
                case TRADE:
                    return new TradeGeneralFragment();
                case ORDER:
                    return new OrdersTabFragment();
                case HISTORY:
                    return new HistoryTabFragment();
                default:
                    // Only TRADE, ORDER and HISTORY are accepted; any other code throws, but only
                    // on the authorized path.
                    throw new IllegalStateException("Unexpected value: " + fragmentNum);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hideToolbar", true);
            bundle.putBoolean("quickEnter", false);
            ProfilesLoginFragment loginFragment = new ProfilesLoginFragment();
            loginFragment.setArguments(bundle);
            return loginFragment;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Injection runs before anything below, since tradePairPref is read by defineDefaultPair
        // and written by the pair subscription.
        App.getTradeComponent().inject(this);
        super.onViewCreated(view, savedInstanceState);

        // Removes every child fragment left from an earlier view, such as ones the fragment
        // manager restored, so the pager and selector get only the new instances made below;
        // commitNow applies the removal before the new adds are queued.
        FragmentTransaction staleRemoval = getChildFragmentManager().beginTransaction();
        for (Fragment stale : getChildFragmentManager().getFragments()) {
            staleRemoval.remove(stale);
        }
        staleRemoval.commitNowAllowingStateLoss();
        // List order fixes the page positions the tab logic relies on: 0 market, 1 exchanges, 2
        // trade, 3 open orders, 4 history.
        List<Pair<String, Fragment>> fragments = new ArrayList<>(5);
        fragments.add(Pair.create(getString(R.string.all_market), new OwnMarketFragment()));
        fragments.add(Pair.create(getString(R.string.all_exchanges), new ExchangesFragment()));
        // The three protected pages are chosen once here, from the profile and authorization state
        // at view creation; this class does not rebuild them later.
        fragments.add(Pair.create(getString(R.string.all_trade), isProtectedTab(TRADE)));
        fragments.add(Pair.create(getString(R.string.open), isProtectedTab(ORDER)));
        fragments.add(Pair.create(getString(R.string.history), isProtectedTab(HISTORY)));

        getChildFragmentManager().beginTransaction().add(R.id.pairsSelectorBackground, new PairSelectorFragment()).commitAllowingStateLoss();

        pairsSelectorBackground.getVisibilityObservable()
                .toObservable()
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe(num -> {
                    // When the selector closes, the controls for the current tab come back: search
                    // only on tab 0, and alert only on tab 2 or later while authorized. For
                    // example, tab 3 while authorized gives search GONE and alert VISIBLE.
                    if (num == View.GONE) {
                        final boolean authorized = credentialStorage.isAuthorized();
                        searchButton.setVisibility(tabs.getSelectedTabPosition() != 0 ? View.GONE : View.VISIBLE);
                        alert.setVisibility(tabs.getSelectedTabPosition() >= 2 ? (authorized ? View.VISIBLE : View.GONE) : View.GONE);
                    }
                    // While the selector is open, search is always offered and the alert button is
                    // hidden, whatever the tab.
                    if (num == View.VISIBLE) {
                        searchButton.setVisibility(View.VISIBLE);
                        alert.setVisibility(View.GONE);
                    }
                });

        searchButton.setOnClickListener(searchEventPublisher::onNext);

        alert.setOnClickListener(v -> {
            NavigationUtils.startActivity(getActivity(), AlertActivity.class);
        });

        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager(), fragments);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: position 3 while authorized hides favourites, search and trade pro,
                // shows the header and alert, hides charts and locks portrait; position 2 while
                // authorized also shows charts.
                int position = tab.getPosition();
                boolean authorized = credentialStorage.isAuthorized();
                if (position == 0 && authorized) {
                    editFavsView.setVisibility(View.VISIBLE);
                } else {
                    editFavsView.setVisibility(View.GONE);
                }
                if (position == 0) {
                    searchButton.setVisibility(View.VISIBLE);
                } else {
                    searchButton.setVisibility(View.GONE);
                }
                if (position >= 2 && authorized) {
                    tradePro.setVisibility(View.GONE);
                    headerView.setVisibility(View.VISIBLE);
                    alert.setVisibility(View.VISIBLE);
                } else {
                    tradePro.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.GONE);
                    alert.setVisibility(View.GONE);
                }
                if (position == 2 && authorized) {
                    openChartsView.setVisibility(View.VISIBLE);
                } else {
                    openChartsView.setVisibility(View.GONE);
                }
                // Rotation is unlocked only when the system auto-rotate setting is 1 (a missing
                // setting reads as 0), the trade page is selected and the user is authorized;
                // every other case forces portrait, which also turns the screen back when leaving
                // the trade page.
                if (Settings.System.getInt(getContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1 && position == 2 && authorized)
                    requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                else requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        pager.setAdapter(adapter);
        // A limit of 5 covers the other four pages, so every page stays alive while switching
        // tabs.
        pager.setOffscreenPageLimit(5);
        tabs.setupWithViewPager(pager, true);
        // Restores the page last selected, which onPageSelected keeps in the static
        // LATEST_TRADE_TAB.
        pager.setCurrentItem(SharedSessionDataStorage.LATEST_TRADE_TAB);
        editFavsView.setOnClickListener(view13 -> {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            // Calls editFavs on the first market fragment that is both added and resumed; if none
            // is, the click does nothing.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof OwnMarketFragment) {
                    if (fragment.isAdded() && fragment.isResumed()) {
                        ((OwnMarketFragment) fragment).editFavs();
                        break;
                    }
                }
            }
        });

        // throttleFirst keeps the first click in any two-second window and drops the rest. Each
        // accepted click reads one snapshot of the ticker list and keeps the ticker whose pair
        // equals first + ":" + second of the current pair, so (X, Y) matches X:Y; if none matches,
        // no chart opens.
        RxExtensionsKt.clickRx(openChartsView).throttleFirst(2, TimeUnit.SECONDS)
                .flatMap((v) -> sharedSessionDataStorage.getMarketProvider().getTickerListObservable().take(1))
                .flatMapIterable((tickers) -> tickers)
                .filter(ticker -> ticker.getPair().equals(sharedSessionDataStorage.getNewPairObserver().getValue().first + ":" + sharedSessionDataStorage.getNewPairObserver().getValue().second))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe(ticker -> {
                    Intent intent = new Intent(getActivity(), ChartActivity.class);
                    intent.putExtra("EXTRA_PAIR", ticker);
                    startActivity(intent);
                });

        // A pending order notification switches to the trade page (position 2), overriding the
        // restored tab.
        if (getSharedSessionDataStorage().getPendingOrderNotification() != null) {
            this.tabs.getTabAt(2).select();
        }

        // The header starts from the default pair resolved from the saved preference, before any
        // pair change arrives.
        Pair<String, String> pair = getSharedSessionDataStorage().defineDefaultPair(tradePairPref);
        headerView.setSelectedPair(pair);
        // Socket tickers are matched against the pair held by getNewPairObserver at each message,
        // so the header price follows pair changes without resubscribing.
        socketCommunicator.subscribeToWsTicker().filter(wsTicker -> wsTicker.getPair().equals(sharedSessionDataStorage.getNewPairObserver().getValue().first + ":" + sharedSessionDataStorage.getNewPairObserver().getValue().second)).map(Ticker::getLast)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe(lastPrice -> headerView.setLastPrice(lastPrice));

        getSharedSessionDataStorage().getNewPairObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe((newPair) -> {
                    // Each new pair closes the selector, requests its ticker over the socket,
                    // saves it as the trade pair preference and stores it as the session's
                    // selected pair.
                    pairsSelectorBackground.setVisibility(View.GONE);
                    String[] setPair = {newPair.first, newPair.second};
                    socketCommunicator.addRequest(new TickerRequest(setPair, "42"));
                    tradePairPref.set(new TradePair(newPair.first, newPair.second));
                    getSharedSessionDataStorage().setSelectedPair(newPair);
                    headerView.updateHeader(newPair);
                    // Clears the shown last price so the previous pair's value does not remain
                    // until the next matching ticker arrives.
                    headerView.clearLP();
                    // Unsubscribes with null before subscribing to and requesting market data for
                    // the new pair; onDestroyView makes the same null call.
                    getSharedSessionDataStorage().getOrdersProvider().unsubscribeMDUpdate(null);
                    getSharedSessionDataStorage().getOrdersProvider().subscribeMDUpdate(newPair);
                    getSharedSessionDataStorage().getOrdersProvider().requestMDUpdate(newPair);
                });


        getSharedSessionDataStorage().getTradeTabNavController()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe((navigation) -> {
                    // Every navigation event, SellMarket or not, jumps to page 2 without
                    // animation.
                    if (navigation instanceof SellMarket) {
                        pager.setCurrentItem(2, false);
                    } else {
                        pager.setCurrentItem(2, false);
                    }
                });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape adds a chart for the current pair's ticker, tagged "chart", to the parent's
        // root_view; nothing is added if the ticker list has no such pair. Portrait removes the
        // fragment by that tag, and does nothing if none was found.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final Ticker ticker = CollectionsKt.firstOrNull(sharedSessionDataStorage.getMarketProvider().getTickerList(), (el) -> el.getPair().equals(sharedSessionDataStorage.getNewPairObserver().getValue().first + ":" + sharedSessionDataStorage.getNewPairObserver().getValue().second));
            if (ticker != null) {
                getParentFragmentManager().beginTransaction().add(R.id.root_view, ChartFragment.getInstance(ticker), "chart").commit();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Fragment fragment = getParentFragmentManager().findFragmentByTag("chart");
            if (fragment != null) getParentFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page listener is registered only while started, so LATEST_TRADE_TAB is not updated
        // while the fragment is stopped.
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        pager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A static field, so the choice outlives this view and is restored by the next
        // onViewCreated.
        SharedSessionDataStorage.LATEST_TRADE_TAB = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the market-data subscription for the selected pair, then releases the market
        // component.
        getSharedSessionDataStorage().getOrdersProvider().unsubscribeMDUpdate(null);
        App.releaseMarketComponent();
    }
}
