/*
 * Withdrawal form holding an enabled flag and a destination list, with BaseForm statuses recorded
 * under WITHDRAWAL_DESTINATIONS. copyFrom takes both values from another instance and tags that
 * one key with the given method; applyFieldUpdates resets both when that key is listed.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail;

import java.util.List;

public class WithdrawalState extends BaseForm {
    public boolean withdrawalEnabled;
    public List<WithdrawalDestination> destinations;

    public WithdrawalState() { }

    public void copyFrom(WithdrawalState withdrawalData, CaptureMethod captureMethod) {
        if(withdrawalData == null) return;
        withdrawalEnabled = withdrawalData.withdrawalEnabled;
        // The list is shared by reference, not copied, so both instances see later changes to it.
        destinations = withdrawalData.destinations;
        putStatus(FieldDetail.FieldType.WITHDRAWAL_DESTINATIONS, captureMethod);
    }

    public void applyFieldUpdates(FieldChangeSet fieldsSet) {
        if(fieldsSet == null) return;
        for(FieldUpdate fieldUpdate : fieldsSet.changes) {
            clearStatus(fieldUpdate.field);
            if(fieldUpdate.field == FieldDetail.FieldType.WITHDRAWAL_DESTINATIONS) {
                destinations = null;
                withdrawalEnabled = false;
                // Returns at once, so statuses of updates listed after this one stay uncleared.
                return;
            }
        }
    }

}
