/*
 * Collects social profile links and records, per network kind, the capture method that supplied
 * them.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.SocialNetwork;

import java.util.ArrayList;
import java.util.List;

public class SocialForm extends BaseForm {

    /**
     * Starts empty so copyFrom can append to it directly.
     */
    public List<DocumentRef> profiles = new ArrayList<>();

    public SocialForm() {
    }

    public void copyFrom(SocialForm other, CaptureMethod source) {
        if (other == null) {
            return;
        }
        // Non-null refs from the other form are appended without a duplicate check, so repeated
        // copies add the same refs again.
        for (DocumentRef p : other.profiles) {
            if (p != null) {
                profiles.add(p);
                SocialNetwork sn = p.network.getNetwork();
                if (sn != null) {
                    // Only the five listed networks map to a field type; any other network yields
                    // null and no status is recorded. Several refs on one network share a single
                    // status key.
                    FieldType btType = switch (sn) {
                        case TWITTER -> FieldType.SOCIAL_TWITTER;
                        case LINKEDIN -> FieldType.SOCIAL_LINKEDIN;
                        case FACEBOOK -> FieldType.SOCIAL_FACEBOOK;
                        case WEBSITE -> FieldType.SOCIAL_WEBSITE;
                        case OTHER -> FieldType.SOCIAL_OTHER;
                        default -> null;
                    };

                    if(btType != null) {
                        putStatus(btType, source);
                    }
                }
            }
        }
    }

    public void applyChanges(FieldChangeSet changes) {
        if (changes == null || changes.changes == null) {
            return;
        }
        for (FieldUpdate m : changes.changes) {
            clearStatus(m.field);
            switch (m.field) {
            }
        }
    }
}
