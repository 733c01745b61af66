/*
 * Converts a phone number, copying code and number and resolving the stored country code to a
 * Country through the reference data.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.PhoneDAO;

public class PhoneMapper extends AbstractDaoConverter<PhoneDAO, PhoneInfo> {

    private final ReferenceData dictionary;

    public PhoneMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public PhoneInfo toModel(PhoneDAO dao) {
        if (dao == null) return null;
        PhoneInfo entity = new PhoneInfo();
        entity.phoneCode = dao.code;
        entity.phoneNumber = dao.number;
        entity.phoneCountry = dictionary.findCountry(dao.country);
        return entity;
    }

    @Override
    public PhoneDAO toDao(PhoneInfo entity) {
        if (entity == null) return null;
        PhoneDAO dao = new PhoneDAO();
        dao.code = entity.phoneCode;
        dao.number = entity.phoneNumber;
        // Without a country, the DAO's country field is not assigned and keeps the value a new
        // PhoneDAO starts with. toModel later passes that value to findCountry.
        if (entity.phoneCountry != null) {
            dao.country = entity.phoneCountry.code;
        }
        return dao;
    }
}
