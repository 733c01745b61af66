/*
 * Copies seven fields by name between MerchantFeaturesDAO and DocumentFlags, returning null for
 * null input.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.DocumentFlags;
import com.zentano.sdk.model.dao.MerchantFeaturesDAO;

/**
 * Конвертер для MerchantFeatures
 */
public class MerchantFeaturesConverter extends AbstractDaoConverter<MerchantFeaturesDAO, DocumentFlags> {

    @Override
    public DocumentFlags toEntity(MerchantFeaturesDAO i) {
        if (i == null) {
            return null;
        }

        // Both directions copy the same seven fields, so a field added to one class must be added
        // in both toEntity and toDao, or it is dropped on a round trip.
        DocumentFlags f = new DocumentFlags();
        f.retryDossier = i.retryDossier;
        f.selfieWithIdentity = i.selfieWithIdentity;
        f.withNote = i.withNote;
        f.submitMethod = i.submitMethod;
        f.documentsFormat = i.documentsFormat;
        f.expireDateMandatory = i.expireDateMandatory;
        f.resubmit = i.resubmit;
        return f;
    }

    @Override
    public MerchantFeaturesDAO toDao(DocumentFlags f) {
        if (f == null) {
            return null;
        }

        // A new DAO is built on each call, and the input is left unchanged.
        MerchantFeaturesDAO i = new MerchantFeaturesDAO();
        i.retryDossier = f.retryDossier;
        i.selfieWithIdentity = f.selfieWithIdentity;
        i.withNote = f.withNote;
        i.submitMethod = f.submitMethod;
        i.documentsFormat = f.documentsFormat;
        i.expireDateMandatory = f.expireDateMandatory;
        i.resubmit = f.resubmit;
        return i;
    }
}
