package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionSnapshot;
import com.zentano.sdk.profile.SocialForm;
import com.zentano.sdk.model.dao.UserDataDAO;

import java.util.List;

/**
 * Конвертер для UserData
 */
public class UserDataConverter extends AbstractDaoConverter<UserDataDAO, SessionSnapshot> {

    private final ReferenceData service;

    /**
     * Package-private constructor, so instances can only be created inside this package.
     */
    UserDataConverter(ReferenceData service) {
        this.service = service;
    }

    @Override
    public SessionSnapshot toEntity(UserDataDAO d) {
        if (d == null)
            return null;

        SessionSnapshot u = new SessionSnapshot();
        // Each DAO section maps to a snapshot field with a different name, such as residence to
        // scanData and phone to faceData. toDao must mirror every pair.
        u.scanData = new ResidenceMapper(service).toEntity(d.residence);
        u.documentSide = new FullResidenceMapper(service).toEntity(d.fullResidence);
        u.faceData = new PhoneMapper(service).toEntity(d.phone);
        // false is used for identityDocument and true for secondIdentityDocument, both here and in
        // toDao.
        u.identityDocument = new IdentityDocumentMapper(service, false).toEntity(d.identityDocument);
        u.statistic = new AddressDocumentMapper(service).toEntity(d.addressDocument);
        List<DocumentRef> socialProfiles = new SocialProfileMapper(service).toEntities(d.socialNetworkProfiles);
        // signature is created only when at least one profile exists. A null or empty profile list
        // leaves it null.
        if(socialProfiles != null && !socialProfiles.isEmpty()) {
            u.signature = new SocialForm();
            u.signature.profiles.addAll(socialProfiles);
        }
        u.timestamp = new SourceFiatFundMapper(service).toEntity(d.sourceOfFiatFunds);
        u.meta = new SourceCryptoFundMapper(service).toEntity(d.sourceOfCryptoFunds);
        u.withdrawal = new WithdrawalDestinationConverter(service).toEntity(d.withdrawalDestination);
        u.secondDocument = new IdentityDocumentMapper(service, true).toEntity(d.secondIdentityDocument);
        u.location = new EmploymentMapper(service).toEntity(d.employment);
        u.outcome = new QuestionnaireMapper(service).toEntity(d.questionnaire);
        // DeclarationMapper is the only mapper built without reference data.
        u.receipt = new DeclarationMapper().toEntity(d.declaration);
        return u;
    }

    @Override
    public UserDataDAO toDao(SessionSnapshot u) {
        if (u == null)
            return null;

        UserDataDAO d = new UserDataDAO();
        d.residence = new ResidenceMapper(service).toDao(u.scanData);
        d.fullResidence = new FullResidenceMapper(service).toDao(u.documentSide);
        d.phone = new PhoneMapper(service).toDao(u.faceData);
        d.identityDocument = new IdentityDocumentMapper(service, false).toDao(u.identityDocument);
        d.addressDocument = new AddressDocumentMapper(service).toDao(u.statistic);
        // Without a signature, socialNetworkProfiles stays unset. An empty profiles list yields an
        // empty list.
        if(u.signature != null) {
            d.socialNetworkProfiles = new SocialProfileMapper(service).toDaos(u.signature.profiles);
        }
        d.sourceOfFiatFunds = new SourceFiatFundMapper(service).toDao(u.timestamp);
        d.sourceOfCryptoFunds = new SourceCryptoFundMapper(service).toDao(u.meta);
        d.withdrawalDestination = new WithdrawalDestinationConverter(service).toDao(u.withdrawal);
        d.secondIdentityDocument = new IdentityDocumentMapper(service, true).toDao(u.secondDocument);
        d.employment = new EmploymentMapper(service).toDao(u.location);
        d.questionnaire = new QuestionnaireMapper(service).toDao(u.outcome);
        d.declaration = new DeclarationMapper().toDao(u.receipt);
        return d;
    }
}
