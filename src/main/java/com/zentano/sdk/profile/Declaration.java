package com.zentano.sdk.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * answers is final: it is created empty once and can be changed only in place.
 */
public class Declaration implements Serializable {
    public DocumentTypeInfo documentType;
    public final List<DocumentImage> answers;
    public Country country;

    public Declaration() {
        this.answers = new ArrayList<>();
    }
}
