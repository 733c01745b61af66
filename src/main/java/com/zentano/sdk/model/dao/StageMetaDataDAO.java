package com.zentano.sdk.model.dao;

/**
 * How the submitted values were captured, per block.
 */
public class StageMetaDataDAO {

    public IdentityDocumentMetaDataDAO identityDocument;
}
