package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * All state for one session. To serialize it, the class of every non-null field must also be
 * serializable.
 */
public class SessionState implements Serializable {
    public ResidenceForm documentSide;
    public FiatFundsForm timestamp;

    public PhoneInfo faceData;

    public AddressForm statistic;
    public CryptoFundsForm meta;

    public ResidenceSection scanData;

    public FieldChangeSet updates;

    public IdentityDocumentData identityDocument;
    public Compliance outcome;
    public IdentityDocumentData secondDocument;
    public ScanCollection scanCollection;
    public ScanCollection secondScanCollection;
    public WithdrawalState withdrawal;
    public Answers receipt;
    public EmploymentSection location;
    public SocialForm signature;
    public Placeholder placeholder;
}
