/*
 * Maps a finance document sub type between its DAO and Attribute, with the DAO id becoming the key
 * and the DAO name becoming the value.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.FinanceDocumentSubTypeDAO;
import com.zentano.sdk.profile.Attribute;

public class FinanceDocumentSubTypeMapper extends AbstractDaoConverter<FinanceDocumentSubTypeDAO, Attribute> {

    @Override
    public Attribute toModel(FinanceDocumentSubTypeDAO financeDocumentSubTypeDAO) {
        if (financeDocumentSubTypeDAO == null) {
            return null;
        }
        Attribute instance = new Attribute(financeDocumentSubTypeDAO.id, financeDocumentSubTypeDAO.name);
        // name is stored as value too, so toDao can rebuild the DAO from key and value alone.
        instance.value = financeDocumentSubTypeDAO.name;
        return instance;
    }

    @Override
    public FinanceDocumentSubTypeDAO toDao(Attribute financeDocumentSubType) {
        if (financeDocumentSubType == null) {
            return null;
        }

        return new FinanceDocumentSubTypeDAO(financeDocumentSubType.key, financeDocumentSubType.value);
    }

}
