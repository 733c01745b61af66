/*
 * Holds a required flag and checks that a value is present; the Builder turns the flag on through
 * markRequired.
 */
package com.zentano.sdk.validation;

public class RequiredValidator {
    private boolean required;

    public RequiredValidator(boolean required) {
        this.required = required;
    }


    public boolean isRequired() {
        return required;
    }

    /**
     * The outcome depends only on value and disregardRequired: any non-null value passes, and null
     * gives FIELD_REQUIRED unless disregardRequired is true.
     */
    public ValidationError validate(Object value, boolean disregardRequired){
        if(value == null && !disregardRequired) {
            return ValidationError.FIELD_REQUIRED;
        }
        return null;
    }

    public static class Builder {
        private boolean required;

        public RequiredValidator build() {
            return new RequiredValidator(required);
        }

        public Builder markRequired() {
            this.required = true;
            return this;
        }
    }


}
