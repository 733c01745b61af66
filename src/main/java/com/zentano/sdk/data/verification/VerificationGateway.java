package com.zentano.sdk.data.verification;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.profile.Declaration;
import com.zentano.sdk.profile.DocumentDetails;
import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.SwitchState;
import com.zentano.sdk.model.enums.DocumentCategory;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Dossier operations return a Section mapped against the given dictionary. The stored-values pair
 * keeps string lists on the device, keyed by name.
 */
public interface VerificationGateway {

    Flowable<Section> getDossier(String stage, ReferenceData dossier, boolean requiredUpdate, VerificationMode mode);

    Flowable<Section> saveDossier(String stage, ReferenceData dossier, DocumentCategory flow, VerificationMode mode);

    /**
     * The checkpoint value "recurrentSaveUserDossierStage" selects the recurrent submit path. Any
     * other value, including null, selects the normal submit.
     */
    Flowable<Section> saveStage(String code, ReferenceData dossier, DocumentCategory flow, SessionState v, String entityGuid, VerificationMode mode, String checkpoint);

    Flowable<Section> loadStage(String code, ReferenceData dossier, DocumentCategory category, VerificationMode mode);

    Flowable<List<DocumentDetails>> recognizeDocument(ReferenceData dossier, Declaration stage);

    Flowable<Long> countPhoneRequests(ReferenceData dossier, PhoneInfo info);

    Flowable<SwitchState> validatePhoneCode(ReferenceData dossier, PhoneInfo info, String code);

    Flowable<List<String>> getStoredValues(String key);

    Flowable<Boolean> storeValues(String key, List<String> values);

    /**
     * The float is a face similarity rate that is passed on with the photo list.
     */
    Flowable<Boolean> uploadPhotos(String code, List<String> value, float faceSimilarityRate, String range);
}
