package com.zentano.sdk.model.dao;

/**
 * Merchant settings that change how the verification flow behaves.
 */
public class MerchantFeaturesDAO {

    public boolean retryDossier;
    public boolean selfieWithIdentity;
    public boolean withNote;
    public String submitMethod;
    public String documentsFormat;
    public boolean expireDateMandatory;
    public boolean resubmit;
}
