package com.zentano.sdk.image;

import com.zentano.sdk.profile.Declaration;
import com.zentano.sdk.profile.DocumentDetails;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.data.stage.StageGateway;
import com.zentano.sdk.image.upload.ImageUploader;
import com.zentano.sdk.data.verification.VerificationGateway;
import com.zentano.sdk.util.Logger;

import io.reactivex.Flowable;

import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Uploads the document scans, then sends a recognition request and merges the backend results into
 * the same document object.
 */
public class UploadImagesTask extends FlowableTask<IdentityDocumentData> {

    private final String language;
    private final ImageUploader uploader;
    private final VerificationGateway verificationRepository;
    private final StageGateway stageRepository;

    private IdentityDocumentData document;

    public UploadImagesTask(String language, IdentityDocumentData document) {

        this.language = language;
        this.document = document;

        this.uploader = DataRepositories.getInstance().getImageUploader();
        this.verificationRepository = DataRepositories.getInstance().getVerificationRepository();
        this.stageRepository = DataRepositories.getInstance().getStageRepository();

    }

    @Override
    protected Flowable<IdentityDocumentData> createFlowable() {

        // flatMap uploads all scans at once, so they may finish in any order. toList waits for
        // every upload, and one failure ends the whole chain through onError.
        return Flowable.fromIterable(document.scans)
                .flatMap(uploader::uploadImage)
                .doOnNext(this::onImageUploaded)
                .toList()
                .doOnSuccess(this::onImagesUploaded)
                .toFlowable()
                .doOnNext(this::onAllImagesUploaded)
                .flatMap(this::loadDictionary)
                .flatMap(this::sendRequest)
                .map(this::collectResults);

    }

    private void onImageUploaded(DocumentImage documentImage) throws Exception {

        Logger.debug(this, "image uploaded = " + documentImage.path);

    }

    private void onAllImagesUploaded(List<DocumentImage> itemList) throws Exception {

        Logger.debug(this, "all images uploaded");

    }

    private void onImagesUploaded(List<DocumentImage> itemList) throws Exception {

        Logger.debug(this, "all images uploaded");

    }

    /**
     * The uploaded list is not used here; only the dictionary for language is fetched.
     */
    private Publisher<ReferenceData> loadDictionary(List<DocumentImage> scans) throws Exception {

        return stageRepository.getDictionary(language);

    }

    /**
     * The request is built from document.scans, not from the list emitted by the upload step.
     */
    private Publisher<List<DocumentDetails>> sendRequest(ReferenceData reference) throws Exception {

        Declaration declaration = new Declaration();
        declaration.images.addAll(document.scans);
        declaration.documentType = document.documentType;
        declaration.country = document.issueCountry;

        return verificationRepository.recognizeDocument(reference, declaration);

    }

    /**
     * Every details entry is applied to the one document object, which is changed in place and
     * returned. An empty list returns it unchanged.
     */
    private IdentityDocumentData collectResults(List<DocumentDetails> documentDetailsList) throws Exception {

        for (DocumentDetails documentDetails : documentDetailsList) {

            document.applyBackendData(documentDetails);

        }

        return document;

    }

}
