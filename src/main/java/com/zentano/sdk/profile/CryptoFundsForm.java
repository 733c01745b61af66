/*
 * Holds whether the user has crypto sources and the chosen list, both covered by the single status
 * SOURCE_OF_CRYPTO_FUNDS.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;

import java.util.List;

public class CryptoFundsForm extends BaseForm {

    public boolean hasCryptoSource;
    public List<Choice> sources;

    public void copyFrom(CryptoFundsForm other, CaptureMethod source) {
        if (other == null) {
            return;
        }

        this.hasCryptoSource = other.hasCryptoSource;
        // The list is shared with the other form by reference.
        this.sources = other.sources;

        putStatus(FieldType.SOURCE_OF_CRYPTO_FUNDS, source);
    }

    public void applyChanges(FieldChangeSet changes) {
        if (changes == null || changes.changes == null) {
            return;
        }
        for (FieldUpdate m : changes.changes) {
            clearStatus(m.field);
            // Clearing this one field resets both the list and the flag; any other field type only
            // loses its status.
            if (m.field == FieldType.SOURCE_OF_CRYPTO_FUNDS) {
                this.sources = null;
                this.hasCryptoSource = false;
            }
        }
    }
}
