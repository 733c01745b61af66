/*
 * Declares the verification operations: loading, retrying, saving and resubmitting a dossier
 * section, document recognition, sending and checking phone codes, storing string lists under a
 * key, and rating a stage. Most methods take the ReferenceData used to convert models.
 */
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

public interface VerificationGateway {

    /**
     * requiredUpdate true asks for a fresh load instead of a section returned earlier.
     */
    Flowable<Section> getDossier(String language, ReferenceData dictionary, boolean requiredUpdate, VerificationMode mode);

    Flowable<Section> retryDossier(String language, ReferenceData dictionary, DocumentCategory flow, VerificationMode mode);

    /**
     * submissionType "recurrentSaveUserDossierStage" selects the recurrent submit path. Any
     * other value, including null, selects the normal submit.
     */
    Flowable<Section> saveStage(String language, ReferenceData dictionary, DocumentCategory flow, SessionState stageData, String token, VerificationMode mode, String submissionType);

    Flowable<Section> resubmitStage(String language, ReferenceData dictionary, DocumentCategory category, VerificationMode mode);

    Flowable<List<DocumentDetails>> recognizeDocument(ReferenceData dictionary, Declaration stage);

    Flowable<Long> sendCode(ReferenceData dictionary, PhoneInfo info);

    Flowable<SwitchState> validatePhoneCode(ReferenceData dictionary, PhoneInfo info, String code);

    Flowable<List<String>> getStoredValues(String key);

    Flowable<Boolean> storeValues(String key, List<String> values);

    /**
     * Emits the result of recording a rating and optional comment for the given stages.
     */
    Flowable<Boolean> rateStage(String stageId, List<String> stageIds, float rating, String comment);
}
