/*
 * Checks a Calendar value against optional lower and upper bounds, with a required flag that
 * governs null input. The Builder collects the bounds and the flag and passes them to the
 * constructor. A null bound skips that check, so a validator with neither bound only reports
 * missing values.
 */
package com.zentano.sdk.validation;

import com.zentano.sdk.util.CalendarUtils;

import java.util.Calendar;

public class DateRangeValidator {
    private Calendar minDate;
    private Calendar maxDate;
    private boolean required;

    public DateRangeValidator(Calendar minDate, Calendar maxDate, boolean required) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.required = required;
    }

    public Calendar getMaxDate() {
        return maxDate;
    }

    public Calendar getMinDate() {
        return minDate;
    }

    public boolean isRequired() {
        return required;
    }


    /**
     * Null input gives FIELD_REQUIRED only when the field is required and disregardRequired is
     * false. The lower bound is tested before the upper one, so a value that fails both reports
     * DATE_LESS_MIN.
     */
    public ValidationError validate(Calendar text, boolean disregardRequired) {
        if (text == null) {
            if (!disregardRequired && isRequired()) {
                return ValidationError.FIELD_REQUIRED;
            }
            return null;
        }

        if (minDate != null) {
            if (CalendarUtils.isBefore(text, minDate)) {
                ValidationError error = ValidationError.DATE_LESS_MIN;
                // args holds the current year minus the minimum's year, which is a year count
                // only: a minimum a hundred years back gives 100, and one later in the current
                // year gives 0.
                error.args = new Integer[]{Calendar.getInstance().get(Calendar.YEAR) - minDate.get(Calendar.YEAR)};
                return error;
            }
        }

        if (maxDate != null) {
            if (CalendarUtils.isAfter(text, maxDate)) {
                return ValidationError.DATE_MORE_MAX;
            }
        }
        return null;
    }

    public static class Builder {
        private Calendar minDate;
        private Calendar maxDate;
        private boolean required;

        public Builder setMaxDate(Calendar maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setMinDate(Calendar minDate) {
            this.minDate = minDate;
            return this;
        }

        public DateRangeValidator build() {
            return new DateRangeValidator(minDate, maxDate, required);
        }

        public Builder markRequired() {
            this.required = true;
            return this;
        }
    }


}
