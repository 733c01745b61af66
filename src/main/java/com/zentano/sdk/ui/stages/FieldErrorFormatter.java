/*
 * Builds a field error message from the ValidationError constant's name plus its arguments; the
 * field type does not change the text.
 */
package com.zentano.sdk.ui.stages;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.validation.ValidationError;

import java.util.Locale;

/**
 * Turns a validation error of a field into the message shown under the field.
 */
public class FieldErrorFormatter {

    public static CharSequence formatError(FieldType field, ValidationError error) {
        if (error == null) return null;
        // Example: a constant MIN_LENGTH with args 2 and 5 becomes "min length", then "Min length
        // (2, 5)".
        String text = error.name().replace('_', ' ').toLowerCase(Locale.US);
        StringBuilder message = new StringBuilder(Character.toUpperCase(text.charAt(0)) + text.substring(1));
        if (error.args != null && error.args.length > 0) {
            message.append(" (");
            for (int i = 0; i < error.args.length; i++) {
                if (i > 0) message.append(", ");
                message.append(error.args[i]);
            }
            message.append(')');
        }
        return message;
    }
}
