/*
 * Serializable image reference with a path and optional label; the one-argument constructor sets
 * only path.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class DocumentImage implements Serializable {
    public String label;
    public String path;

    public DocumentImage() {}

    public DocumentImage(String path) {
        this.path = path;
    }
}
