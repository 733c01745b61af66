/*
 * Base configuration store that keeps the mobile configuration, currency profile, boundaries and
 * instruments provider in memory, plus lookup maps built from them. Its collaborators (context,
 * deserializers, network manager, analytics, instruments provider) arrive through setters. When a
 * profile is saved, setBalanceDeserializer and setMyFeeDeserializer must run before
 * loadConfiguration, and setContext must run before a configuration is first read.
 * loadConfiguration restores boundaries and profile from SharedPrefs, rebuilds the symbol, pair
 * and boundary maps, and passes the profile's symbols and pairs to the two deserializers.
 * Server-backed members of IConfigurationProvider are left to subclasses.
 */
package io.cex.cex.controllers.impl;

import android.content.Context;
import android.util.Pair;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.utils.SharedPrefs;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.models.CurrencyBoundary;
import io.cex.cex.models.CurrencyProfile;
import io.cex.cex.models.MobileConfiguration;
import io.cex.cex.models.UserInstruments;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ConfigurationProviderImpl implements IConfigurationProvider {

    private Context context;
    private MobileConfiguration mobileConfiguration;
    private InstrumentsProvider instrumentsProvider;
    private CurrencyProfile currencyProfile;
    private List<CurrencyBoundary> currencyBoundaries;
    /**
     * Replaced by a freshly built map on each profile load, whereas pairMap and boundaryMap are
     * final and are cleared and refilled in place.
     */
    private Map<String, CurrencyProfile.Symbol> symbolMap = new HashMap<>();
    private final Map<Pair<String, String>, CurrencyProfile.Pair> pairMap = new HashMap<>();
    private final Map<Pair<String, String>, CurrencyBoundary> boundaryMap = new HashMap<>();
    protected BalanceDeserializer balanceDeserializer;
    protected MyFeeDeserializer myFeeDeserializer;
    private AppAnalytic analytic;
    private RxNetworkManager networkManager;

    @Override
    public void loadConfiguration(Context context) {
        // Boundaries load first and in every case. The profile branch is skipped when nothing was
        // saved, which leaves the symbol and pair maps as they were.
        loadCurrencyBoundaries(SharedPrefs.getCurrencyBoundaries(context));
        CurrencyProfile profile = SharedPrefs.getCurrencyProfile(context);
        if (profile != null) {
            loadCurrencyProfile(profile);
            // Read back through getCurrencyProfile, so an override in a subclass decides what the
            // deserializers receive.
            profile = getCurrencyProfile();
            // Both deserializers must already be set; a null one throws here.
            balanceDeserializer.setCurrencies(profile.getSymbols());
            myFeeDeserializer.setPairList(profile.getPairs());
        }
        // Triggers the lazy load in getConfiguration, which reads SharedPrefs with the context
        // given to setContext, not the context passed to this method.
        setConfiguration(getConfiguration());
    }

    @Override
    public MobileConfiguration getConfiguration() {
        // Restored at most once per instance when it succeeds; if SharedPrefs yields null, the
        // load is attempted again on the next call.
        if (mobileConfiguration == null) {
            mobileConfiguration = SharedPrefs.getMobileConfiguration(context);
        }
        return mobileConfiguration;
    }


    @Override
    public void setConfiguration(MobileConfiguration mobileConfiguration) {
        this.mobileConfiguration = mobileConfiguration;
    }

    @Override
    public void loadCurrencyProfile(CurrencyProfile currencyProfile) {
        this.currencyProfile = currencyProfile;
        // Symbols and pairs are reindexed from scratch, so codes absent from the new profile drop
        // out of the lookups.
        parseCurrencySymbols(currencyProfile.getSymbols());
        parseCurrencyPairs(currencyProfile.getPairs());
    }

    @Override
    public void loadActiveInstruments(UserInstruments activeInstruments) {
        // setInstrumentsProvider must have been called first; the instruments are stored by that
        // provider, not by this class.
        instrumentsProvider.setInstruments(activeInstruments);
    }

    /**
     * Builds the new map locally and then assigns it in one step; when codes repeat, the last
     * symbol in the list wins.
     */
    private synchronized void parseCurrencySymbols(List<CurrencyProfile.Symbol> symbols) {
        Map<String, CurrencyProfile.Symbol> map = new HashMap<>();
        for (CurrencyProfile.Symbol symbol : symbols) {
            map.put(symbol.getCode(), symbol);
        }
        symbolMap = map;
    }

    private void parseCurrencyPairs(List<CurrencyProfile.Pair> pairs) {
        // Cleared first so that pairs dropped from the profile do not linger; when a (symbol1,
        // symbol2) key repeats, the last entry wins.
        pairMap.clear();
        for (CurrencyProfile.Pair pair : pairs) {
            pairMap.put(Pair.create(pair.getSymbol1(), pair.getSymbol2()), pair);
        }
    }

    @Override
    public CurrencyProfile getCurrencyProfile() {
        return currencyProfile;
    }

    @Override
    public CurrencyProfile.Symbol getCurrencyProfileByCode(String code) {
        return symbolMap.get(code);
    }

    @Override
    public CurrencyProfile.Pair getPairProfileByCode(Pair<String, String> pair) {
        // Order matters: Pair("BTC","USD") finds the BTC/USD entry, but Pair("USD","BTC") returns
        // null unless that order is also listed.
        return pairMap.get(pair);
    }

    @Override
    public Map<Pair<String, String>, CurrencyProfile.Pair> getPairProfiles() {
        // Returns the internal map itself, so it reflects later profile reloads.
        return pairMap;
    }

    @Override
    public CurrencyBoundary getPairCurrencyBoundaryByCode(Pair<String, String> pair) {
        return boundaryMap.get(pair);
    }

    @Override
    public List<CurrencyBoundary> getCurrencyBoundaries() {
        // The list exactly as last passed to loadCurrencyBoundaries, or null before any load.
        return currencyBoundaries;
    }


    @Override
    public InstrumentsProvider getInstrumentsProvider() {
        return instrumentsProvider;
    }

    public void setInstrumentsProvider(InstrumentsProvider instrumentsProvider) {
        this.instrumentsProvider = instrumentsProvider;
    }

    @Override
    public void loadCurrencyBoundaries(List<CurrencyBoundary> currencyBoundaries) {
        this.currencyBoundaries = currencyBoundaries;
        // Boundaries use the same ordered (symbol1, symbol2) keys as pairs.
        parseCurrencyBoundaries(currencyBoundaries);
    }

    private void parseCurrencyBoundaries(List<CurrencyBoundary> currencyBoundaries) {
        boundaryMap.clear();
        for (CurrencyBoundary currencyBoundary : currencyBoundaries) {
            boundaryMap.put(Pair.create(currencyBoundary.getSymbol1(), currencyBoundary.getSymbol2()), currencyBoundary);
        }
    }

    /**
     * Used by getConfiguration for its lazy SharedPrefs read, so it must be set before the first
     * configuration read.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setBalanceDeserializer(BalanceDeserializer balanceDeserializer) {
        this.balanceDeserializer = balanceDeserializer;
    }

    public void setMyFeeDeserializer(MyFeeDeserializer myFeeDeserializer) {
        this.myFeeDeserializer = myFeeDeserializer;
    }

    public RxNetworkManager getNetworkManager() {
        return networkManager;
    }

    public void setNetworkManager(RxNetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public AppAnalytic getAnalytic() {
        return analytic;
    }

    public void setAnalytic(AppAnalytic analytic) {
        this.analytic = analytic;
    }
}
