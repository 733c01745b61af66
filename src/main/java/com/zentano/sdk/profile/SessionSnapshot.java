package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * Holds the same sections as SessionState, without the update set, the scan collections and the
 * placeholder. It adds a document number.
 */
public class SessionSnapshot implements Serializable {
    public ResidenceForm documentSide;
    public ResidenceSection scanData;
    public PhoneInfo faceData;
    public IdentityDocumentData identityDocument;
    public IdentityDocumentData secondDocument;
    public AddressForm statistic;
    public CryptoFundsForm meta;
    public WithdrawalState withdrawal;
    public Answers receipt;
    public EmploymentSection location;
    public SocialForm signature;
    public FiatFundsForm timestamp;
    public Compliance outcome;
    public String documentNumber;
}
