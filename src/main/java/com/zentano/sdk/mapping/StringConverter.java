package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.DocumentImage;

/**
 * Wraps a path string as a DocumentImage and unwraps it through path.
 */
public class StringConverter extends AbstractDaoConverter<String, DocumentImage> {
    @Override
    public DocumentImage toEntity(String b) {
        if (b == null)
            return null;

        return new DocumentImage(b);
    }

    @Override
    public String toDao(DocumentImage b) {
        if (b == null)
            return null;

        return b.path;
    }
}
