/*
 * Maps a source of funds type between SourceFiatFundTypeDAO and Category by passing id, name,
 * description and employment status positionally, so both constructors must keep that parameter
 * order.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.SourceFiatFundTypeDAO;
import com.zentano.sdk.profile.Category;

public class SourceFiatFundTypeMapper extends AbstractDaoConverter<SourceFiatFundTypeDAO, Category> {

    @Override
    public Category toModel(SourceFiatFundTypeDAO fundTypeDAO) {
        if (fundTypeDAO == null) {
            return null;
        }

        return new Category(fundTypeDAO.id, fundTypeDAO.name, fundTypeDAO.description, fundTypeDAO.employmentStatus);
    }

    @Override
    public SourceFiatFundTypeDAO toDao(Category fundType) {
        if (fundType == null) {
            return null;
        }

        return new SourceFiatFundTypeDAO(fundType.id, fundType.name, fundType.description, fundType.employmentStatus);
    }

}
