/*
 * Serves the verification calls by taking each IdentityService from the token-backed provider and
 * issuing one request per emission with concatMap. Most calls then unwrap the LinkedHashMap reply
 * by casting its first value to the expected type. The four stage-changing calls compose
 * withStageLockRecovery, so a StageLockedException is answered by reloading the dossier through
 * getDossier. These are submitStage, recurrentSubmitStage, resubmitStage and retryDossier. Issuer
 * and email are parsed by JwtParser without any service request. Both submit variants add the
 * desiredDecision given at construction to their request parameters.
 */
package com.zentano.sdk.data.cache;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.net.retrofit.TokenRequest;
import com.zentano.sdk.exceptions.StageLockedException;
import com.zentano.sdk.model.dao.BackendDocumentDTO;
import com.zentano.sdk.model.dao.DossierDAO;
import com.zentano.sdk.model.dao.FingerprintDAO;
import com.zentano.sdk.model.dao.PhoneDAO;
import com.zentano.sdk.model.dao.RecognizeDocumentDAO;
import com.zentano.sdk.model.dao.StageDataDAO;
import com.zentano.sdk.model.dao.StageMetaDataDAO;
import com.zentano.sdk.model.dao.ValidateCodeResultDto;
import com.zentano.sdk.model.requests.FingerprintParams;
import com.zentano.sdk.model.requests.GetDossierParams;
import com.zentano.sdk.model.requests.RateStageParams;
import com.zentano.sdk.model.requests.RecognizeDocumentParams;
import com.zentano.sdk.model.requests.ResubmitStageParams;
import com.zentano.sdk.model.requests.RetryDossierParams;
import com.zentano.sdk.model.requests.SendCodeParams;
import com.zentano.sdk.model.requests.SubmitStageParams;
import com.zentano.sdk.model.requests.ValidateCodeParams;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.providers.rest.services.IdentityService;
import com.zentano.sdk.util.JwtParser;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;
import java.util.List;

import org.reactivestreams.Publisher;

public class VerificationDataSourceImpl implements VerificationDataSource {

    /**
     * Fixed per instance and sent with every submitStage and recurrentSubmitStage request;
     * resubmit and retry requests do not carry it.
     */
    private final String desiredDecision;
    private TokenRequest<IdentityService> serviceProvider;

    public VerificationDataSourceImpl(TokenRequest<IdentityService> serviceProvider, String desiredDecision) {
        this.desiredDecision = desiredDecision;
        this.serviceProvider = serviceProvider;
    }

    private static Publisher<? extends LinkedHashMap> callRetryDossier(String stageId, VerificationMode mode, IdentityService r) throws Exception {
        return r.retryDossier(new RetryDossierParams(stageId, mode.id));
    }

    /**
     * Every extract helper here takes the first value in insertion order and casts it. An empty
     * map throws NoSuchElementException and an unexpected type throws ClassCastException; both
     * surface as onError from the enclosing map.
     */
    private static DossierDAO extractStageDossier(LinkedHashMap linkedHashMap) throws Exception {
        return  (DossierDAO) linkedHashMap.values().iterator().next();
    }

    private static DossierDAO extractRetryDossier(LinkedHashMap linkedHashMap) throws Exception {
        return  (DossierDAO) linkedHashMap.values().iterator().next();
    }

    private static DossierDAO extractFetchedDossier(LinkedHashMap result) throws Exception {
        return  (DossierDAO) result.values().iterator().next();
    }

    private static Long extractLong(LinkedHashMap linkedHashMap) throws Exception {
        return (Long) linkedHashMap.values().iterator().next();
    }

    /**
     * Ignores the reply content, so any response that arrives becomes true. A failed fingerprint
     * submission therefore shows only as an error signal, never as false.
     */
    private static Boolean alwaysTrue(LinkedHashMap linkedHashMap) throws Exception {
        return true;
    }

    private static DossierDAO extractSubmittedDossier(LinkedHashMap results) throws Exception {
        return (DossierDAO) results.values().iterator().next();
    }

    @Override
    public Flowable<DossierDAO> getDossier(final String language, final VerificationMode mode) {
        return serviceProvider.get()
                .concatMap(api -> callGetDossier(language, mode, api))
                .map(VerificationDataSourceImpl::extractDossier);
    }

    @Override
    public Flowable<String> getTokenIssuer() {
        // No IdentityService request is made; each string emitted by the provider's asString
        // stream is passed to JwtParser.getIssuer.
        return serviceProvider.asString().map(JwtParser::getIssuer);
    }

    /**
     * Returns a raw List so recognizeDocument can expose it as List<BackendDocumentDTO>. Element
     * types are not checked here, so a wrong element type fails only when a consumer reads that
     * element.
     */
    private static List extractList(LinkedHashMap linkedHashMap) throws Exception {
        Object o = linkedHashMap.values().iterator().next();
        return (List) o;
    }

    @Override
    public Flowable<DossierDAO> submitStage(final String language, final String stageId, final StageDataDAO stageData, final StageMetaDataDAO workflowMetaData, final String token, final VerificationMode mode) {
        // Lock recovery is composed after map, so a StageLockedException from the request or the
        // unwrapping is replaced by getDossier(language, mode). Every other error passes through
        // unchanged.
        return serviceProvider.get()
                .concatMap(api -> callSubmitStage(stageId, stageData, token, workflowMetaData, mode, api))
                .map(VerificationDataSourceImpl::extractSubmittedDossier)
                .compose(withStageLockRecovery(language, mode));

    }

    /**
     * The language goes to getUserDossier as a separate argument, while the mode travels inside
     * GetDossierParams as mode.id.
     */
    private static Publisher<? extends LinkedHashMap> callGetDossier(String language, VerificationMode mode, IdentityService api) throws Exception {
        return api.getUserDossier(language, new GetDossierParams(mode.id));
    }

    private static DossierDAO extractDossier(LinkedHashMap response) throws Exception {
        return (DossierDAO) response.values().iterator().next();
    }

    @Override
    public Flowable<String> getUserEmail() {
        return serviceProvider.asString().map(JwtParser::getEmail);
    }

    /**
     * This is an instance method rather than static because it reads desiredDecision.
     */
    private Publisher<? extends LinkedHashMap> callSubmitStage(String stageId, StageDataDAO stageData, String token, StageMetaDataDAO workflowMetaData, VerificationMode mode, IdentityService api) throws Exception {
        return api.submitStage(new SubmitStageParams(stageId, stageData, token, workflowMetaData, desiredDecision, mode.id));
    }

    @Override
    public Flowable<DossierDAO> recurrentSubmitStage(String language, String stageId, StageDataDAO stageData, StageMetaDataDAO workflowMetaData, String token, VerificationMode mode) {
        // Same flow as submitStage, but sent to the recurrentSubmitStage endpoint with identical
        // parameters. Lock recovery likewise replaces a StageLockedException with a fresh
        // getDossier.
        return serviceProvider.get()
                .concatMap(api -> callRecurrentSubmitStage(stageId, stageData, token, workflowMetaData, mode, api))
                .map(VerificationDataSourceImpl::extractStageDossier)
                .compose(withStageLockRecovery(language, mode));
    }

    @Override
    public Flowable<DossierDAO> resubmitStage(String language, String stageId, VerificationMode mode) {
        // Only stageId and mode.id are sent. The language is used solely if a stage lock triggers
        // the getDossier fallback.
        return serviceProvider.get()
                .concatMap(r -> callResubmitStage(stageId, mode, r))
                .map(VerificationDataSourceImpl::extractRetryDossier)
                .compose(withStageLockRecovery(language, mode));
    }

    private Publisher<? extends LinkedHashMap> callRecurrentSubmitStage(String stageId, StageDataDAO stageData, String token, StageMetaDataDAO workflowMetaData, VerificationMode mode, IdentityService api) throws Exception {
        return api.recurrentSubmitStage(new SubmitStageParams(stageId, stageData, token, workflowMetaData, desiredDecision, mode.id));
    }

    private static Publisher<? extends LinkedHashMap> callResubmitStage(String stageId, VerificationMode mode, IdentityService r) throws Exception {
        return r.resubmitStage(new ResubmitStageParams(stageId, mode.id));
    }

    private static Boolean extractBoolean(LinkedHashMap results) throws Exception {
        return (Boolean) results.values().iterator().next();
    }

    @Override
    public Flowable<DossierDAO> retryDossier(String language, String stageId, VerificationMode mode) {
        // Same shape as resubmitStage, but against the retryDossier endpoint; the reply is
        // unwrapped by extractFetchedDossier.
        return serviceProvider.get()
                .concatMap(r -> callRetryDossier(stageId, mode, r))
                .map(VerificationDataSourceImpl::extractFetchedDossier)
                .compose(withStageLockRecovery(language, mode));
    }

    /**
     * Wraps the fallback in a transformer so each stage call can attach it with compose after its
     * map step. The language and mode given here are the ones the fallback's getDossier uses.
     */
    private FlowableTransformer<DossierDAO, DossierDAO> withStageLockRecovery(final String language, final VerificationMode mode) {
        return flowable -> recoverFromStageLock(language, mode, flowable);
    }

    @Override
    public Flowable<Boolean> rateStage(List<String> stageIds, float rating, String comment) {
        // Sends every stage id with one rating and comment in a single request, then emits the
        // first reply value as a Boolean.
        return serviceProvider.get()
                .concatMap(r -> callRateStage(stageIds, rating, comment, r))
                .map(VerificationDataSourceImpl::extractBoolean);
    }

    private static Publisher<? extends LinkedHashMap> callRateStage(List stageIds, float rating, String comment, IdentityService r) throws Exception {
        return r.rateStage(new RateStageParams(stageIds, rating, comment));
    }

    @Override
    public Flowable<List<BackendDocumentDTO>> recognizeDocument(final ReferenceData referenceData, final RecognizeDocumentDAO body) {
        return serviceProvider.get()
                .concatMap(r -> callRecognizeDocument(body, r))
                .map(VerificationDataSourceImpl::extractList);
    }

    private static Publisher<? extends LinkedHashMap> callRecognizeDocument(RecognizeDocumentDAO body, IdentityService r) throws Exception {
        return r.recognizeDocument(new RecognizeDocumentParams(body));
    }

    @Override
    public Flowable<Long> sendCode(final PhoneDAO phone) {
        // Emits the first reply value cast to Long; a value of any other type, Integer included,
        // fails the cast.
        return serviceProvider.get()
                .concatMap(r -> callSendCode(phone, r))
                .map(VerificationDataSourceImpl::extractLong);
    }

    private static Publisher<? extends LinkedHashMap> callSendCode(PhoneDAO phone, IdentityService r) throws Exception {
        return r.sendCode(new SendCodeParams(phone));
    }

    @Override
    public Flowable<ValidateCodeResultDto> validateCode(final PhoneDAO phone, final String smsCode) {
        // Unlike the other calls, the reply is not unwrapped. The raw Publisher from
        // callValidateCode lets the service's reply pass through as ValidateCodeResultDto.
        return this.serviceProvider.get()
                .concatMap(r -> callValidateCode(phone, smsCode, r));
    }

    private static Publisher callValidateCode(PhoneDAO phone, String smsCode, IdentityService r) throws Exception {
        return r.validateCode(new ValidateCodeParams(phone, smsCode));
    }

    @Override
    public Flowable<Boolean> submitFingerprint(FingerprintDAO fingerprintDAO) {
        // The params object is built once, before subscription, so every emitted service and every
        // resubscription sends the same FingerprintParams instance.
        final FingerprintParams fpParams = new FingerprintParams(fingerprintDAO);
        return serviceProvider.get().concatMap(r -> callSubmitFingerprint(fpParams, r))
                .map(VerificationDataSourceImpl::alwaysTrue);

    }

    private static Publisher<? extends LinkedHashMap> callSubmitFingerprint(FingerprintParams fpParams, IdentityService r) throws Exception {
        return r.submitFingerprint(fpParams);
    }

    private Publisher recoverFromStageLock(final String language, final VerificationMode mode, Flowable flowable) {
        // onErrorResumeNext swaps the whole failed stream for the fallback's Publisher. After a
        // lock, the caller therefore receives the re-fetched dossier instead of an error.
        return flowable.onErrorResumeNext((Function<Throwable, Publisher>)
                error -> fallbackOnStageLock(language, mode, error));
    }

    private Publisher fallbackOnStageLock(String language, VerificationMode mode, Throwable error)
            throws Exception {
        if (error instanceof StageLockedException) {
            // getDossier asks the provider for a service again and fetches the dossier in the same
            // language and mode, so the caller still gets a DossierDAO.
            return getDossier(language, mode);
        }
        // Re-emits every other error unchanged, including errors raised by the service provider
        // itself.
        return Flowable.error(error);
    }

}
