package io.cex.cex.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.core.util.PairKt;

import com.f2prateek.rx.preferences2.Preference;

import io.cex.cex.R;
import io.cex.cex.app.utils.SharedPrefs;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.models.CurrencyProfile;
import io.cex.cex.models.MyFee;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.ui.bundles.LastSetBundle;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared session data storage
 */
public class SharedSessionDataStorage {

    /**
     * These static flags are shared by every instance and are not reset by clearSessionData.
     */
    public static boolean skipCaptcha;
    public static boolean skipApiControl;
    public static boolean skipForcedVerification;

    /**
     * Latest market currency
     */
    public int latestMarketCurrency = 0;
    /**
     * Identifier of selected card
     */
    public String latestSelectedCard = "";
    /**
     * Last success dossier id
     */
    public String lastSuccessDossierId = "";
    /**
     * True if need to show charts
     */
    public static boolean showCharts;
    /**
     * Last trade tab position
     */
    public static int LATEST_TRADE_TAB;

    private ICardProvider cardProvider;
    private IBalanceProvider balanceProvider;
    private IMarketProvider marketProvider;
    private IConfigurationProvider configurationProvider;
    private IOrdersProvider ordersProvider;
    private Pair<String, String> selectedPair;
    private LastSetBundle lastSetBundle;

    private boolean shouldVerify;
    private PendingOrderNotification pendingOrderNotification;


    /**
     * Starts on the buy menu item until another tab is stored.
     */
    private int lastTab = R.id.buy_menu;


    /**
     * The symbol and pair maps are filled lazily from the configuration on first lookup and then
     * kept; clearSessionData does not empty them. If the profile has no entries, the map stays
     * empty and is rebuilt on every call.
     */
    private final Map<String, CurrencyProfile.Symbol> symbolMap = new HashMap<>();
    private final Map<String, Bitmap> qrCache = new HashMap<String, Bitmap>();

    private final Map<Pair<String, String>, CurrencyProfile.Pair> pairMap = new HashMap<>();
    /**
     * Starts as an empty immutable map so getPairFee works before setFeeMap; setFeeMap keeps the
     * caller's map as given.
     */
    private Map<Pair<String, String>, MyFee.Fee> feeMap = Collections.emptyMap();

    /**
     * The behavior processor replays the latest pair to new subscribers, while the trade subject
     * only delivers events emitted after subscription.
     */
    private final BehaviorProcessor<Pair<String, String>> newPairObserver = BehaviorProcessor.create();
    private final PublishSubject<Object> goToTradeProcessor = PublishSubject.create();

    /**
     * Chooses the pair to show in this order: a single pending order notification, which is
     * consumed; then the last traded pair if it is known to the configuration; then the selected
     * pair, which defaults to the first configured pair. The result is always emitted to
     * newPairObserver. For example, a last traded pair of ("BTC", "USD") with no profile falls
     * back to the selected pair.
     */
    public Pair<String, String> defineDefaultPair(Preference<TradePair> lastTradedPair) {
        Pair<String, String> pair;

        PendingOrderNotification pendingOrderNotification = getPendingOrderNotification();
        // A notification for multiple orders is left in place and is not used to pick the pair.
        if (pendingOrderNotification != null && !pendingOrderNotification.getMultiple()) {
            pair = pendingOrderNotification.getPair();
            clearPendingOrderNotification();
        } else {
            pair = getSelectedPair();
            if (!lastTradedPair.get().getLeftCurrency().isEmpty()) {

                pair = Pair.create(lastTradedPair.get().getLeftCurrency(), lastTradedPair.get().getRightCurrency());
                if (getConfigurationProvider().getPairProfileByCode(Pair.create(pair.first, pair.second)) == null) {
                    // The field is already set here, because getSelectedPair above fills it when
                    // it was null.
                    pair = selectedPair;
                }
            }
        }

        newPairObserver.onNext(pair);

        return pair;
    }

    /**
     * Gets configuration provider.
     *
     * @return the configuration provider
     */
    public IConfigurationProvider getConfigurationProvider() {
        return configurationProvider;
    }

    /**
     * Sets configuration provider.
     *
     * @param configurationProvider the configuration provider
     */
    public void setConfigurationProvider(IConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public BehaviorProcessor<Pair<String, String>> getNewPairObserver() {
        return newPairObserver;
    }

    public void selectNewPair(kotlin.Pair<String, String> pair) {
        getNewPairObserver().onNext(PairKt.toAndroidPair(pair));
    }


    /**
     * Gets balance provider.
     *
     * @return the balance provider
     */
    public IBalanceProvider getBalanceProvider() {
        return balanceProvider;
    }

    /**
     * Sets balance provider.
     *
     * @param balanceProvider the balance provider
     */
    public void setBalanceProvider(IBalanceProvider balanceProvider) {
        this.balanceProvider = balanceProvider;
    }

    /**
     * Gets card provider.
     *
     * @return the card provider
     */
    public ICardProvider getCardProvider() {
        return cardProvider;
    }

    /**
     * Sets card provider.
     *
     * @param cardProvider the card provider
     */
    public void setCardProvider(ICardProvider cardProvider) {
        this.cardProvider = cardProvider;
    }

    /**
     * Gets orders provider.
     *
     * @return the orders provider
     */
    public IOrdersProvider getOrdersProvider() {
        return ordersProvider;
    }

    /**
     * Sets orders provider.
     *
     * @param ordersProvider the orders provider
     */
    public void setOrdersProvider(IOrdersProvider ordersProvider) {
        this.ordersProvider = ordersProvider;
    }

    /**
     * The flag tells a cached entry from a miss, so a null bitmap stored for an address still
     * returns (true, null).
     */
    public Pair<Boolean, Bitmap> qrCache(String address) {
        if (qrCache.containsKey(address)) {
            return Pair.create(true, qrCache.get(address));
        }
        return Pair.create(false, null);
    }

    public void cacheQR(String address, Bitmap bitmap) {
        qrCache.put(address, bitmap);
    }

    private void clearQR() {
        qrCache.clear();
    }

    /**
     * Gets market provider.
     *
     * @return the market provider
     */
    public IMarketProvider getMarketProvider() {
        return marketProvider;
    }

    /**
     * Sets market provider.
     *
     * @param marketProvider the market provider
     */
    public void setMarketProvider(IMarketProvider marketProvider) {
        this.marketProvider = marketProvider;
    }

    /**
     * Requires the configuration provider to be set and its profile to list at least one pair when
     * nothing is selected yet.
     */
    private Pair<String, String> getSelectedPair() {
        if (selectedPair == null) {
            CurrencyProfile.Pair defPair = configurationProvider.getCurrencyProfile().getPairs().get(0);
            setSelectedPair(Pair.create(defPair.getSymbol1(), defPair.getSymbol2()));

        }
        return selectedPair;
    }

    /**
     * Sets selected pair.
     *
     * @param selectedPair the selected pair
     */
    public void setSelectedPair(Pair<String, String> selectedPair) {
        this.selectedPair = selectedPair;
    }

    /**
     * Gets currency profile symbol.
     *
     * @param currencyCode the currency code
     * @return the currency profile symbol
     */
    public CurrencyProfile.Symbol getCurrencyProfileSymbol(String currencyCode) {
        // Unknown codes throw, unlike getCurrencyProfilePair, which returns null for an unknown
        // pair.
        initCurrencyProfileMap();
        CurrencyProfile.Symbol symbol = symbolMap.get(currencyCode);
        if (symbol == null)
            throw new IllegalArgumentException("No currency profile for " + currencyCode);
        return symbol;

    }

    /**
     * Gets currency profile pair.
     *
     * @param currencyPair the currency pair
     * @return the currency profile pair
     */
    public CurrencyProfile.Pair getCurrencyProfilePair(Pair<String, String> currencyPair) {
        initCurrencyProfilePairMap();
        return pairMap.get(currencyPair);
    }

    /**
     * Gets symbol map.
     *
     * @return the symbol map
     */
    public Map<String, CurrencyProfile.Symbol> getSymbolMap() {
        // Returns the internal map itself, so changes made by callers affect later lookups.
        initCurrencyProfileMap();
        return symbolMap;
    }

    private void initCurrencyProfileMap() {
        if (symbolMap.isEmpty()) {
            for (CurrencyProfile.Symbol symbol : configurationProvider.getCurrencyProfile().getSymbols()) {
                symbolMap.put(symbol.getCode(), symbol);
            }
        }
    }

    private void initCurrencyProfilePairMap() {
        if (pairMap.isEmpty()) {
            for (CurrencyProfile.Pair pair : configurationProvider.getCurrencyProfile().getPairs()) {
                pairMap.put(Pair.create(pair.getSymbol1(), pair.getSymbol2()), pair);
            }
        }
    }

    /**
     * Set fee map
     *
     * @param feeMap the fee map
     */
    public void setFeeMap(Map<Pair<String, String>, MyFee.Fee> feeMap) {
        this.feeMap = feeMap;
    }

    /**
     * Gets pair fee
     *
     * @param pair is pair
     * @return the pair fee, or an empty fee if none is known
     */
    public MyFee.Fee getPairFee(Pair<String, String> pair) {
        // A missing key and a null value both yield the empty fee.
        return feeMap.get(pair) != null ? feeMap.get(pair) : MyFee.getEmptyFee();
    }


    /**
     * Gets last tab.
     *
     * @return the last tab
     */
    public int getLastTab() {
        return lastTab;
    }

    /**
     * Sets last tab.
     *
     * @param lastTab the last tab
     */
    public void setLastTab(int lastTab) {
        this.lastTab = lastTab;
    }

    /**
     * Clear session data.
     */
    public void clearSessionData() {
        // All four providers must be set, or this throws. The currency maps, fee map, last tab,
        // verification flag and static flags survive the clear.
        balanceProvider.clear();
        marketProvider.clear();
        ordersProvider.clear();
        cardProvider.clear();
        lastSetBundle = null;
        setSelectedPair(null);
        clearPendingOrderNotification();
        clearQR();
    }

    /**
     * Clear pending order notification.
     */
    public void clearPendingOrderNotification() {
        setPendingOrderNotification(null);
    }

    /**
     * Gets pending order notification.
     *
     * @return the pending order notification
     */
    public PendingOrderNotification getPendingOrderNotification() {
        return pendingOrderNotification;
    }

    /**
     * Sets pending order notification.
     *
     * @param pendingOrderNotification the pending order notification
     */
    public void setPendingOrderNotification(PendingOrderNotification pendingOrderNotification) {
        this.pendingOrderNotification = pendingOrderNotification;
    }

    /**
     * Clear pending verification.
     */
    public void clearPendingVerification() {
        setPendingVerification(false);
    }

    /**
     * Pending verification
     *
     * @return true if pending verification execution needed
     */
    public boolean getPendingVerification() {
        return shouldVerify;
    }

    /**
     * Sets pending verification.
     *
     * @param shouldVerify the pending verification
     */
    public void setPendingVerification(boolean shouldVerify) {
        this.shouldVerify = shouldVerify;
    }

    /**
     * Is promote bundle set.
     *
     * @param context the context
     * @return true if bundle is assigned
     */
    public boolean isPromoteBundle(Context context) {
        return SharedPrefs.isPromoteBundle(context);
    }

    /**
     * Cancel promote convert.
     *
     * @param context the context
     */
    public void cancelPromoteBundle(Context context) {
        SharedPrefs.cancelPromoteBundle(context);
    }

    /**
     * Gets latest set bundle
     *
     * @return latest bundle
     */
    @Nullable
    public LastSetBundle getLastSetBundle() {
        return lastSetBundle;
    }

    /**
     * Sets latest set bundle
     *
     * @param lastSetBundle latest bundle
     */
    public void setLastSetBundle(LastSetBundle lastSetBundle) {
        this.lastSetBundle = lastSetBundle;
    }

    /**
     * Has set bundle boolean.
     *
     * @param sell the sell
     * @return the boolean
     */
    public boolean hasSetBundle(boolean sell) {
        // False when no bundle is stored.
        return lastSetBundle != null && lastSetBundle.isSell() == sell;
    }


    /**
     * Gets trade tab nav controller.
     *
     * @return the trade tab controller
     */
    public PublishSubject<Object> getTradeTabNavController() {
        return goToTradeProcessor;
    }
}
