/*
 * Builds the stage data sent for a session by handing each section of SessionState to its own
 * mapper or converter. Each result is stored in the matching StageDataDAO field. Every mapper that
 * needs lookups gets the same ReferenceData that was passed to this class.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.StageDataDAO;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.SocialForm;

public class StageDataMapper extends AbstractDaoConverter<StageDataDAO, SessionState> {

    private final ReferenceData factory;

    public StageDataMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public SessionState toModel(StageDataDAO stageDataDAO) {
        if (stageDataDAO == null) {
            return null;
        }

        return new SessionState(); // not implemented
    }

    @Override
    public StageDataDAO toDao(SessionState sessionState) {
        if (sessionState == null) {
            return null;
        }

        // FullResidenceMapper, IdentityDocumentMapper, AddressDocumentMapper and
        // SourceFiatFundMapper return null for a null section, so an unfilled section becomes a
        // null DAO field.
        StageDataDAO instance = new StageDataDAO();
        instance.residence = new ResidenceMapper(factory).toDao(sessionState.residence);
        instance.fullResidence = new FullResidenceMapper(factory).toDao(sessionState.fullResidence);
        instance.phone = new PhoneMapper(factory).toDao(sessionState.phone);
        // The flag only affects toModel, so it does not change the output here; the first document
        // takes false and the second takes true.
        instance.identityDocument = new IdentityDocumentMapper(factory, false).toDao(sessionState.identityDocument);
        instance.addressDocument = new AddressDocumentMapper(factory).toDao(sessionState.addressDocument);
        SocialForm socialNetworkProfiles = sessionState.socialProfiles;
        // socialProfiles is checked first because its profiles list is read from it; with no
        // social section, socialNetworkProfiles keeps the DAO's default.
        if (socialNetworkProfiles != null) {
            instance.socialNetworkProfiles = new SocialProfileMapper(factory).toDaos(socialNetworkProfiles.profiles);
        }
        instance.employment = new EmploymentMapper(factory).toDao(sessionState.employment);
        instance.secondIdentityDocument = new IdentityDocumentMapper(factory, true).toDao(sessionState.secondDocument);
        instance.sourceOfFiatFunds = new SourceFiatFundMapper(factory).toDao(sessionState.sourceOfFiatFunds);
        instance.sourceOfCryptoFunds = new SourceCryptoFundMapper(factory).toDao(sessionState.sourceOfCryptoFunds);
        instance.withdrawalDestination = new WithdrawalDestinationConverter(factory).toDao(sessionState.withdrawal);
        instance.questionnaire = new QuestionnaireMapper(factory).toDao(sessionState.questionnaire);
        instance.declaration = new DeclarationMapper().toDao(sessionState.declaration);
        instance.appropriatenessTest = new AnswersMapConverter().toDao(sessionState.appropriatenessTest);
        instance.clientCategorization = new AnswersMapConverter().toDao(sessionState.clientCategorization);
        instance.corporate = new CorporateConverter().toDao(sessionState.corporate);
        return instance;
    }
}
