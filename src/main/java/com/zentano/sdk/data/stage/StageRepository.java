/*
 * Serves reference data, address searches and the user's location from a remote address source,
 * converting each response into profile models. The dictionary for a language is built from the
 * remote response plus several fixed value lists set in code. The location and full-address calls
 * reuse that dictionary, because their converters need it. Address searches and the data-sending
 * flag go straight to the source with no caching.
 */
package com.zentano.sdk.data.stage;

import com.zentano.sdk.data.cache.AddressDataSource;
import com.zentano.sdk.mapping.DictionaryMapper;
import com.zentano.sdk.mapping.UserLocationConverter;
import com.zentano.sdk.mapping.ZipAddressConverter;
import com.zentano.sdk.mapping.ZipAddressMapper;
import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.CountryAddressPair;
import com.zentano.sdk.profile.Gender;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.model.dao.DictionaryDAO;
import com.zentano.sdk.model.dao.UserLocationDAO;
import com.zentano.sdk.model.dao.VersionDAO;
import com.zentano.sdk.model.dao.ZipFullAddressDAO;
import com.zentano.sdk.model.enums.AccountType;
import com.zentano.sdk.model.enums.BlockStatus;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.FormStage;
import com.zentano.sdk.model.enums.StageStatus;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Caches one dictionary and one user location, and both belong to the most recently requested
 * language. Asking for any other language drops both.
 */
public class StageRepository implements StageGateway {

    /**
     * Source of every remote response used here: dictionary, zip searches, user location, full
     * addresses and version.
     */
    private final AddressDataSource   remoteSource;
    /**
     * Holds the language that the two cached values below were loaded for.
     */
    private       String              cachedLanguage;
    /**
     * Set only from getDictionary's doOnNext, so it stays null until a load for the current
     * language emits; null makes the next call go to the remote source.
     */
    private       ReferenceData     dictionary;
    /**
     * Set only after getUserLocation's converted result arrives for the still-current language;
     * cleared whenever the language changes.
     */
    private       CountryAddressPair userLocation;

    public StageRepository(AddressDataSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    /**
     * language must not be null, because equals is called on it.
     */
    @Override
    public Flowable<ReferenceData> getDictionary(String language) {

        // A different language invalidates both cached values
        if (!language.equals(cachedLanguage)) {
            // Recording the language before the load starts lets the later doOnNext check tell
            // whether this request is still the latest one.
            cachedLanguage = language;
            dictionary = null;
            userLocation = null;
        }

        // A dictionary already loaded for this language is reused. Calls made before the first
        // load emits still find null, and each of them starts its own load.
        if (dictionary == null) {

            // Load the dictionary, then attach the fixed value lists to it
            return remoteSource.getDictionary(language)
                .map(StageRepository::toDictionary)
                .flatMap(this::applyAccountTypes)
                .flatMap(this::applyBlockTypes)
                .flatMap(this::applyBlockStatuses)
                .flatMap(this::applyStageTypes)
                .flatMap(this::applyStageStatuses)
                .flatMap(this::applyFormStages)
                .flatMap(this::applyGenders)
                .doOnNext(it -> {
                    // Keeps a slower load from overwriting the cache. If another call switched
                    // languages meanwhile, this result is still emitted to its subscriber but not
                    // stored. For example, a load for en that finishes after a call for de leaves
                    // dictionary null for de.
                    if (language.equals(cachedLanguage)) {
                        setDictionary(it);
                    }
                });

        } else {
            // Flowable.just emits the cached object itself, so every caller gets the same
            // instance.
            return Flowable.just(dictionary);
        }
    }

    @Override
    public Flowable<List<SearchableName>> searchAddresses(String countryCode, String zip) {
        // Arguments go to the source as zip then countryCode, the reverse of this method's
        // parameter order. The result list is converted to SearchableName entries, and nothing is
        // cached.
        return remoteSource.getZipAddresses(zip, countryCode).map(StageRepository::toAddressList);
    }

    @Override
    public Flowable<CountryAddressPair> getUserLocation(String language) {

        // This is the same check as in getDictionary. Switching languages here also clears a cached
        // dictionary.
        if (!language.equals(cachedLanguage)) {
            // cachedLanguage now equals language, so the getDictionary call below sees no change
            // and clears nothing again.
            cachedLanguage = language;
            dictionary = null;
            userLocation = null;
        }

        if (userLocation == null) {

            // Mapping the location needs the dictionary, so this runs after getDictionary, which
            // either reuses the cached dictionary or reloads it. concatMap keeps the results in
            // emission order.
            return getDictionary(language)
                .concatMap(this::fetchUserLocation)
                .doOnNext(it -> {
                    // Same stale-result guard as in getDictionary: the location is stored only if
                    // no call switched languages while it loaded.
                    if (language.equals(cachedLanguage)) {
                        setUserLocation(it);
                    }
                });

        } else {
            return Flowable.just(userLocation);
        }
    }

    @Override
    public Flowable<Address2> getZipFullAddress(String language, String zipId) {
        // Nothing is cached here, so each call fetches the address again. A language other than
        // the cached one clears both cached values through getDictionary.
        return getDictionary(language).concatMap(it -> zipFullAddressFor(zipId, it));
    }

    @Override
    public Flowable<Boolean> isDataSendEnabled() {
        // Maps each version response to its isSendData field, without caching.
        return remoteSource.getVersion().map(StageRepository::toSendFlag);
    }

    /**
     * Each apply method wraps one fixed list in a single-item Flowable, stores it on the
     * dictionary through a setter in doOnNext, then maps back to the same dictionary. As a result,
     * the flatMap chain in getDictionary emits exactly one dictionary for each remote emission.
     */
    private Flowable<ReferenceData> applyAccountTypes(ReferenceData dictionary) {
        return Flowable.just(Arrays.asList(AccountType.RESIDENTIAL, AccountType.COMPANY)).doOnNext(dictionary::setAccountTypes).map(it -> applyAccountTypes(dictionary, it));
    }

    /**
     * Stores six block statuses on the dictionary in the listed order.
     */
    private Flowable<ReferenceData> applyBlockStatuses(ReferenceData dictionary) {
        return Flowable
            .just(Arrays.asList(
                BlockStatus.DRAFT,
                BlockStatus.CORRECTION,
                BlockStatus.LOCKED,
                BlockStatus.ACCEPTED,
                BlockStatus.PENDING,
                BlockStatus.IN_PROGRESS))
            .doOnNext(dictionary::setBlockStatuses)
            .map(it -> applyBlockStatuses(dictionary, it));
    }

    /**
     * Stores ten stage statuses on the dictionary in the listed order.
     */
    private Flowable<ReferenceData> applyStageStatuses(ReferenceData dictionary) {
        return Flowable
            .just(Arrays.asList(
                StageStatus.DRAFT,
                StageStatus.CORRECTION,
                StageStatus.LOCKED,
                StageStatus.ACCEPTED,
                StageStatus.IN_PROGRESS,
                StageStatus.PENDING,
                StageStatus.REFUSED,
                StageStatus.NEXT_REQUIRED,
                StageStatus.CURRENT_STAGE_NEEDED,
                StageStatus.TO_BE_ASKED
            ))
            .doOnNext(dictionary::setStageStatuses)
            .map(it -> applyStageStatuses(dictionary, it));
    }

    /**
     * Stores three form stages through setStages.
     */
    private Flowable<ReferenceData> applyFormStages(ReferenceData dictionary) {
        return Flowable.just(Arrays.asList(FormStage.IDENTITY, FormStage.ADDRESS, FormStage.FINANCE))
            .doOnNext(dictionary::setStages)
            .map(it -> applyFormStages(dictionary, it));
    }

    /**
     * Stores fifteen block types in the listed order.
     */
    private Flowable<ReferenceData> applyBlockTypes(ReferenceData dictionary) {
        return Flowable
            .just(Arrays.asList(
                BlockType.RESIDENCE,
                BlockType.FULL_RESIDENCE,
                BlockType.PHONE,
                BlockType.IDENTITY_DOCUMENT,
                BlockType.ADDRESS_DOCUMENT,
                BlockType.SOCIAL_PROFILES,
                BlockType.SOURCE_OF_FIAT_FUNDS,
                BlockType.SOURCE_OF_CRYPTO_FUNDS,
                BlockType.WITHDRAWAL_DESTINATION,
                BlockType.SECONDARY_IDENTITY_DOCUMENT,
                BlockType.EMPLOYMENT,
                BlockType.DECLARATION,
                BlockType.QUESTIONNAIRE,
                BlockType.APPROPRIATENESS_TEST,
                BlockType.CLIENT_CATEGORIZATION
            ))
            .doOnNext(dictionary::setBlockTypes)
            .map(it -> applyBlockTypes(dictionary, it));
    }

    private Flowable<ReferenceData> applyGenders(ReferenceData dictionary) {
        // Builds two Gender entries from fixed strings, using a new ArrayList on every call.
        List<Gender> genders = new ArrayList<>();
        genders.add(new Gender("male", "Male"));
        genders.add(new Gender("female", "Female"));
        return Flowable.just(genders).doOnNext(dictionary::setGenders).map(it -> applyGenders(dictionary, it));
    }

    /**
     * Stores five DocumentCategory values through setStageTypes.
     */
    private Flowable<ReferenceData> applyStageTypes(ReferenceData dictionary) {
        return Flowable
            .just(Arrays.asList(
                DocumentCategory.IDENTITY,
                DocumentCategory.ADDRESS,
                DocumentCategory.ENHANCED,
                DocumentCategory.CORPORATE,
                DocumentCategory.BRO_QUESTIONNAIRE
            ))
            .doOnNext(dictionary::setStageTypes)
            .map(it -> applyStageTypes(dictionary, it));
    }

    /**
     * Declared to throw Exception to match RxJava's Consumer, whose accept method may throw.
     */
    private void setDictionary(ReferenceData dictionary) throws Exception {
        this.dictionary = dictionary;
    }

    private void setUserLocation(CountryAddressPair userLocation) throws Exception {
        this.userLocation = userLocation;
    }

    private static ReferenceData toDictionary(DictionaryDAO dto) throws Exception {
        // A new DictionaryMapper is created for every response.
        return new DictionaryMapper().toModel(dto);
    }

    private static Boolean toSendFlag(VersionDAO dto) throws Exception {
        return dto.isSendData;
    }

    private static List toAddressList(List list) throws Exception {
        return new ZipAddressConverter().toEntities(list);
    }

    private Publisher<CountryAddressPair> fetchUserLocation(ReferenceData dictionary) throws Exception {
        // Runs once for each dictionary emitted by getDictionary, which is passed to
        // UserLocationConverter for the conversion.
        return remoteSource.getUserLocation().map(dto -> toUserLocation(dictionary, dto));
    }

    private Publisher<Address2> zipFullAddressFor(String zipId, ReferenceData dictionary) throws Exception {
        // The dictionary emitted by getDictionary is passed to ZipAddressMapper for each
        // full-address response.
        return remoteSource.getFullZipAddress(zipId).map(it -> toZipFullAddress(dictionary, it));
    }

    private static CountryAddressPair toUserLocation(ReferenceData dictionary, UserLocationDAO dto) throws Exception {
        return new UserLocationConverter(dictionary).toEntity(dto);
    }

    private static Address2 toZipFullAddress(ReferenceData dictionary, ZipFullAddressDAO dto) throws Exception {
        return new ZipAddressMapper(dictionary).toModel(dto);
    }

    // The list is already stored by doOnNext; these only pass the dictionary on
    private static ReferenceData applyAccountTypes(ReferenceData dictionary, List<AccountType> it) throws Exception {
        return dictionary;
    }

    private static ReferenceData applyBlockStatuses(ReferenceData dictionary, List<BlockStatus> list) throws Exception {
        return dictionary;
    }

    private static ReferenceData applyStageStatuses(ReferenceData dictionary, List<StageStatus> list) throws Exception {
        return dictionary;
    }

    private static ReferenceData applyFormStages(ReferenceData dictionary, List<FormStage> list) throws Exception {
        return dictionary;
    }

    private static ReferenceData applyGenders(ReferenceData dictionary, List<Gender> list) throws Exception {
        return dictionary;
    }

    private static ReferenceData applyBlockTypes(ReferenceData dictionary, List<BlockType> list) throws Exception {
        return dictionary;
    }

    private static ReferenceData applyStageTypes(ReferenceData dictionary, List<DocumentCategory> list) throws Exception {
        return dictionary;
    }
}
