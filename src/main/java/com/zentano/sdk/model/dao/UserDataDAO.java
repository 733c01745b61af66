/*
 * Data the user has already entered, one field per block; it has the same blocks as StageDataDAO
 * except the test, categorization and corporate fields.
 */
package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * The data the user has entered so far, block by block.
 */
public class UserDataDAO {

    public ResidenceDAO residence;
    public FullResidenceDAO fullResidence;
    public PhoneDAO phone;
    public IdentityDocumentDAO identityDocument;
    public IdentityDocumentDAO secondIdentityDocument;
    public AddressDocumentDAO addressDocument;
    /**
     * A list, so a user can have several social network profiles.
     */
    public List<SocialProfileDAO> socialNetworkProfiles;
    public SourceFiatFundDAO sourceOfFiatFunds;
    public SourceCryptoFundDAO sourceOfCryptoFunds;
    public WithdrawalDestinationDAO withdrawalDestination;
    public EmploymentDAO employment;
    public QuestionnaireDAO questionnaire;
    public DeclarationDAO declaration;
}
