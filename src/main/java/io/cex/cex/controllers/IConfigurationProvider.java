/*
 * Contract for the app's configuration store: mobile configuration, currency profile (symbols and
 * pairs), per-pair currency boundaries and the user's active instruments, plus server calls for
 * favourite pairs, promotions, password, feedback and user parameters. Load methods take data
 * already in hand and rebuild the lookup tables that the getters read. The upload and update
 * methods return Observables. Pairs are keyed by android.util.Pair of two symbol codes, while
 * getCurrencyList returns kotlin.Pair values.
 */
package io.cex.cex.controllers;

import android.content.Context;
import android.util.Pair;

import io.cex.cex.Info;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.models.CurrencyBoundary;
import io.cex.cex.models.CurrencyProfile;
import io.cex.cex.models.ExchangeCurrencyConfig;
import io.cex.cex.models.ManageCardResponse;
import io.cex.cex.models.MobileConfiguration;
import io.cex.cex.models.Promotion;
import io.cex.cex.models.UserInstruments;
import io.cex.cex.models.registration.UserConfig;
import io.cex.cex.network.responses.DefaultResponse;
import io.cex.cex.network.responses.ExtParamsResponse;
import io.cex.cex.network.responses.UpdateUserInfoResponse;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public interface IConfigurationProvider {

    /**
     * ConfigurationProviderImpl restores boundaries and profile from SharedPrefs here; the profile
     * and boundary lookups return null until something has been loaded.
     */
    void loadConfiguration(Context context);

    Observable<MobileConfiguration> updateConfiguration();

    MobileConfiguration getConfiguration();

    void setConfiguration(MobileConfiguration configuration);

    void loadCurrencyProfile(CurrencyProfile currencyProfile);

    void loadActiveInstruments(UserInstruments instruments);

    CurrencyProfile getCurrencyProfile();

    CurrencyProfile.Symbol getCurrencyProfileByCode(String code);

    /**
     * Lookup uses the exact order of the two codes, so (A, B) and (B, A) are different keys.
     */
    CurrencyProfile.Pair getPairProfileByCode(Pair<String, String> pair);

    Map<Pair<String, String>, CurrencyProfile.Pair> getPairProfiles();

    CurrencyBoundary getPairCurrencyBoundaryByCode(Pair<String, String> pair);

    List<CurrencyBoundary> getCurrencyBoundaries();

    InstrumentsProvider getInstrumentsProvider();

    Observable<MobileConfiguration> updateMobileConfiguration();

    void loadCurrencyBoundaries(List<CurrencyBoundary> currencyBoundaries);

    Observable<CurrencyProfile> uploadCurrencyProfile();

    Observable<List<CurrencyBoundary>> uploadBoundaries();

    Observable<UpdateUserInfoResponse> updateFavoritePairs(UserConfig userConfig, String pairs);
    Observable<UpdateUserInfoResponse> updateFavoritePairs(UserConfig userConfig, List<String> pairs);

    Observable<List<String>> getFavoritePairsObservable(UserConfig userConfig);

    /**
     * The caller supplies the isFiat predicate that is applied to each symbol.
     */
    Single<List<kotlin.Pair<String, Info>>> getCurrencyList(Function1<? super CurrencyProfile.Symbol, Boolean> isFiat);

    Observable<DefaultResponse<Object>> setPassword(String wpc, String code);

    void sendFeedback(String subject, String message, String name);

    Observable<List<Promotion>> getPromotions();

    void updateActiveInstruments();

    List<String> getAvailableSymbols();

    List<CurrencyProfile.Symbol> getFinanceSymbols();

    List<String> getCardManagerSymbols();

    String formatAmount(String amount, String symbol);

    String formatAmount(String amount, Pair<String, String> pair);

    @Deprecated
    List<String> getTradePairs();

    Map<String, List<ExchangeCurrencyConfig>> getConverterConfiguration();

    Observable<ExtParamsResponse> getExtParameters(String name);

    boolean isInstrumentWithMemo(String instrument);


    Observable<ManageCardResponse> updateUserParam(HashMap<String, String> params, String iso);
}
