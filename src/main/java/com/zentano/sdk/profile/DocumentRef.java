/*
 * Links a social network to a URL, with an optional detailed network name; the network is fixed at
 * construction.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class DocumentRef implements Serializable {

    public String networkNameDetailed;
    public String url;

    public final SocialProfile network;

    public DocumentRef(SocialProfile network) {
        this.network = network;
    }

    /**
     * Only network and url decide equality, so refs differing just in networkNameDetailed are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentRef)) return false;

        DocumentRef that = (DocumentRef) o;

        if (network != null ? !network.equals(that.network) : that.network != null) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal refs hash alike; a null field
        // adds 0, so a null network and null url give 0.
        int result = network != null ? network.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
