/*
 * Declares the verification backend operations, each returned as a Flowable. They cover loading
 * the user's dossier, recognising a document, sending and checking a phone code, and submitting a
 * fingerprint. They also cover submitting, resubmitting and retrying stages, rating stages, and
 * reading the token's issuer and email. The calls that return a dossier take a language and a
 * VerificationMode.
 */
package com.zentano.sdk.data.cache;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.model.dao.BackendDocumentDTO;
import com.zentano.sdk.model.dao.DossierDAO;
import com.zentano.sdk.model.dao.FingerprintDAO;
import com.zentano.sdk.model.dao.PhoneDAO;
import com.zentano.sdk.model.dao.RecognizeDocumentDAO;
import com.zentano.sdk.model.dao.StageDataDAO;
import com.zentano.sdk.model.dao.StageMetaDataDAO;
import com.zentano.sdk.model.dao.ValidateCodeResultDto;
import com.zentano.sdk.profile.ReferenceData;

import io.reactivex.Flowable;

import java.util.List;

public interface VerificationDataSource {

    Flowable<DossierDAO> getDossier(String language, VerificationMode mode);

    Flowable<List<BackendDocumentDTO>> recognizeDocument(ReferenceData referenceData, RecognizeDocumentDAO body);

    Flowable<Long> sendCode(PhoneDAO phone);

    Flowable<ValidateCodeResultDto> validateCode(PhoneDAO phone, String code);

    Flowable<Boolean> submitFingerprint(FingerprintDAO fingerprintDAO);

    Flowable<DossierDAO> submitStage(String language, String stageId, StageDataDAO data, StageMetaDataDAO meta, String token, VerificationMode mode);

    Flowable<DossierDAO> recurrentSubmitStage(String language, String stageId, StageDataDAO data, StageMetaDataDAO meta, String token, VerificationMode mode);

    Flowable<DossierDAO> resubmitStage(String language, String stageId, VerificationMode mode);

    Flowable<DossierDAO> retryDossier(String language, String stageId, VerificationMode mode);

    Flowable<Boolean> rateStage(List<String> stageIds, float rating, String comment);

    /**
     * In VerificationDataSourceImpl, this method and getUserEmail read from the provider's string
     * form via JwtParser instead of calling the service.
     */
    Flowable<String> getTokenIssuer();

    Flowable<String> getUserEmail();
}
