/*
 * Counts completed or failed liveness steps, either anywhere in the list or only in unbroken runs.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

import com.zentano.sdk.profile.LivenessActionItem;

import java.util.Iterator;
import java.util.List;

public class LivenessUtils {

    /**
     * Counts matches in any position and returns at the second one, so [true, false, true] with
     * matching true gives true; an empty list gives false.
     */
    public static boolean hasTwoMatching(List<LivenessActionItem> actions, boolean matching) {
        int count = 0;
        for (LivenessActionItem item : actions) {
            if (item.isCompleted() == matching) {
                count = count + 1;
            }
            if (count == 2) {
                return true;
            }
        }
        return false;
    }

    // True once two items with the given state follow each other directly
    public static boolean hasTwoConsecutive(List<LivenessActionItem> actions, boolean matching) {
        int count = 0;
        for (LivenessActionItem item : actions) {
            if (item.isCompleted() == matching) {
                count += 1;
            } else {
                // A non-matching item breaks the run, so [false, true, false] with matching false
                // never reaches 2.
                count = 0;
            }
            if (count == 2) {
                return true;
            }
        }
        return false;
    }
}
