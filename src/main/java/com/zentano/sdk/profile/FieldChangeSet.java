/*
 * Bundles a description with an ordered list of field updates, which the form sections read to
 * decide which values and statuses to clear.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FieldChangeSet implements Serializable {
    public String description;
    public List<FieldUpdate> changes;

    /**
     * Returns true as soon as any update's field is among the given types; with no types given, it
     * returns false.
     */
    public boolean containsAny(FieldType... fields) {
        final List<FieldType> list = Arrays.asList( fields );
        for (FieldUpdate update : changes) {
            if (list.contains( update.field )) {
                return true;
            }
        }
        return false;
    }
}
