/*
 * Copies a crypto fund type's id, name and description field for field between the stored form and
 * the model, and maps null to null in both directions.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.CryptoFundType;
import com.zentano.sdk.model.dao.SourceCryptoFundTypeDAO;

public class CryptoFundTypeMapper extends AbstractDaoConverter<SourceCryptoFundTypeDAO, CryptoFundType> {

    @Override
    public CryptoFundType toModel(SourceCryptoFundTypeDAO dao) {
        if (dao == null) return null;
        return new CryptoFundType(dao.id, dao.name, dao.description);
    }

    @Override
    public SourceCryptoFundTypeDAO toDao(CryptoFundType entity) {
        if (entity == null) return null;
        return new SourceCryptoFundTypeDAO(entity.id, entity.name, entity.description);
    }
}
