/*
 * Wraps one document DAO, whose fields Gson nests under the document member of params.
 */
package com.zentano.sdk.model.requests;

import com.zentano.sdk.model.dao.RecognizeDocumentDAO;

/**
 * Params of recognizeDocuments.
 */
public class RecognizeDocumentParams {

    public final RecognizeDocumentDAO document;

    public RecognizeDocumentParams(RecognizeDocumentDAO document) {
        this.document = document;
    }
}
