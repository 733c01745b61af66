/*
 * Converts the list of detailed crypto fund sources one item at a time with CryptoFundItemMapper,
 * passing along the reference data that resolves each item's type. A null list stays null on
 * either side, while an empty list becomes a new empty list.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Choice;
import com.zentano.sdk.profile.CryptoFundsForm;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.CryptoFundItemDAONew;
import com.zentano.sdk.model.dao.SourceCryptoFundDAO;

import java.util.ArrayList;

public class SourceCryptoFundMapper extends AbstractDaoConverter<SourceCryptoFundDAO, CryptoFundsForm> {
    private final ReferenceData dictionary;

    public SourceCryptoFundMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public CryptoFundsForm toModel(SourceCryptoFundDAO dao) {
        if (dao == null) return null;
        CryptoFundsForm entity = new CryptoFundsForm();
        if (dao.detailedSources != null) {
            entity.sources = new ArrayList<>();
            for(CryptoFundItemDAONew item : dao.detailedSources) {
                // A new item mapper is built for each element. A null element maps to a null
                // Choice that is still added, so list positions are kept.
                Choice m = new CryptoFundItemMapper(dictionary).toModel(item);
                entity.sources.add(m);
            }
        }
        return entity;
    }

    @Override
    public SourceCryptoFundDAO toDao(CryptoFundsForm entity) {
        if (entity == null) return null;
        SourceCryptoFundDAO dao = new SourceCryptoFundDAO();
        if (entity.sources != null) {
            dao.detailedSources = new ArrayList<>();
            for (Choice item : entity.sources) {
                dao.detailedSources.add(new CryptoFundItemMapper(dictionary).toDao(item));
            }
        }
        return dao;
    }
}
