/*
 * Converts profile models to DAOs for a verification data source, calls it, and maps the responses
 * back, passing the given ReferenceData to most mappers. Every dossier-returning call goes through
 * one shared transformer. That transformer maps the DossierDAO to a Section, then fetches the user
 * email, attaches it and caches the section for getDossier. Stored string lists live in
 * SharedPreferences instead of the data source.
 */
package com.zentano.sdk.data.verification;

import android.content.SharedPreferences;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.data.cache.VerificationDataSource;
import com.zentano.sdk.mapping.BackendDocumentMapper;
import com.zentano.sdk.mapping.DossierMapper;
import com.zentano.sdk.mapping.PhoneMapper;
import com.zentano.sdk.mapping.RecognizeDocumentMapper;
import com.zentano.sdk.mapping.StageDataMapper;
import com.zentano.sdk.mapping.StageMetaDataMapper;
import com.zentano.sdk.mapping.ValidateCodeResultConverter;
import com.zentano.sdk.profile.Declaration;
import com.zentano.sdk.profile.DocumentDetails;
import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.SwitchState;
import com.zentano.sdk.model.dao.DossierDAO;
import com.zentano.sdk.model.dao.PhoneDAO;
import com.zentano.sdk.model.dao.RecognizeDocumentDAO;
import com.zentano.sdk.model.dao.StageDataDAO;
import com.zentano.sdk.model.dao.StageMetaDataDAO;
import com.zentano.sdk.model.dao.ValidateCodeResultDto;
import com.zentano.sdk.model.enums.DocumentCategory;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reactivestreams.Publisher;

/**
 * Keeps a single cached Section: the last dossier mapped by any dossier-returning call, whatever
 * its language or mode.
 */
public class VerificationRepository implements VerificationGateway {

    private final VerificationDataSource dataSource;
    /**
     * Holds the string sets written by storeValues and read by getStoredValues.
     */
    private final SharedPreferences      storage;
    /**
     * Written only in rememberDossier, once an email arrives. getDossier reads it as its cache,
     * and getCachedDossier reads it as the value to emit.
     */
    private       Section              dossier;

    public VerificationRepository(VerificationDataSource dataSource, SharedPreferences storage) {
        this.dataSource = dataSource;
        this.storage = storage;
    }

    @Override
    public Flowable<Section> getDossier(String language, ReferenceData dictionary, boolean requiredUpdate, VerificationMode mode) {

        // requiredUpdate forces a reload. Without it, a cached dossier is returned even if language
        // or mode differ from the call that cached it.
        if (dossier == null || requiredUpdate) {
            // The cache is filled only after the email call emits, so a getDossier call made
            // before then also goes to the data source.
            return dataSource.getDossier(language, mode).compose(toDossierTransformer(dictionary));
        } else {
            return Flowable.just(dossier);
        }
    }

    @Override
    public Flowable<Section> retryDossier(String language, ReferenceData dictionary, DocumentCategory categoryCode, VerificationMode mode) {
        // A null category is sent as a null value. saveStage and resubmitStage, by contrast, read
        // flow.value directly and need a non-null flow.
        return dataSource.retryDossier(language, categoryCode == null ? null : categoryCode.value, mode).compose(toDossierTransformer(dictionary));
    }

    @Override
    public Flowable<Section> saveStage(String language, ReferenceData dictionary, DocumentCategory flow, SessionState stageData, String token, VerificationMode mode, String submissionType) {
        // Both DAOs are built from stageData before a submit path is chosen, so both paths receive
        // the same data.
        StageDataDAO          stageDataDao      = new StageDataMapper(dictionary).toDao(stageData);
        StageMetaDataDAO dto = new StageMetaDataMapper().toDao(stageData);
        if ("recurrentSaveUserDossierStage".equals(submissionType)) {
            return dataSource.recurrentSubmitStage(language, flow.value, stageDataDao, dto, token, mode).compose(toDossierTransformer(dictionary));
        } else {
            return dataSource.submitStage(language, flow.value, stageDataDao, dto, token, mode).compose(toDossierTransformer(dictionary));
        }
    }

    @Override
    public Flowable<Section> resubmitStage(String language, ReferenceData dictionary, DocumentCategory flow, VerificationMode mode) {
        return dataSource.resubmitStage(language, flow.value, mode).compose(toDossierTransformer(dictionary));
    }

    @Override
    public Flowable<List<DocumentDetails>> recognizeDocument(ReferenceData dictionary, Declaration stage) {

        RecognizeDocumentDAO documentData = new RecognizeDocumentMapper(dictionary).toDao(stage);
        // The dictionary goes to the data source call as well, and each response list is converted
        // through BackendDocumentMapper.
        return dataSource.recognizeDocument(dictionary, documentData).map(it -> toDocuments(dictionary, it));
    }

    private static List toDocuments(ReferenceData dictionary, List list) throws Exception {
        return new BackendDocumentMapper(dictionary).toEntities(list);
    }

    @Override
    public Flowable<Long> sendCode(ReferenceData dictionary, PhoneInfo phone) {
        PhoneDAO phoneDto = new PhoneMapper(dictionary).toDao(phone);
        // Only the phone is converted; the Long result comes from the source unchanged.
        return dataSource.sendCode(phoneDto);
    }

    @Override
    public Flowable<SwitchState> validatePhoneCode(ReferenceData dictionary, PhoneInfo phone, String challenge) {
        PhoneDAO              phoneDto         = new PhoneMapper(dictionary).toDao(phone);
        return dataSource.validateCode(phoneDto, challenge).map(VerificationRepository::toSwitchState);
    }

    @Override
    public Flowable<List<String>> getStoredValues(String key) {
        // A missing key yields an empty set, so the result is an empty list rather than null. The
        // order follows the stored set's iteration and need not match the order given to
        // storeValues.
        Set     saved = storage.getStringSet(key, new HashSet<>());
        List<String> list  = new ArrayList<>(saved);
        return Flowable.just(list);
    }

    @Override
    public Flowable<Boolean> storeValues(String key, List<String> values) {
        // Going through a HashSet drops duplicates and order: storing a, b, a reads back as two
        // values, a and b, in any order.
        Set saved = new HashSet<>(values);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the true emitted next says nothing about the disk write.
        storage.edit().putStringSet(key, saved).apply();
        return Flowable.just(true);
    }

    @Override
    public Flowable<Boolean> rateStage(String stageId, List<String> stageIds, float rating, String comment) {
        return dataSource.rateStage(stageIds, rating, comment);
    }

    private FlowableTransformer<DossierDAO, Section> toDossierTransformer(ReferenceData dictionary) {
        // compose applies mapDossier to the whole upstream Flowable, with the dictionary captured
        // for DossierMapper.
        return flowable -> mapDossier(dictionary, flowable);
    }

    private Publisher mapDossier(ReferenceData dictionary, Flowable<DossierDAO> f) {
        // Every dossier-returning call passes through here. Each one fetches the user email and
        // overwrites the cached dossier.
        return f.map(it -> toDossier(dictionary, it)).concatMap(this::withUserEmail);
    }

    private static Section toDossier(ReferenceData dictionary, DossierDAO dto) throws Exception {
        // A new DossierMapper is created for each response.
        return new DossierMapper(dictionary).toModel(dto);
    }

    private static SwitchState toSwitchState(ValidateCodeResultDto dto) throws Exception {
        return new ValidateCodeResultConverter().toEntity(dto);
    }

    // Caches the mapped dossier together with the user email before emitting it
    private Publisher withUserEmail(Section dossier) throws Exception {
        // This emits the cached field rather than dossier. The two are the same object right after
        // rememberDossier runs, with one emission per email received.
        return dataSource.getUserEmail().doOnNext(email -> rememberDossier(dossier, email)).map(it -> getCachedDossier(it));
    }

    private Section getCachedDossier(String email) throws Exception {
        return dossier;
    }

    private void rememberDossier(Section dossier, String email) throws Exception {
        this.dossier = dossier;
        // The email is kept in userData.userEmail. When userData is null, the email is
        // dropped.
        if (dossier.userData != null) dossier.userData.userEmail = email;
    }

}
