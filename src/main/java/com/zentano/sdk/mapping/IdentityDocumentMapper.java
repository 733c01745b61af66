/*
 * Converts an identity document between IdentityDocumentDAO and IdentityDocumentData. Document
 * type and country are resolved through ReferenceData and dates through CalendarUtils. Images and
 * selfie go through StringConverter, personal data through PersonalMapper and liveness stages
 * through LivenessConverter. The secondIdentity flag given to the constructor is passed to each
 * model this mapper creates, so one class serves both the first and second identity document.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.IdentityDocumentDAO;
import com.zentano.sdk.model.dao.LivenessDAO;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.LivenessStage;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.util.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class IdentityDocumentMapper extends AbstractDaoConverter<IdentityDocumentDAO, IdentityDocumentData> {

    private final ReferenceData factory;
    private final boolean secondIdentity;

    public IdentityDocumentMapper(ReferenceData factory, boolean secondIdentity) {
        this.factory = factory;
        this.secondIdentity = secondIdentity;
    }

    @Override
    public IdentityDocumentData toModel(IdentityDocumentDAO docDAO) {
        if (docDAO == null) {
            return null;
        }

        IdentityDocumentData instance = new IdentityDocumentData(secondIdentity);
        instance.documentType = this.factory.findIdentityDocumentType(docDAO.subTypeId);
        // Scans are appended to the model's list only when images exist, so a null image list
        // leaves scans as the new model holds them.
        if (docDAO.images != null) {
            instance.scans.addAll(new StringConverter().toEntities(docDAO.images));
        }
        instance.selfie = new StringConverter().toEntity(docDAO.selfie);
        instance.serialNumber = docDAO.serialNumber;
        instance.expireDate = CalendarUtils.parse(docDAO.expireDate);
        instance.hasExpireDate = docDAO.hasExpireDate;
        instance.issueCountry = this.factory.findCountry(docDAO.issuingCountryId);
        instance.personalData = new PersonalMapper(factory).toModel(docDAO.personal);
        // With no liveness list in the DAO, livenessChecks is not assigned here; otherwise each
        // stage is converted in its original order.
        if (docDAO.livenessCheck != null) {
            List<LivenessStage> livenessStages = new ArrayList<>();
            for (LivenessDAO dao : docDAO.livenessCheck) {
                livenessStages.add(new LivenessConverter().toEntity(dao));
            }
            instance.livenessChecks = livenessStages;
        }
        return instance;
    }

    @Override
    public IdentityDocumentDAO toDao(IdentityDocumentData identityDocument) {
        if (identityDocument == null) {
            return null;
        }

        IdentityDocumentDAO instance = new IdentityDocumentDAO();
        // category, documentType and issueCountry must all be set, since their fields are read
        // without null checks.
        instance.typeId = identityDocument.category.id;
        // The type's name is written as subTypeId, the same key that toModel passes to
        // findIdentityDocumentType.
        instance.subTypeId = identityDocument.documentType.name;
        instance.images = new StringConverter().toDaos(identityDocument.scans);
        instance.selfie = new StringConverter().toDao(identityDocument.selfie);
        instance.serialNumber = identityDocument.serialNumber;
        instance.expireDate = CalendarUtils.format(identityDocument.expireDate);
        instance.hasExpireDate = identityDocument.hasExpireDate;
        instance.issuingCountryId = identityDocument.issueCountry.code;
        instance.personal = new PersonalMapper(factory).toDao(identityDocument.personalData);
        instance.livenessCheck = new LivenessConverter().toDaos(identityDocument.livenessChecks);
        return instance;
    }
}
