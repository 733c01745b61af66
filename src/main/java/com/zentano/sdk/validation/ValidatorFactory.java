/*
 * Supplies ready-made validators through static methods, and each call builds a new instance. The
 * RequiredValidator methods all mark the field required. The FieldValidator methods chain Builder
 * settings, so the accepted chars, length limits and required flag follow from
 * FieldValidator.build and configure. The date methods compute their bounds from the current time
 * when called, so a kept instance keeps those bounds.
 */
package com.zentano.sdk.validation;

import com.zentano.sdk.model.enums.Country2;
import com.zentano.sdk.util.CalendarUtils;

import java.util.Calendar;

public class ValidatorFactory {

    /**
     * Every RequiredValidator method in this class builds the same required validator; only the
     * method name tells them apart.
     */
    public static RequiredValidator requiredCode() {
        return new RequiredValidator.Builder().markRequired().build();
    }

    public static RequiredValidator requiredTitle() {
        return new RequiredValidator.Builder().markRequired().build();
    }

    public static RequiredValidator requiredLabel() {
        return new RequiredValidator.Builder().markRequired().build();
    }

    /**
     * withPrefixChars("") enables digits with no extra chars while letters stay off, so only
     * digits pass, from 5 to 15 of them; withTrimmed makes isRequired true here.
     */
    public static FieldValidator shortCodeValidator() {
        return new FieldValidator.Builder()
                .withMinLength(5)
                .withMaxLength(15)
                .withPrefixChars("")
                .withTrimmed()
                .build();
    }

    /**
     * Exactly seven digits: "12345678" gives FIELD_TOO_LONG and "12a4567" gives
     * NOT_ALLOWED_CHARACTERS.
     */
    public static FieldValidator shortNumberValidator() {
        return new FieldValidator.Builder()
                .withMinLength(7)
                .withMaxLength(7)
                .withPrefixChars("")
                .withTrimmed()
                .build();
    }

    /**
     * Accepts 3 to 128 chars: letters (ASCII and U+0400 to U+04FF), digits, and the normalized
     * list of backslash, slash, hyphen, dot, backtick, both curly quotes, apostrophe, comma, pipe
     * and a blank. withAllowedChars is the call that enables letters, and type becomes 0x800B0.
     * fullName, textWithSymbolsAlt, companyName, referenceText, referenceTextAlt, emailOrPhone,
     * labelWithSymbols, titleWithSymbols and captionWithSymbols yield equal rules.
     */
    public static FieldValidator textWithSymbols() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withAllowedChars("\\ / - . ` ‘ ’ ' , | space")
                .withDigits()
                .withTrimmed()
                .build();
    }


    public static FieldValidator fullName() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withAllowedChars("\\ / - . ` ‘ ’ ' , | space")
                .withDigits()
                .withTrimmed()
                .build();
    }

    /**
     * alphaOnly limits letters to ASCII, and the list normalizes to hyphen, dot, backtick, the
     * curly quotes, apostrophe and a blank; digits are still accepted because withDigits is in the
     * chain.
     */
    public static FieldValidator personName() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withDigits()
                .withAllowedChars("- . space` ‘ ’ '")
                .withAlphaOnly()
                .withTrimmed()
                .build();
    }

    /**
     * No minimum length. Letters are ASCII only, and digits are rejected because neither
     * withDigits nor withPrefixChars is called. The list becomes backtick, curly quotes,
     * apostrophe, hyphen and a blank, and documentTitle yields equal rules.
     */
    public static FieldValidator notesText() {
        return new FieldValidator.Builder()
                .withMaxLength(64)
                .withAllowedChars(" ` ‘ ’ ' - space")
                .withAlphaOnly()
                .withTrimmed()
                .build();
    }

    /**
     * Accepts digits only, at least nine, with no maximum. The allowed value is stored in the
     * rules and returned by getAllowedValues, but validate does not consult it; calling
     * withPrefixChars twice has the same effect as calling it once.
     */
    public static FieldValidator ssnValidator() {
        return new FieldValidator.Builder()
                .withPrefixChars("")
                .addAllowedValue("[000]-[00]-[0000]")
                .withMinLength(9)
                .withPrefixChars("")
                .withTrimmed()
                .build();
    }

    public static FieldValidator textWithSymbolsAlt() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withAllowedChars("\\ / - . ` ‘ ’ ' , | space")
                .withDigits()
                .withTrimmed()
                .build();
    }

    /**
     * Accepts 1 to 20 ASCII letters, digits and underscores. Empty input returns null, because
     * isRequired reads the rule filled by withTrimmed, which this chain lacks. required() leaves
     * out the 0x80000 bit, giving type 0xB0.
     */
    public static FieldValidator tinValidator() {
        return new FieldValidator.Builder()
                .withMaxLength(20)
                .withMinLength(1)
                .withAlphaOnly()
                .withDigits()
                .required()
                .withAllowedChars("_")
                .build();
    }

    /**
     * Accepts 2 to 10 chars of ASCII letters, digits, backslash, slash, hyphen, dot and blank.
     */
    public static FieldValidator zipValidator() {
        return new FieldValidator.Builder()
                .withMaxLength(10)
                .withMinLength(2)
                .withDigits()
                .withAllowedChars("\\ / - . space")
                .withAlphaOnly()
                .withTrimmed()
                .build();
    }

    /**
     * No minimum length, and without withTrimmed the field is not required, so empty input passes.
     */
    public static FieldValidator streetAddress() {
        return new FieldValidator.Builder()
                .withMaxLength(128)
                .withDigits()
                .withAllowedChars(" \\ / - . ` ‘ ’ ' , | space")
                .withAlphaOnly()
                .build();
    }


    /**
     * Required, with only a lower bound, which is taken from CalendarUtils at call time;
     * DATE_LESS_MIN's args then hold the current year minus that bound's year.
     */
    public static DateRangeValidator expiryDateRange() {
        return new DateRangeValidator.Builder()
                .setMinDate(CalendarUtils.plus(CalendarUtils.startOfDay(Calendar.getInstance()), Calendar.MONTH, 3))
                .markRequired()
                .build();
    }

    /**
     * Both bounds come from CalendarUtils.now at call time. A date after the 18-year bound gives
     * DATE_MORE_MAX, and a date before the 100-year bound gives DATE_LESS_MIN, whose args hold the
     * current year minus the lower bound's year.
     */
    public static DateRangeValidator ageRangeValidator() {
        return new DateRangeValidator.Builder()
                .setMaxDate(CalendarUtils.minus(CalendarUtils.now(), Calendar.YEAR, 18))
                .setMinDate(CalendarUtils.minus(CalendarUtils.now(), Calendar.YEAR, 100))
                .markRequired()
                .build();
    }

    /**
     * A null country and any country outside the listed cases get the same rules: 3 to 64 chars of
     * ASCII letters, digits, dot, hyphen, slash and backslash. The list has no word space and its
     * blanks are stripped, so "12 34" gives NOT_ALLOWED_CHARACTERS. withSpaces sets only a rule
     * that validate and filter do not read.
     */
    public static FieldValidator zipCodeFor(Country2 country) {
        if (country == null) {
            return new FieldValidator.Builder()
                    .withMinLength(3)
                    .withMaxLength(64)
                    .withAllowedChars(". - / \\ ")
                    .withAlphaOnly()
                    .withDigits()
                    .withSpaces()
                    .withTrimmed()
                    .build();
        }
        switch (country) {
            case DE:
            case FR:
            case PL:
            case BG:
            case RU:
            case LT:
            case PT:
            case EE:
            case NL:
            case RO:
            case SI:
            case TR:
            case LU:
            case HU:
            case HR:
            case UA:
            case CA:
                // Listed countries accept only digits, from 3 to 64 of them.
                return new FieldValidator.Builder()
                        .withMinLength(3)
                        .withMaxLength(64)
                        .withPrefixChars("")
                        .withTrimmed()
                        .build();
            default:
                return new FieldValidator.Builder()
                        .withMinLength(3)
                        .withMaxLength(64)
                        .withAllowedChars(". - / \\ ")
                        .withAlphaOnly()
                        .withDigits()
                        .withSpaces()
                        .withTrimmed()
                        .build();
        }
    }

    /**
     * Digits are rejected because neither withDigits nor withPrefixChars is called; letters
     * include U+0400 to U+04FF.
     */
    public static FieldValidator personalName() {
        return new FieldValidator.Builder()
                .withMaxLength(128)
                .withMinLength(3)
                .withAllowedChars(" \\ / - . ` ‘ ’ ' , | space")
                .withTrimmed()
                .build();
    }

    /**
     * Accepts 3 to 64 chars of ASCII letters, digits, comma, slash, hyphen, dot, backtick, curly
     * quotes, apostrophe and blank.
     */
    public static FieldValidator cityName() {
        return new FieldValidator.Builder()
                .withMaxLength(64)
                .withMinLength(3)
                .withDigits()
                .withAllowedChars(", / - . ` ‘ ’ ' space")
                .withAlphaOnly()
                .withTrimmed()
                .build();
    }

    /**
     * With no letters or digits enabled, every char passes, so only the 20 to 512 length and the
     * required flag apply; withFixedLength adds the 0x50 bits, giving type 0x51.
     */
    public static FieldValidator descriptionText() {
        return new FieldValidator.Builder()
                .withMinLength(20)
                .withMaxLength(512)
                .withFixedLength()
                .required()
                .withTrimmed()
                .build();
    }

    public static FieldValidator companyName() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withAllowedChars("\\ / - . ` ‘ ’ ' , | space")
                .withDigits()
                .withTrimmed()
                .build();
    }

    public static FieldValidator referenceText() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withAllowedChars("\\ / - . ` ‘ ’ ' , | space")
                .withDigits()
                .withTrimmed()
                .build();
    }

    public static FieldValidator referenceTextAlt() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withAllowedChars(" \\ / - . ` ‘ ’ ' , | space")
                .withDigits()
                .withTrimmed()
                .build();
    }

    public static FieldValidator emailOrPhone() {
        return new FieldValidator.Builder()
                .withMinLength(3)
                .withMaxLength(128)
                .withAllowedChars("\\ / - . ` ‘ ’ ' , | space")
                .withDigits()
                .withTrimmed()
                .build();
    }

    /**
     * 2040 caps the URL length, and longer input reports URL_PATTERN_MISMATCH.
     */
    public static UrlValidator urlValidator() {
        return new UrlValidator.Builder()
                .withMaxLength(2040)
                .build();
    }

    public static FieldValidator documentTitle() {
        return new FieldValidator.Builder()
                .withMaxLength(64)
                .withAllowedChars(" ` ‘ ’ ' - space")
                .withAlphaOnly()
                .withTrimmed()
                .build();
    }

    /**
     * No minimum length. The list normalizes to backslash, slash, hyphen, dot, asterisk and a
     * blank, and letters include U+0400 to U+04FF.
     */
    public static FieldValidator nameWithSymbols() {
        return new FieldValidator.Builder()
                .withMaxLength(128)
                .withSpaces()
                .withDigits()
                .withAllowedChars(" \\ / - . space *")
                .withTrimmed()
                .build();
    }

    public static FieldValidator labelWithSymbols() {
        return new FieldValidator.Builder()
                .withMaxLength(128)
                .withMinLength(3)
                .withDigits()
                .withAllowedChars(" \\ / - . ` ‘ ’ ' , | space")
                .withTrimmed()
                .build();
    }

    public static FieldValidator titleWithSymbols() {
        return new FieldValidator.Builder()
                .withMaxLength(128)
                .withMinLength(3)
                .withDigits()
                .withAllowedChars(" \\ / - . ` ‘ ’ ' , | space")
                .withTrimmed()
                .build();
    }

    /**
     * Same as labelWithSymbols, except the minimum is 5 and letters are limited to ASCII.
     */
    public static FieldValidator latinNameWithSymbols() {
        return new FieldValidator.Builder()
                .withMaxLength(128)
                .withMinLength(5)
                .withDigits()
                .withAllowedChars(" \\ / - . ` ‘ ’ ' , | space")
                .withAlphaOnly()
                .withTrimmed()
                .build();
    }

    public static FieldValidator captionWithSymbols() {
        return new FieldValidator.Builder()
                .withMaxLength(128)
                .withMinLength(3)
                .withDigits()
                .withAllowedChars(" \\ / - . ` ‘ ’ ' , | space")
                .withTrimmed()
                .build();
    }

    /**
     * Same chars and limit as documentTitle, but without withTrimmed, so empty input passes.
     */
    public static FieldValidator documentTitleAlt() {
        return new FieldValidator.Builder()
                .withMaxLength(64)
                .withAllowedChars(" ` ‘ ’ ' - space")
                .withAlphaOnly()
                .build();
    }

    public static RequiredValidator requiredKey() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredRef() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredNote() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredSlot() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredFlag() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredChoice() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredOption() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredSelection() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredValue() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredEntry() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredItem() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredAnswer() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredInput() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredType() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredKind() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredStatus() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredCategory() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredMode() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }

    public static RequiredValidator requiredLevel() {
        return new RequiredValidator.Builder()
                .markRequired()
                .build();
    }


}
