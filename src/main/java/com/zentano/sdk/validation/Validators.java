/*
 * Maps each dossier field to its validation rule by calling one ValidatorFactory method, so
 * several fields share one rule. Only the tax id rule depends on input, the chosen country; every
 * other method returns a fixed factory rule. The return type tells callers what kind of rule they
 * get: RequiredValidator, FieldValidator, DateRangeValidator or UrlValidator.
 */
package com.zentano.sdk.validation;

import com.zentano.sdk.profile.Country;

/**
 * The validation rule of each dossier field, picked from the {@link ValidatorFactory} rules.
 */
public class Validators {

    /**
     * Country, jurisdiction, nationality and phone code all use requiredCode, so a change to that
     * factory rule changes all four fields.
     */
    public static RequiredValidator country() {
        return ValidatorFactory.requiredCode();
    }

    public static RequiredValidator jurisdiction() {
        return ValidatorFactory.requiredCode();
    }

    public static RequiredValidator nationality() {
        return ValidatorFactory.requiredCode();
    }

    public static RequiredValidator phoneCode() {
        return ValidatorFactory.requiredCode();
    }

    /**
     * Region and sub-region share the requiredRef rule.
     */
    public static RequiredValidator region() {
        return ValidatorFactory.requiredRef();
    }

    public static RequiredValidator subRegion() {
        return ValidatorFactory.requiredRef();
    }

    /**
     * Gender, employment period and employment position all use requiredOption.
     */
    public static RequiredValidator gender() {
        return ValidatorFactory.requiredOption();
    }

    public static RequiredValidator documentType() {
        return ValidatorFactory.requiredType();
    }

    public static RequiredValidator employmentStatus() {
        return ValidatorFactory.requiredStatus();
    }

    public static RequiredValidator employmentPeriod() {
        return ValidatorFactory.requiredOption();
    }

    public static RequiredValidator employmentPosition() {
        return ValidatorFactory.requiredOption();
    }

    public static RequiredValidator selfEmploymentType() {
        return ValidatorFactory.requiredKind();
    }

    public static RequiredValidator industry() {
        return ValidatorFactory.requiredCategory();
    }

    public static RequiredValidator purpose() {
        return ValidatorFactory.requiredChoice();
    }

    /**
     * Turnover and monthly income both use requiredLevel.
     */
    public static RequiredValidator turnover() {
        return ValidatorFactory.requiredLevel();
    }

    public static RequiredValidator monthlyIncome() {
        return ValidatorFactory.requiredLevel();
    }

    /**
     * The three US status questions share requiredFlag, and the three PEP questions below share
     * requiredAnswer.
     */
    public static RequiredValidator usCitizen() {
        return ValidatorFactory.requiredFlag();
    }

    public static RequiredValidator usResident() {
        return ValidatorFactory.requiredFlag();
    }

    public static RequiredValidator usTaxPerson() {
        return ValidatorFactory.requiredFlag();
    }

    public static RequiredValidator pep() {
        return ValidatorFactory.requiredAnswer();
    }

    public static RequiredValidator pepRelative() {
        return ValidatorFactory.requiredAnswer();
    }

    public static RequiredValidator pepCloseAssociate() {
        return ValidatorFactory.requiredAnswer();
    }

    /**
     * Picks the rule by country: a country whose isUnitedStates() is true gets the SSN rule, and
     * any other country or a null one gets the TIN rule. For example, a dossier with no country
     * chosen yet passes null and is checked with tinValidator.
     */
    public static FieldValidator taxIdFor(Country country) {
        return country != null && country.isUnitedStates() ? ValidatorFactory.ssnValidator() : ValidatorFactory.tinValidator();
    }

    /**
     * The same rule that taxIdFor returns for a United States country.
     */
    public static FieldValidator ssn() {
        return ValidatorFactory.ssnValidator();
    }

    public static FieldValidator city() {
        return ValidatorFactory.cityName();
    }

    public static FieldValidator limitedText() {
        return ValidatorFactory.notesText();
    }

    public static FieldValidator aptSuite() {
        return ValidatorFactory.nameWithSymbols();
    }

    public static FieldValidator street() {
        return ValidatorFactory.streetAddress();
    }

    public static FieldValidator zipCode() {
        return ValidatorFactory.zipValidator();
    }

    /**
     * First and last name share personName, while middle name uses documentTitleAlt.
     */
    public static FieldValidator firstName() {
        return ValidatorFactory.personName();
    }

    public static FieldValidator middleName() {
        return ValidatorFactory.documentTitleAlt();
    }

    public static FieldValidator lastName() {
        return ValidatorFactory.personName();
    }

    /**
     * Both date rules come back as DateRangeValidator: date of birth from ageRangeValidator,
     * expiry from expiryDateRange.
     */
    public static DateRangeValidator dateOfBirth() {
        return ValidatorFactory.ageRangeValidator();
    }

    public static DateRangeValidator expireDate() {
        return ValidatorFactory.expiryDateRange();
    }

    public static FieldValidator serialNumber() {
        return ValidatorFactory.textWithSymbols();
    }

    public static FieldValidator addressDocumentTypeDetailed() {
        return ValidatorFactory.documentTitle();
    }

    public static FieldValidator companyName() {
        return ValidatorFactory.companyName();
    }

    public static FieldValidator industryDetailed() {
        return ValidatorFactory.referenceText();
    }

    public static FieldValidator employmentPositionDetailed() {
        return ValidatorFactory.referenceTextAlt();
    }

    public static FieldValidator purposeDetailed() {
        return ValidatorFactory.descriptionText();
    }

    public static FieldValidator pepDetailed() {
        return ValidatorFactory.labelWithSymbols();
    }

    public static FieldValidator pepRelativeDetailed() {
        return ValidatorFactory.titleWithSymbols();
    }

    public static FieldValidator pepCloseAssociateDetailed() {
        return ValidatorFactory.captionWithSymbols();
    }

    public static FieldValidator fiatFundDetailed() {
        return ValidatorFactory.latinNameWithSymbols();
    }

    public static FieldValidator fundItemDetailed() {
        return ValidatorFactory.textWithSymbolsAlt();
    }

    public static UrlValidator url() {
        return ValidatorFactory.urlValidator();
    }

    /**
     * Shares tinValidator with the non-US case of taxIdFor, so a change to that rule affects both
     * fields.
     */
    public static FieldValidator twitter() {
        return ValidatorFactory.tinValidator();
    }

    /**
     * Phone number uses shortCodeValidator and the OTP code uses shortNumberValidator, two
     * distinct factory rules.
     */
    public static FieldValidator phoneNumber() {
        return ValidatorFactory.shortCodeValidator();
    }

    public static FieldValidator phoneOtpCode() {
        return ValidatorFactory.shortNumberValidator();
    }
}
