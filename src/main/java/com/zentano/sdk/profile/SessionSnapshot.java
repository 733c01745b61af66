package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * Holds the same sections as SessionState, without the update set, the appropriateness test, the
 * client categorization and the corporate section. It adds the user's email.
 */
public class SessionSnapshot implements Serializable {
    public ResidenceForm fullResidence;
    public ResidenceSection residence;
    public PhoneInfo phone;
    public IdentityDocumentData identityDocument;
    public IdentityDocumentData secondDocument;
    public AddressForm addressDocument;
    public CryptoFundsForm sourceOfCryptoFunds;
    public WithdrawalState withdrawal;
    public Answers declaration;
    public EmploymentSection employment;
    public SocialForm socialProfiles;
    public FiatFundsForm sourceOfFiatFunds;
    public Compliance questionnaire;
    public String userEmail;
}
