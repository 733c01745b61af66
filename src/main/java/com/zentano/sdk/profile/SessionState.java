/*
 * Serializable container for one session's form sections: residence, phone, address, identity and
 * second document, funds sources, withdrawal, declaration, employment, social profiles,
 * questionnaire, two ScanCollection tests, a corporate Placeholder, and the FieldChangeSet
 * updates. All fields are public and start null.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class SessionState implements Serializable {
    public ResidenceForm fullResidence;
    public FiatFundsForm sourceOfFiatFunds;

    public PhoneInfo phone;

    public AddressForm addressDocument;
    public CryptoFundsForm sourceOfCryptoFunds;

    public ResidenceSection residence;

    public FieldChangeSet updates;

    public IdentityDocumentData identityDocument;
    public Compliance questionnaire;
    public IdentityDocumentData secondDocument;
    public ScanCollection appropriatenessTest;
    public ScanCollection clientCategorization;
    public WithdrawalState withdrawal;
    public Answers declaration;
    public EmploymentSection employment;
    public SocialForm socialProfiles;
    public Placeholder corporate;
}
