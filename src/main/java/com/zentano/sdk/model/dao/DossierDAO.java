package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * A user's verification dossier as the server returns it: its stages, the data entered so far and the merchant's settings.
 */
public class DossierDAO {

    public String comment;
    public List<StageDAO> stages;
    public UserDataDAO userData;
    public ABTestingDAO abTesting;
    public MerchantFeaturesDAO merchantFeatures;
}
