/*
 * Maps one liveness action record to LivenessActionItem and back, translating the record's type
 * through LivenessActionType and its time through the item's order.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.LivenessActionItem;
import com.zentano.sdk.model.dao.LivenessResultDAO;
import com.zentano.sdk.model.enums.LivenessActionType;

/**
 * Конвертер для LivenessResult
 */
public class LivenessResultConverter extends AbstractDaoConverter<LivenessResultDAO, LivenessActionItem> {

    @Override
    public LivenessActionItem toEntity(LivenessResultDAO l) {
        if (l == null) {
            return null;
        }

        // The third constructor argument is null and the record's failReason is not read; time is
        // stored with setOrder and read back by getOrder in toDao.
        LivenessActionItem r = new LivenessActionItem(LivenessActionType.getById(l.type), l.result, null);
        r.setOrder(l.time);
        return r;
    }

    @Override
    public LivenessResultDAO toDao(LivenessActionItem r) {
        if (r == null) {
            return null;
        }

        LivenessResultDAO result = new LivenessResultDAO();
        result.result = r.isCompleted();
        // toDao needs a non-null action type. failReason is null whenever getFailReason() returns
        // null.
        result.type = r.getActionType().getId();
        result.time = r.getOrder();
        result.failReason = r.getFailReason() != null ? r.getFailReason().getValue() : null;

        return result;
    }
}
