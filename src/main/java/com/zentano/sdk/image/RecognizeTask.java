/*
 * Builds a recognition request from the document's type, issue country and scans, and sends it
 * with the locale's reference data. The first returned result is copied into the same document
 * object, which is then emitted.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.profile.Declaration;
import com.zentano.sdk.profile.DocumentDetails;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.ResidenceSection;
import com.zentano.sdk.scanning.ScanResult;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Sends the scanned pages of an identity document for recognition and fills the document with what was read.
 */
public class RecognizeTask extends FlowableTask<IdentityDocumentData> {

    private final String locale;
    private final ScanResult scanResult;
    private final IdentityDocumentData document;
    private final ResidenceSection residence;
    private final VerificationMode mode;

    public RecognizeTask(String locale, ScanResult scanResult, IdentityDocumentData document, ResidenceSection residence, VerificationMode mode) {
        this.locale = locale;
        this.scanResult = scanResult;
        this.document = document;
        this.residence = residence;
        this.mode = mode;
    }

    @Override
    protected Flowable<IdentityDocumentData> createFlowable() {
        // The declaration is built when the flowable is created, so scans added to the document
        // later are not sent.
        Declaration declaration = new Declaration();
        declaration.documentType = document.documentType;
        declaration.country = document.issueCountry;
        declaration.images.addAll(document.scans);
        return DataRepositories.getInstance().getStageRepository().getDictionary(locale)
                .concatMap(referenceData -> DataRepositories.getInstance().getVerificationRepository().recognizeDocument(referenceData, declaration))
                .map(this::apply);
    }

    private IdentityDocumentData apply(List<DocumentDetails> details) {
        // Only the first result is applied; a null or empty list leaves the document as it was,
        // and it is emitted either way. The document is changed in place, so the caller's own
        // reference sees the recognized values.
        if (details != null && !details.isEmpty()) document.applyBackendData(details.get(0));
        return document;
    }
}
