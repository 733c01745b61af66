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

        // Flags pair by position, not by name: retryDossier–hasSignature,
        // selfieWithIdentity–hasPhoto, withNote–hasFace, submitMethod–gender,
        // documentsFormat–nationality, expireDateMandatory–verified, resubmit–expired. Keep toDao
        // in step.
        DocumentFlags f = new DocumentFlags();
        f.hasSignature = i.retryDossier;
        f.hasPhoto = i.selfieWithIdentity;
        f.hasFace = i.withNote;
        f.gender = i.submitMethod;
        f.nationality = i.documentsFormat;
        f.verified = i.expireDateMandatory;
        f.expired = i.resubmit;
        return f;
    }

    @Override
    public MerchantFeaturesDAO toDao(DocumentFlags f) {
        if (f == null) {
            return null;
        }

        MerchantFeaturesDAO i = new MerchantFeaturesDAO();
        i.retryDossier = f.hasSignature;
        i.selfieWithIdentity = f.hasPhoto;
        i.withNote = f.hasFace;
        i.submitMethod = f.gender;
        i.documentsFormat = f.nationality;
        i.expireDateMandatory = f.verified;
        i.resubmit = f.expired;
        return i;
    }
}
