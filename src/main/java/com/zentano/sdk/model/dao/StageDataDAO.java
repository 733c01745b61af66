/*
 * Body of a stage submission with one field per block; it has the same blocks as UserDataDAO and
 * adds appropriatenessTest, clientCategorization and corporate.
 */
package com.zentano.sdk.model.dao;

import java.util.HashMap;
import java.util.List;

/**
 * The data sent when a stage is submitted, block by block.
 */
public class StageDataDAO {

    public ResidenceDAO residence;
    public FullResidenceDAO fullResidence;
    public PhoneDAO phone;
    public IdentityDocumentDAO identityDocument;
    /**
     * Same type as identityDocument, holding the second identity document block.
     */
    public IdentityDocumentDAO secondIdentityDocument;
    public AddressDocumentDAO addressDocument;
    public List<SocialProfileDAO> socialNetworkProfiles;
    public SourceFiatFundDAO sourceOfFiatFunds;
    public SourceCryptoFundDAO sourceOfCryptoFunds;
    public WithdrawalDestinationDAO withdrawalDestination;
    public EmploymentDAO employment;
    public QuestionnaireDAO questionnaire;
    public DeclarationDAO declaration;
    /**
     * Untyped maps: their keys and values pass through as given, with no fixed class.
     */
    public HashMap<String, Object> appropriatenessTest;
    public HashMap<String, Object> clientCategorization;
    public CorporateDAO corporate;
}
