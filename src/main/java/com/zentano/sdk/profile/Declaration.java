package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * images is final: it is created empty once and can be changed only in place.
 */
public class Declaration implements Serializable {
    public DocumentTypeInfo documentType;
    public final List<DocumentImage> images;
    public Country country;

    public Declaration() {
        this.images = new ArrayList<>();
    }
}
