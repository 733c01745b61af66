/*
 * Keeps one verification dossier in memory and changes its stage and block statuses in place, in
 * place of a backend. The first getDossier call reads the session token, builds the dossier from
 * the verification mode and the token's product, stores it and emits it after one second. Later
 * calls emit the stored object at once. Every emission passes through a transformer that checks
 * the current State. Submit, recurrent-submit, resubmit and retry each fetch the dossier this way
 * and then change the same shared object before the subscriber receives it, so a change stays
 * visible to every later call.
 */
package com.zentano.sdk.mock;

import com.zentano.sdk.State;
import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.data.cache.VerificationDataSource;
import com.zentano.sdk.net.retrofit.TokenSource;
import com.zentano.sdk.model.dao.ABTestingDAO;
import com.zentano.sdk.model.dao.BackendDocumentDTO;
import com.zentano.sdk.model.dao.BlockStatusDAO;
import com.zentano.sdk.model.dao.DossierDAO;
import com.zentano.sdk.model.dao.FingerprintDAO;
import com.zentano.sdk.model.dao.MerchantFeaturesDAO;
import com.zentano.sdk.model.dao.MistakeDAO;
import com.zentano.sdk.model.dao.PhoneDAO;
import com.zentano.sdk.model.dao.RecognizeDocumentDAO;
import com.zentano.sdk.model.dao.ResidenceDAO;
import com.zentano.sdk.model.dao.SmartCorrectionDAO;
import com.zentano.sdk.model.dao.SocialProfileDAO;
import com.zentano.sdk.model.dao.StageDAO;
import com.zentano.sdk.model.dao.StageDataDAO;
import com.zentano.sdk.model.dao.StageMetaDataDAO;
import com.zentano.sdk.model.dao.UserDataDAO;
import com.zentano.sdk.model.dao.ValidateCodeResultDto;
import com.zentano.sdk.model.enums.BlockStatus;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.Country2;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.FeatureFlag;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.StageStatus;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.util.JwtParser;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.StateChecker;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class MockDossierRepository implements VerificationDataSource {
    private final TokenSource sessionSource;
    /**
     * A null value or the DEFAULT id means a submitted stage becomes ACCEPTED; any other value is
     * looked up as the status to apply.
     */
    private final String statusOverride;
    private boolean liveness;

    /**
     * Null until the first successful load; findStage and getAcceptedStageIds read this field, so
     * both need a loaded dossier.
     */
    private DossierDAO dossier;
    /**
     * Checked on each emitted dossier; retryDossier sets it to VALID.
     */
    private State state;

    public MockDossierRepository(TokenSource sessionSource, State state, boolean liveness, String status) {
        this.sessionSource = sessionSource;
        this.state = state;
        this.liveness = liveness;
        this.statusOverride = status;
    }

    private Publisher currentDossier(DossierDAO it) throws Exception {
        // Ignores its argument and emits the stored field, which setDossier has just set to the
        // same object.
        return Flowable.just(dossier);
    }

    private void resetStages(String stageId, DossierDAO it) throws Exception {
        // With a null id, every stage and its blocks go back to DRAFT through applyStatusToStage.
        if (stageId == null) {
            // reset all stages
            for (StageDAO stage : it.stages) {
                applyStatusToStage(stage.id, StageStatus.DRAFT);
            }
        } else {
            // reset selected stage
            StageDAO stage = findStage(stageId);
            for (BlockStatusDAO block : stage.blocks) {
                block.status = BlockStatus.DRAFT.id;
            }
            stage.status = StageStatus.DRAFT.id;
        }

    }

    private void markStageSubmitted(String stageId, DossierDAO it) throws Exception {
        StageDAO stage = findStage(stageId);
        // With no override the stage becomes ACCEPTED. Each block gets the matching block status
        // from toBlockStatus.
        StageStatus status = statusOverride == null || statusOverride.equals(StageStatus.DEFAULT.id) ?
                StageStatus.ACCEPTED : StageStatus.getById(statusOverride);
        for (BlockStatusDAO block : stage.blocks) {
            block.status = toBlockStatus(status).id;
        }
        stage.status = status.id;
        // The stage status must be set before this call, because getAcceptedStageIds starts
        // collecting only at a stage that is already ACCEPTED.
        stage.resubmit = getAcceptedStageIds(stage.id);
    }

    @Override
    public Flowable<DossierDAO> getDossier(String language, VerificationMode mode) {
        // Once a dossier is stored, the token is not read again and there is no delay.
        if (dossier != null) {
            return Flowable.just(dossier)
                    .compose(mockConfigTransformer());
        }

        // A new dossier is built for each token the session source emits, and each one replaces
        // the stored field.
        return loadSession()
                .map(sessionId -> createDossier(mode, sessionId))
                .compose(mockConfigTransformer())
                .doOnNext(this::setDossier)
                .concatMap(this::currentDossier)
                .delay(1, TimeUnit.SECONDS);
    }

    @Override
    public Flowable<String> getTokenIssuer() {
        return loadSession().map(JwtParser::getIssuer);
    }

    @Override
    public Flowable<DossierDAO> submitStage(String language, String stageId,
                                            StageDataDAO stageData, StageMetaDataDAO stageMeta,
                                            String token, VerificationMode mode) {
        return getDossier(language, mode)
                .doOnNext(it -> markStageSubmitted(stageId, it));
    }

    @Override
    public Flowable<DossierDAO> resubmitStage(String language, String stageId, VerificationMode mode) {
        return getDossier(language, mode)
                .doOnNext(it -> resetStagesFrom(stageId, it));
    }

    /**
     * Walks the stages in list order. From the first stage with the given id to the end, each
     * stage and its blocks become DRAFT and resubmit is cleared. An id that matches no stage
     * changes nothing. stageId must not be null.
     */
    private static void resetStagesFrom(String stageId, DossierDAO it) throws Exception {
        boolean isSelectedStage = false;
        for (StageDAO stage: it.stages) {
            if (stageId.equals(stage.id)) {
                isSelectedStage = true;
            }

            if (isSelectedStage) {
                stage.status = StageStatus.DRAFT.id;
                stage.resubmit = null;
                for (BlockStatusDAO block : stage.blocks) {
                    block.status = BlockStatus.DRAFT.id;
                }
            }
        }
    }

    private FlowableTransformer<DossierDAO, DossierDAO> mockConfigTransformer() {

        // Logs once each time the transformer is built, not once per emitted item.
        Logger.verbose(this, "checkMockConfig");

        return this::validateDossier;
    }

    private DossierDAO createDossier(VerificationMode mode, String session) throws Exception {
        return buildDossier(session, mode);
    }

    private void validateState(DossierDAO it) throws Exception {
        // The dossier argument is ignored. Any exception thrown by the check inside doOnNext ends
        // the stream with an error.
        StateChecker.verify(state);
    }

    private void setDossier(DossierDAO it) throws Exception {
        // Runs in doOnNext, so the field is set before the dossier reaches concatMap.
        dossier = it;
    }

    @Override
    public Flowable<String> getUserEmail() {
        return loadSession().map(JwtParser::getEmail);
    }

    private Flowable<String> loadSession() {
        // Each call makes a new subscription to the token flow. The issuer and email calls take
        // their values from the same token through JwtParser.
        return sessionSource
                .tokenFlow().doOnNext(this::onStatusChanged);
    }

    private StageDAO findStage(String stageId) {
        // A null id gives null instead of a search.
        if (stageId == null) {
            return null;
        }

        // Searches the stored dossier, not the one passed along the stream; the first stage whose
        // id matches is returned.
        for (StageDAO stage : dossier.stages) {
            if (stage.id.equals(stageId)) {
                return stage;
            }
        }

        return null;
    }

    @Override
    public Flowable<DossierDAO> recurrentSubmitStage(String language, String stageId,
                                                     StageDataDAO stageData,
                                                     StageMetaDataDAO stageMeta,
                                                     String token,
                                                     VerificationMode mode) {
        return getDossier(language, mode)
                .doOnNext(it -> applyStageStatus(stageId, it));
    }

    private void applyStageStatus(String stageId, DossierDAO it) throws Exception {
        StageDAO stage = findStage(stageId);
        // Chooses the status by the same rule as a normal submit, so a recurrent submit leaves the
        // stage in the same state.
        StageStatus status = statusOverride == null || statusOverride.equals(StageStatus.DEFAULT.id) ?
                StageStatus.ACCEPTED : StageStatus.getById(statusOverride);
        for (BlockStatusDAO block : stage.blocks) {
            block.status = toBlockStatus(status).id;
        }
        stage.status = status.id;
        stage.resubmit = getAcceptedStageIds(stage.id);
    }


    private DossierDAO buildDossier(String sessionId, VerificationMode mode) {

        // The new dossier is also written to the field here, before setDossier stores it again.
        dossier = new DossierDAO();
        dossier.comment = "";
        dossier.stages = new ArrayList<>();

        final List<BlockStatusDAO> residences = new ArrayList<>();
        residences.add(new BlockStatusDAO(BlockType.RESIDENCE.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
        residences.add(new BlockStatusDAO(BlockType.PHONE.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
        residences.add(new BlockStatusDAO(BlockType.IDENTITY_DOCUMENT.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));

        StageDAO identityDocument = new StageDAO();
        identityDocument.id = DocumentCategory.IDENTITY.value;
        identityDocument.status = StageStatus.DRAFT.id;
        identityDocument.blocks = residences;

        identityDocument.smartCorrection = new SmartCorrectionDAO();
        identityDocument.smartCorrection.mistakes = new ArrayList<>();
        identityDocument.smartCorrection.mistakes.add(new MistakeDAO(FieldDetail.FieldType.RESIDENCE_REGION.getValue(), "bla bla"));
        identityDocument.smartCorrection.correctionComment = "bla bla comment";

        final List<BlockStatusDAO> addresses = new ArrayList<>();
        addresses.add(new BlockStatusDAO(BlockType.ADDRESS_DOCUMENT.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
        addresses.add(new BlockStatusDAO(BlockType.SOCIAL_PROFILES.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));

        StageDAO addressDocument = new StageDAO();
        addressDocument.id = DocumentCategory.ADDRESS.value;
        addressDocument.status = StageStatus.DRAFT.id;
        // Only the address stage gets a queue number.
        addressDocument.queueNumber = 102;
        addressDocument.blocks = addresses;

        final List<BlockStatusDAO> enhanced = new ArrayList<>();
        enhanced.add(new BlockStatusDAO(BlockType.EMPLOYMENT.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
        enhanced.add(new BlockStatusDAO(BlockType.SOURCE_OF_FIAT_FUNDS.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
        enhanced.add(new BlockStatusDAO(BlockType.SOURCE_OF_CRYPTO_FUNDS.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
        enhanced.add(new BlockStatusDAO(BlockType.WITHDRAWAL_DESTINATION.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
        enhanced.add(new BlockStatusDAO(BlockType.QUESTIONNAIRE.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));

        StageDAO enhancedDocument = new StageDAO();
        enhancedDocument.id = DocumentCategory.ENHANCED.value;
        enhancedDocument.status = StageStatus.DRAFT.id;
        enhancedDocument.emailConfirmation = true;
        enhancedDocument.blocks = enhanced;

        final List<BlockStatusDAO> corporate = new ArrayList<>();

        StageDAO corporateDocument = new StageDAO();
        corporateDocument.id = DocumentCategory.CORPORATE.value;
        corporateDocument.status = StageStatus.DRAFT.id;
        // The corporate stage has no blocks, so status changes affect only the stage itself.
        corporateDocument.blocks = corporate;

        // Stage order matters: resetStagesFrom and getAcceptedStageIds walk the list in this
        // order. The identity stage is always first.
        dossier.stages.add(identityDocument);

        // Any other mode gives a dossier with the identity stage alone, plus the broker stage when
        // the product matches.
        if (mode == VerificationMode.ALL_STAGES) {
            dossier.stages.add(addressDocument);
            dossier.stages.add(enhancedDocument);
            dossier.stages.add(corporateDocument);
        }

        String product = JwtParser.getProduct(sessionId);
        // The broker questionnaire is added last, after any other stages, when the token's product
        // claim is exactly "cex-broker".
        if (product != null && product.equals("cex-broker"))
        {
            final List<BlockStatusDAO> broQuestionnaire = new ArrayList<>();
            broQuestionnaire.add(new BlockStatusDAO(BlockType.APPROPRIATENESS_TEST.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));
            broQuestionnaire.add(new BlockStatusDAO(BlockType.CLIENT_CATEGORIZATION.id, BlockStatus.DRAFT.id, "", new HashMap<String, Object>()));

            StageDAO broQuestionnaireStage = new StageDAO();
            broQuestionnaireStage.id = DocumentCategory.BRO_QUESTIONNAIRE.value;
            broQuestionnaireStage.status = StageStatus.DRAFT.id;
            broQuestionnaireStage.blocks = broQuestionnaire;

            dossier.stages.add(broQuestionnaireStage);
        }

        dossier.userData = new UserDataDAO();

        ABTestingDAO testingHash = new ABTestingDAO();
        // When liveness is off, the flag is null instead of a value.
        testingHash.liveness = liveness ? FeatureFlag.LIVENESS.getValue() : null;
        dossier.abTesting = testingHash;

        dossier.userData.socialNetworkProfiles = new ArrayList<>();
        SocialProfileDAO profile = new SocialProfileDAO();
        profile.url = "https://twitter.com/twitt";
        profile.networkNameId = "twitter";
        dossier.userData.socialNetworkProfiles.add(profile);

        dossier.merchantFeatures = new MerchantFeaturesDAO();

        dossier.merchantFeatures.selfieWithIdentity = true;
        dossier.merchantFeatures.retryDossier = true;

        dossier.userData.residence = new ResidenceDAO();
        dossier.userData.residence.country = Country2.AD.getValue();

        return dossier;
    }


    @Override
    public Flowable<DossierDAO> retryDossier(String language, String stageId, VerificationMode mode) {
        // Set before getDossier, so the validation that runs on this emission checks VALID.
        state = State.VALID;
        return getDossier(language, mode)
                .doOnNext(it -> resetStages(stageId, it));
    }

    @Override
    public Flowable<Boolean> rateStage(List<String> stageId, float grade, String comment) {
        return Flowable.just(true);
    }

    @Override
    public Flowable<List<BackendDocumentDTO>> recognizeDocument(ReferenceData referenceData, RecognizeDocumentDAO documentDTO) {
        return Flowable.just(Collections.emptyList());
    }

    @Override
    public Flowable<Long> sendCode(PhoneDAO phoneDTO) {
        // Emits a time in epoch milliseconds five seconds after the call.
        return Flowable.just(System.currentTimeMillis() + 5000);
    }

    @Override
    public Flowable<ValidateCodeResultDto> validateCode(PhoneDAO phoneDTO, String code) {

        ValidateCodeResultDto validateCodeResultDto = new ValidateCodeResultDto();
        // Every code is accepted and none is skipped.
        validateCodeResultDto.skip = false;
        validateCodeResultDto.valid = true;
        return Flowable.just(validateCodeResultDto);
    }

    @Override
    public Flowable<Boolean> submitFingerprint(FingerprintDAO fingerprintDTO) {
        return Flowable.just(true);
    }

    private void onStatusChanged(String status) {

    }

    private Publisher validateDossier(Flowable it) {
        // Raw types are used here, so each item is cast back to DossierDAO before the state check.
        return it.doOnNext(current -> validateState((DossierDAO) current));
    }

    // Ids of the stages from the accepted selected stage onward that are no longer draft, locked or waiting
    private List<String> getAcceptedStageIds(String stageId) {
        final List<String> list = new ArrayList<>();
        boolean isSelectedStage = false;
        for (StageDAO stage: dossier.stages) {
            // Collection starts only if the selected stage is itself ACCEPTED; otherwise the
            // result is null.
            if (stageId.equals(stage.id) && stage.status.equals(StageStatus.ACCEPTED.id)) {
                isSelectedStage = true;
            }

            if (isSelectedStage && !stage.status.equals(StageStatus.DRAFT.id) && !stage.status.equals(StageStatus.LOCKED.id) && !stage.status.equals(StageStatus.NEXT_REQUIRED.id)) {
                list.add(stage.id);
            }
        }

        // An empty result becomes null, so a stage with nothing to resubmit carries null instead
        // of an empty list.
        return list.isEmpty() ? null : list;
    }

    private void applyStatusToStage(String stageId, StageStatus status) {

        // An unknown id is ignored. The stage status id is also written into each block, without
        // toBlockStatus.
        StageDAO stageTmp = findStage(stageId);

        if (stageTmp != null) {
            stageTmp.status = status.id;

            for (BlockStatusDAO statusDAO : stageTmp.blocks) {
                statusDAO.status = status.id;
            }
        }
    }

    private BlockStatus toBlockStatus (StageStatus stageStatus) {
        // A null status maps to DRAFT, just as any status not listed below does.
        if (stageStatus == null) {
            return BlockStatus.DRAFT;
        }

        switch (stageStatus) {
            case CORRECTION:
                return BlockStatus.CORRECTION;
            case LOCKED:
                return BlockStatus.LOCKED;
            case ACCEPTED:
                return BlockStatus.ACCEPTED;
            case IN_PROGRESS:
                return BlockStatus.IN_PROGRESS;
            // These four stage statuses all map to the single block status PENDING.
            case PENDING:
            case NEXT_REQUIRED:
            case TO_BE_ASKED:
            case CURRENT_STAGE_NEEDED:
                return BlockStatus.PENDING;
            default:
                return BlockStatus.DRAFT;
        }
    }
}
