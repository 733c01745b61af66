/*
 * Converts between ABTestingDAO and FeatureFlagHolder through the single liveness field, which
 * holds the flag's value and becomes a FeatureFlag through fromValue.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.ABTestingDAO;
import com.zentano.sdk.model.enums.FeatureFlag;
import com.zentano.sdk.profile.FeatureFlagHolder;

public class ABTestingMapper extends AbstractDaoConverter<ABTestingDAO, FeatureFlagHolder> {

    @Override
    public FeatureFlagHolder toModel(ABTestingDAO dao) {
        if (dao == null) {
            return null;
        }
        FeatureFlagHolder abTesting = new FeatureFlagHolder();
        abTesting.type = FeatureFlag.fromValue(dao.liveness);

        return abTesting;
    }

    @Override
    public ABTestingDAO toDao(FeatureFlagHolder abTesting) {
        if (abTesting == null) {
            return null;
        }
        ABTestingDAO dao = new ABTestingDAO();
        // type must be set; a holder with a null type throws here.
        dao.liveness = abTesting.type.getValue();

        return dao;
    }
}
