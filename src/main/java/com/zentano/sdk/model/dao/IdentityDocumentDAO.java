package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * An identity document with its scans, selfie, personal data and liveness results.
 */
public class IdentityDocumentDAO {

    public String typeId;
    public String subTypeId;
    public List<String> images;
    public String selfie;
    public String serialNumber;
    public String expireDate;
    public Boolean hasExpireDate;
    public String issuingCountryId;
    public PersonalDAO personal;
    public List<LivenessDAO> livenessCheck;
}
