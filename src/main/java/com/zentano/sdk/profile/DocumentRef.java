package com.zentano.sdk.profile;

import java.io.Serializable;

public class DocumentRef implements Serializable {

    public String code;
    public String title;

    public final SocialProfile source;

    public DocumentRef(SocialProfile source) {
        this.source = source;
    }

    /**
     * Only source and title decide equality, so refs differing just in code are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentRef)) return false;

        DocumentRef that = (DocumentRef) o;

        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        return title != null ? title.equals(that.title) : that.title == null;
    }

    @Override
    public int hashCode() {
        int result = source != null ? source.hashCode() : 0;
        // A null field contributes 0, matching the null handling in equals.
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
