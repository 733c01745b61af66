/*
 * Converts a whole user data record to SessionSnapshot and back by handing each section to its own
 * mapper, all but DeclarationMapper built with the ReferenceData given here. The two directions
 * mirror each other field for field. The social profile list is the one section that is reshaped:
 * it is a bare list on the record and is wrapped in a SocialForm on the snapshot.
 */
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

    /**
     * The lookup source handed to every section mapper except DeclarationMapper; it is set once in
     * the constructor.
     */
    private final ReferenceData service;

    /**
     * Package-private, so instances can be created only from inside com.zentano.sdk.mapping.
     */
    UserDataConverter(ReferenceData service) {
        this.service = service;
    }

    @Override
    public SessionSnapshot toEntity(UserDataDAO d) {
        if (d == null)
            return null;

        SessionSnapshot u = new SessionSnapshot();
        u.residence = new ResidenceMapper(service).toEntity(d.residence);
        u.fullResidence = new FullResidenceMapper(service).toEntity(d.fullResidence);
        u.phone = new PhoneMapper(service).toEntity(d.phone);
        // The same mapper class serves both identity documents and is told apart only by this
        // flag: false here, true for the second document.
        u.identityDocument = new IdentityDocumentMapper(service, false).toEntity(d.identityDocument);
        u.addressDocument = new AddressDocumentMapper(service).toEntity(d.addressDocument);
        List<DocumentRef> socialProfiles = new SocialProfileMapper(service).toEntities(d.socialNetworkProfiles);
        // socialProfiles is created only when at least one profile exists. A null or empty profile list
        // leaves it null.
        if(socialProfiles != null && !socialProfiles.isEmpty()) {
            u.socialProfiles = new SocialForm();
            // Profiles are added to the list that SocialForm creates, so this relies on profiles
            // being non-null right after construction.
            u.socialProfiles.profiles.addAll(socialProfiles);
        }
        u.sourceOfFiatFunds = new SourceFiatFundMapper(service).toEntity(d.sourceOfFiatFunds);
        u.sourceOfCryptoFunds = new SourceCryptoFundMapper(service).toEntity(d.sourceOfCryptoFunds);
        // Withdrawal uses this package's converter, whose item converter resolves destination
        // types through the same service.
        u.withdrawal = new WithdrawalDestinationConverter(service).toEntity(d.withdrawalDestination);
        u.secondDocument = new IdentityDocumentMapper(service, true).toEntity(d.secondIdentityDocument);
        u.employment = new EmploymentMapper(service).toEntity(d.employment);
        u.questionnaire = new QuestionnaireMapper(service).toEntity(d.questionnaire);
        u.declaration = new DeclarationMapper().toEntity(d.declaration);
        return u;
    }

    @Override
    public UserDataDAO toDao(SessionSnapshot u) {
        if (u == null)
            return null;

        // The fields mirror toEntity one for one, so a new section needs a line in both methods.
        UserDataDAO d = new UserDataDAO();
        d.residence = new ResidenceMapper(service).toDao(u.residence);
        d.fullResidence = new FullResidenceMapper(service).toDao(u.fullResidence);
        d.phone = new PhoneMapper(service).toDao(u.phone);
        d.identityDocument = new IdentityDocumentMapper(service, false).toDao(u.identityDocument);
        d.addressDocument = new AddressDocumentMapper(service).toDao(u.addressDocument);
        // Without socialProfiles, socialNetworkProfiles stays unset. An empty profiles list yields an
        // empty list.
        if(u.socialProfiles != null) {
            d.socialNetworkProfiles = new SocialProfileMapper(service).toDaos(u.socialProfiles.profiles);
        }
        d.sourceOfFiatFunds = new SourceFiatFundMapper(service).toDao(u.sourceOfFiatFunds);
        d.sourceOfCryptoFunds = new SourceCryptoFundMapper(service).toDao(u.sourceOfCryptoFunds);
        d.withdrawalDestination = new WithdrawalDestinationConverter(service).toDao(u.withdrawal);
        d.secondIdentityDocument = new IdentityDocumentMapper(service, true).toDao(u.secondDocument);
        d.employment = new EmploymentMapper(service).toDao(u.employment);
        d.questionnaire = new QuestionnaireMapper(service).toDao(u.questionnaire);
        d.declaration = new DeclarationMapper().toDao(u.declaration);
        return d;
    }
}
