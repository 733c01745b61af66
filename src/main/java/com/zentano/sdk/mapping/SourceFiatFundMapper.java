/*
 * Converts the fiat funds section between SourceFiatFundDAO and FiatFundsForm. Each source item
 * goes through FiatFundItemMapper. Monthly income is resolved by ReferenceData on the way in and
 * written back as its id on the way out.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.FiatFundItemDAONew;
import com.zentano.sdk.model.dao.SourceFiatFundDAO;
import com.zentano.sdk.profile.FiatFundsForm;
import com.zentano.sdk.profile.ProfileSection;
import com.zentano.sdk.profile.ReferenceData;

import java.util.ArrayList;

public class SourceFiatFundMapper extends AbstractDaoConverter<SourceFiatFundDAO, FiatFundsForm> {

    private final ReferenceData factory;

    public SourceFiatFundMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public FiatFundsForm toModel(SourceFiatFundDAO sourceFiatFundDAO) {
        if (sourceFiatFundDAO == null) {
            return null;
        }

        FiatFundsForm instance = new FiatFundsForm();

        // A null source list leaves fundsSources null rather than empty; a new FiatFundItemMapper
        // is built per item, and items keep their order.
        if (sourceFiatFundDAO.sources != null) {
            instance.fundsSources = new ArrayList<>();
            for (FiatFundItemDAONew item : sourceFiatFundDAO.sources) {
                instance.fundsSources.add(new FiatFundItemMapper(factory).toModel(item));
            }
        }

        instance.monthlyIncome = factory.findMonthlyIncome(sourceFiatFundDAO.monthlyIncome);
        return instance;
    }

    @Override
    public SourceFiatFundDAO toDao(FiatFundsForm sourceFiatFundForm) {
        if (sourceFiatFundForm == null) {
            return null;
        }

        SourceFiatFundDAO instance = new SourceFiatFundDAO();

        // Mirrors toModel: a null fundsSources leaves sources null.
        if (sourceFiatFundForm.fundsSources != null) {
            instance.sources = new ArrayList<>();
            for (ProfileSection item : sourceFiatFundForm.fundsSources) {
                instance.sources.add(new FiatFundItemMapper(factory).toDao(item));
            }
        }

        // monthlyIncome must be set; a form without it throws here.
        instance.monthlyIncome = sourceFiatFundForm.monthlyIncome.id;
        return instance;
    }
}
