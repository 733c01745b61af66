package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * A document to recognize: its kind, uploaded images and issuing country.
 */
public class RecognizeDocumentDAO {

    public String subTypeId;
    public List<String> images;
    public String issuingCountryId;
}
