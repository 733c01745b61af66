/*
 * Converts one crypto fund source between its stored form and a Choice. The stored type id is
 * resolved to a CryptoFundType through the reference data, and the free-text detail is carried as
 * the label.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Choice;
import com.zentano.sdk.profile.CryptoFundType;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.CryptoFundItemDAONew;

public class CryptoFundItemMapper extends AbstractDaoConverter<CryptoFundItemDAONew, Choice> {

    private ReferenceData dictionary;

    public CryptoFundItemMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public Choice toModel(CryptoFundItemDAONew dao) {
        if (dao == null) return null;
        CryptoFundType type = dictionary.findCryptoFundType(dao.type);
        Choice entity = new Choice(type);
        entity.label = dao.detailed;
        return entity;
    }

    @Override
    public CryptoFundItemDAONew toDao(Choice entity) {
        if (entity == null) return null;
        CryptoFundItemDAONew dao = new CryptoFundItemDAONew();
        // Only the option's id is stored back. A Choice whose option is null throws
        // NullPointerException here.
        dao.type = entity.option.id;
        dao.detailed = entity.label;
        return dao;
    }
}
