/*
 * Validates text as a web address with Android's Patterns.WEB_URL. It reuses FieldValidator's rule
 * storage only for the length limit, the required flag and the type bits. The constructor is
 * private, so instances come from the Builder.
 */
package com.zentano.sdk.validation;

import android.util.Patterns;

public class UrlValidator extends FieldValidator {

    @Override
    public ValidationError validate(String text, boolean disregardRequired) {
        if (text == null || text.isEmpty()) {
            if (!disregardRequired && isRequired()) {
                return ValidationError.FIELD_REQUIRED;
            }
            return null;
        }

        // A negative max length (-1) means no limit. An over-long URL reports URL_PATTERN_MISMATCH rather
        // than FIELD_TOO_LONG.
        if (getMaxLength() >= 0 && text.length() > getMaxLength()) {
            return ValidationError.URL_PATTERN_MISMATCH;
        }

        String urlSuffix = (!text.startsWith("http://") && !text.startsWith("https://")) ? "http://" + text : text;

        if (!Patterns.WEB_URL.matcher(urlSuffix).matches()) {
            return ValidationError.URL_PATTERN_MISMATCH;
        }
        return null;
    }

    private UrlValidator(int maxLength, boolean required) {
        FieldRules config = new FieldRules();
        config.minLength = -1;
        config.maxLength = maxLength;
        config.allowedChars = "";
        config.symbolsAllowed = true;
        config.required = required;
        configure(config);
        // configure overwrites type, so the extra bits must be ORed in after it; with these rules
        // configure yields 0x01, which gives 0xD1.
        this.type = type | 0x000000D0;
    }

    public static class Builder {
        private boolean required;
        private int maxLength = -1;

        public Builder withMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public UrlValidator build() {
            return new UrlValidator(maxLength, required);
        }
    }
}
