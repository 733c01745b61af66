package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * A proof-of-address document with its pages and the address it shows.
 */
public class AddressDocumentDAO {

    public String typeId;
    public String subTypeId;
    public List<String> images;
    public String subTypeDetailed;
    public AddressDAO address;
}
