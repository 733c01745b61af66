/*
 * Submits a verification stage: it uploads each labelled image in the session data, writes the
 * returned path back into that same image object, then fetches the dictionary for the language,
 * saves the stage and asks the uploader to release its images. Null document, address or funds
 * sections are skipped, and images with a null label pass through without upload. The section that
 * saveStage emits is passed on after releaseImages, and the release result itself is dropped.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.RequestSource;
import com.zentano.sdk.profile.AddressForm;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.FiatFundsForm;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.ProfileSection;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.data.stage.StageGateway;
import com.zentano.sdk.image.upload.ImageUploader;
import com.zentano.sdk.data.verification.VerificationGateway;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import java.io.Serializable;
import java.util.List;

import org.reactivestreams.Publisher;

public class SendStageTask extends FlowableTask<Section> {

    private final StageGateway stageRepository;
    private final VerificationGateway verificationRepository;
    private final ImageUploader uploader;

    private final String language;
    private final DocumentCategory stageType;
    private final SessionState stageData;
    private final String submissionType;
    private final RequestSource requestSource;

    public SendStageTask(String language, DocumentCategory stageType, SessionState stageData, String submissionType, RequestSource requestSource) {

        this.stageRepository = DataRepositories.getInstance().getStageRepository();
        this.verificationRepository = DataRepositories.getInstance().getVerificationRepository();
        this.uploader = DataRepositories.getInstance().getImageUploader();

        this.language = language;
        this.stageType = stageType;
        this.stageData = stageData;
        this.submissionType = submissionType;
        this.requestSource = requestSource;
    }

    @Override
    protected Flowable<Section> createFlowable() {

        Logger.debug(this, "start sending stage");

        // Order matters: each step changes image paths in stageData and passes on the same object,
        // and saveStage must see all of them. The primary document goes first, then the secondary,
        // then address document pages, then funds-source attachments.
        return Flowable.just(stageData)
                .compose(stageTransformer(false))
                .compose(stageTransformer(true))
                .compose(uploadTransformer())
                .compose(nestedTransformer())
                .concatMap(this::sendStage)
                .flatMap(this::confirmSend);

    }

    // Uploads the images of the primary (false) or secondary (true) identity document.
    private FlowableTransformer<SessionState, SessionState> stageTransformer(final boolean second) {

        return flow -> flow.flatMap(m -> processStage(second, m));

    }

    /**
     * Handles the address document pages, through sendNested.
     */
    private FlowableTransformer<SessionState, SessionState> uploadTransformer() {

        return this::nestedFlow;

    }

    /**
     * Handles the funds-source attachments, through sendAttachments.
     */
    private FlowableTransformer<SessionState, SessionState> nestedTransformer() {

        return this::attachmentFlow;

    }

    private Publisher<SessionState> nestedFlow(Flowable<SessionState> flow) {

        return flow.flatMap(this::sendNested);

    }

    private Publisher<SessionState> attachmentFlow(Flowable<SessionState> flow) {

        return flow.flatMap(this::sendAttachments);

    }

    /**
     * Chooses the secondary or primary document, uploads its scans one at a time in order, then
     * the selfie, and re-emits the same state object once the selfie step emits.
     */
    private Publisher<SessionState> processStage(boolean second, SessionState sessionState) throws Exception {

        IdentityDocumentData identityDocument;
        if (second) {

            identityDocument = sessionState.secondDocument;

        } else {

            identityDocument = sessionState.identityDocument;

        }
        // A missing document skips every upload for this side and hands the state on unchanged.
        if (identityDocument == null) return Flowable.just(sessionState);

        // The list of scan results only acts as a barrier: the selfie step starts after all scans
        // are handled, and the list itself is never read.
        return Flowable.fromIterable(identityDocument.scans)
                .concatMap(this::fetchPreview)
                .toList()
                .toFlowable()
                .concatMap(s -> fetchMainImage(identityDocument, s))
                .map(serializable -> identityStage(sessionState, serializable));
    }

    /**
     * Uploads the selfie only when it exists and has a label, copying the new path into it;
     * otherwise it emits true so the chain still gets one item and reaches the map.
     */
    private Publisher<? extends Serializable> fetchMainImage(IdentityDocumentData identityDocument, List list) throws Exception {

        if (identityDocument.selfie != null && identityDocument.selfie.label != null) {

            return uploader.uploadImage(identityDocument.selfie).doOnNext(p -> copyMainImageUrl(identityDocument, p));

        }

        return Flowable.just(true);

    }

    private static void copyMainImageUrl(IdentityDocumentData identityDocument, DocumentImage p) throws Exception {

        identityDocument.selfie.path = p.path;

    }

    private static void copyPreviewUrl(DocumentImage preview, DocumentImage imagePub) throws Exception {

        preview.path = imagePub.path;

    }

    /**
     * Returns the state it receives; the argument only shows that the selfie step has emitted.
     */
    private static SessionState identityStage(SessionState sessionState, Serializable s) throws Exception {

        return sessionState;

    }

    /**
     * Follows the same pattern for the address form: a null form passes the state on, each page is
     * uploaded in order with its path copied back, and the state is re-emitted after the whole
     * list completes.
     */
    private Publisher<SessionState> sendNested(SessionState sessionState) throws Exception {

        AddressForm addressDocument = sessionState.addressDocument;
        if (addressDocument == null) {
            return Flowable.just(sessionState);
        }

        return Flowable.fromIterable(addressDocument.pages)
                .concatMap(this::fetchImage)
                .toList()
                .toFlowable()
                .map(list -> keepStageList(sessionState, list));

    }

    /**
     * Each funds source contributes its images, and concatMapIterable flattens them in source
     * order.
     */
    private static java.lang.Iterable<DocumentImage> attachmentsOf(ProfileSection profileSection) throws Exception {

        return profileSection.images;

    }

    private Publisher<SessionState> sendAttachments(SessionState sessionState) throws Exception {

        FiatFundsForm fiatFunds = sessionState.sourceOfFiatFunds;
        if (fiatFunds == null) {
            return Flowable.just(sessionState);
        }

        // All attachments form one ordered stream, so two sources with images a, b and c upload a,
        // then b, then c. With no sources the first toList emits an empty list, and the second
        // toList wraps that list in another one, so the state still continues.
        return Flowable.fromIterable(fiatFunds.fundsSources)
                .concatMapIterable(SendStageTask::attachmentsOf)
                .concatMap(this::fetchThumbnail)
                .toList()
                .toFlowable()
                .toList()
                .toFlowable()
                .map(list -> keepStageAfterList(sessionState, list));

    }

    /**
     * A labelled page is uploaded and the emitted item is the upload result, with its path copied
     * into base; an unlabelled page is emitted as it is.
     */
    private Publisher<DocumentImage> fetchImage(DocumentImage base) throws Exception {

        if (base.label != null) {

            return uploader.uploadImage(base).doOnNext(p -> copyImageUrl(base, p));

        }

        return Flowable.just(base);

    }

    private static void copyImageUrl(DocumentImage base, DocumentImage p) throws Exception {

        base.path = p.path;

    }

    /**
     * Ignores the list; it only marks that every page has been handled.
     */
    private static SessionState keepStageList(SessionState sessionState, List list) throws Exception {

        return sessionState;

    }

    /**
     * Same rule for funds attachments: labelled images are uploaded and their path is rewritten in
     * place, while unlabelled ones are emitted unchanged.
     */
    private Publisher<DocumentImage> fetchThumbnail(DocumentImage image) throws Exception {

        if (image.label != null) {

            return uploader.uploadImage(image).doOnNext(p -> copyThumbnailUrl(image, p));

        }

        return Flowable.just(image);

    }

    private static void copyThumbnailUrl(DocumentImage image, DocumentImage p) throws Exception {

        image.path = p.path;

    }

    /**
     * Ignores the nested list and returns the state whose attachment paths are already rewritten.
     */
    private static SessionState keepStageAfterList(SessionState sessionState, List list) throws Exception {

        return sessionState;

    }

    /**
     * Receives the state after all four upload steps, so the saved stage carries every rewritten
     * image path.
     */
    private Publisher<Section> sendStage(SessionState sessionState) throws Exception {

        // The dictionary is read only after every upload has finished.
        return stageRepository.getDictionary(language).flatMap(reference -> sendToServer(sessionState, reference));

    }

    /**
     * Uploads a labelled identity scan and copies the returned path into it; an unlabelled scan is
     * emitted unchanged.
     */
    private Publisher<DocumentImage> fetchPreview(DocumentImage p) throws Exception {

        if (p.label != null) {

            return uploader.uploadImage(p)
                    .doOnNext(imagePub -> copyPreviewUrl(p, imagePub));

        }

        return Flowable.just(p);

    }

    private Publisher<Section> sendToServer(SessionState s, ReferenceData reference) throws Exception {

        // requestSource must be non-null; its token and verification mode are sent with the stage.
        return verificationRepository.saveStage(language, reference, stageType, s, requestSource.token,  requestSource.verificationMode, submissionType);

    }

    /**
     * Keeps the saved section and drops the release result, so one section is emitted per item
     * that releaseImages emits.
     */
    private static Section identityResult(Section section, Boolean uploadNode) throws Exception {

        return section;

    }

    /**
     * Runs only after saveStage has emitted a section, and asks the uploader to release its images
     * for each section.
     */
    private Publisher<Section> confirmSend(Section section) throws Exception {

        return uploader.releaseImages().map(node -> identityResult(section, node));

    }

}
