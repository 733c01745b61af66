/*
 * Validates the fields of an onboarding profile one screen at a time and returns each screen's
 * results in an ErrorCollector keyed by FieldType. Each screen-level method builds a fresh
 * collector, calls one small static helper per field and records that helper's ValidationError,
 * which is null when there is nothing to report. Most helpers hand the value straight to a
 * Validators rule. Others first look at a controlling value, such as a country, the employment
 * type, an "other" choice or a yes/no flag. They then either run the dependent field's rule or
 * return REDUNDANT_VALUE for a value the controlling choice does not call for. The allowEmpty flag
 * is passed down to the rules and also turns on the "nothing selected" and attachment checks in
 * the list-based screens.
 */
package com.zentano.sdk.validation;

import com.zentano.sdk.profile.AddressForm;
import com.zentano.sdk.profile.AddressInfo;
import com.zentano.sdk.profile.Applicant;
import com.zentano.sdk.profile.Choice;
import com.zentano.sdk.profile.CodedValue;
import com.zentano.sdk.profile.Compliance;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.CryptoFundsForm;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.profile.DocumentInfo;
import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.profile.EmploymentInfo;
import com.zentano.sdk.profile.EmploymentPeriod;
import com.zentano.sdk.profile.EmploymentPeriodItem;
import com.zentano.sdk.profile.EmploymentSection;
import com.zentano.sdk.profile.FiatFundsForm;
import com.zentano.sdk.profile.Gender;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.Industry;
import com.zentano.sdk.profile.KeyValuePair;
import com.zentano.sdk.profile.MonthlyIncome;
import com.zentano.sdk.profile.OptionalText;
import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.PlannedTurnover;
import com.zentano.sdk.profile.ProfileSection;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ResidenceForm;
import com.zentano.sdk.profile.ResidenceSection;
import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.profile.ValidationResult;
import com.zentano.sdk.profile.VerificationDetails;
import com.zentano.sdk.profile.WithdrawalDestination;
import com.zentano.sdk.profile.WithdrawalState;
import com.zentano.sdk.model.enums.AddressType;
import com.zentano.sdk.model.enums.EmploymentType;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.IdentityDocumentKind;

import java.util.Calendar;
import java.util.List;

/**
 * Every member is static and there are no fields, so the methods share no state and can be called
 * in any order.
 */
public final class FieldMapper
{
    /**
     * Checks a country pick against the country rule. It backs the residence country, the
     * full-residence country, the identity-document issue country and the address-document
     * country.
     */
    private static ValidationError choiceField(final Country country, boolean allowEmpty)
    {
        return Validators.country().validate(country, allowEmpty);
    }

    // the tax id applies only to countries where the SSN does not
    private static ValidationError choiceDetailField(final Country country, final String detailed, boolean allowEmpty)
    {
        // A null country is treated like the United States here, so a tax id given with no country
        // is reported as REDUNDANT_VALUE rather than validated.
        if (country == null || country.isUnitedStates()) {
            return detailed == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        // The rule is picked per country by taxIdFor, so the same tin string can pass for one tax
        // residence and fail for another.
        return Validators.taxIdFor(country).validate(detailed, allowEmpty);
    }

    /**
     * Validates a region against the list of regions known for the chosen country, which the
     * screen methods fetch from ReferenceData before calling here.
     */
    public static ValidationError regionField(final List<SearchableItem> countryFields, final SearchableItem region, boolean allowEmpty)
    {
        // A null list means the country offers no regions. Any given region is then
        // REDUNDANT_VALUE, and a missing one passes even when allowEmpty is false.
        if (countryFields == null) {
            return region == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        // The region rule runs first, so a missing region that is not allowed is reported by that
        // rule and never reaches the membership check below.
        ValidationError error = Validators.region().validate(region, allowEmpty);
        if (error != null) return error;

        // A null region that passed the rule returns null at once. A non-null region must match an
        // entry by code. For example, if the list holds codes A and B and the region has code C,
        // the loop finds nothing and ID_MISMATCH is returned. An empty list turns any given region
        // into ID_MISMATCH.
        if (region != null) for (SearchableItem field: countryFields) {
            if (field.code.equals(region.code)) return null;
        }
        else return null;

        return ValidationError.ID_MISMATCH;
    }

    /**
     * Same chain one level down: the allowed sub-regions are the children of the chosen region
     * rather than a list from reference data.
     */
    public static ValidationError subRegionField(final SearchableItem region, final SearchableItem subRegion, boolean allowEmpty)
    {
        // With no region, or a region that has no children, only an absent sub-region is accepted.
        if (region == null || region.children == null) {
            return subRegion == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        ValidationError error = Validators.subRegion().validate(subRegion, allowEmpty);
        if (error != null) return error;

        // The lookup goes through findChild by code, so two items with the same code count as a
        // match even if they are different objects.
        if (subRegion != null && region.findChild(subRegion.code) == null) {
            return ValidationError.ID_MISMATCH;
        }

        return null;
    }

    /**
     * Mirror of choiceDetailField for the SSN. The SSN is checked only when the country is the
     * United States, and for a null or other country any SSN value is REDUNDANT_VALUE.
     */
    public static ValidationError detailChoiceField(final Country country, final String detailed, boolean allowEmpty)
    {
        if (country == null || country.isUnitedStates() == false) {
            return detailed == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.ssn().validate(detailed, allowEmpty);
    }

    /**
     * Runs the city rule. Both city fields use it, for the full residence and for the address
     * document.
     */
    public static ValidationError plainTextField(final String plainText, boolean allowEmpty)
    {
        return Validators.city().validate(plainText, allowEmpty);
    }

    /**
     * The limited-text rule runs only for a limit of 4 or less. For example, sizeLimit 10 returns
     * null without looking at the text at all.
     */
    public static ValidationError limitedTextField(int sizeLimit, final String limitedText, boolean allowEmpty)
    {
        if (sizeLimit <= 4) {
            return Validators.limitedText().validate(limitedText, allowEmpty);
        }
        return null;
    }

    /**
     * Runs the apt/suite rule. Both screen callers pass true for allowEmpty, so a missing
     * apartment never fails here whatever the caller's flag.
     */
    public static ValidationError textField(final String aptSuite, boolean allowEmpty)
    {
        return Validators.aptSuite().validate(aptSuite, allowEmpty);
    }

    public static ValidationError streetField(final String street, boolean allowEmpty)
    {
        return Validators.street().validate(street, allowEmpty);
    }

    public static ValidationError zipCodeField(final String zipCode, boolean allowEmpty)
    {
        return Validators.zipCode().validate(zipCode, allowEmpty);
    }

    public static ValidationError lastNameField(final String name, boolean allowEmpty)
    {
        return Validators.lastName().validate(name, allowEmpty);
    }

    /**
     * Uses the date-of-birth rule; personalDetailFields is its only caller in this class.
     */
    public static ValidationError dateField(final Calendar calendar, boolean allowEmpty)
    {
        return Validators.dateOfBirth().validate(calendar, allowEmpty);
    }

    private static ValidationError genderField(final Gender gender, boolean allowEmpty)
    {
        return Validators.gender().validate(gender, allowEmpty);
    }

    /**
     * The present flag comes from document.hasExpireDate. A document marked as having no expiry
     * must also carry no date, otherwise the date is reported as REDUNDANT_VALUE.
     */
    private static ValidationError conditionalDateField(boolean present, final Calendar calendar, boolean allowEmpty)
    {
        if (present) {
            return Validators.expireDate().validate(calendar, allowEmpty);
        } else {
            return calendar == null ? null : ValidationError.REDUNDANT_VALUE;
        }
    }

    /**
     * Checks the issue country only after the document type is known. A null document type returns
     * null even when a country is set, and an international passport skips the country check
     * entirely.
     */
    private static ValidationError passportAwareField(final DocumentTypeInfo doc, final Country country, boolean allowEmpty)
    {
        if (doc == null) return null;

        IdentityDocumentKind docType = doc.getType();
        if (docType == IdentityDocumentKind.IDENTITY_INTERNATIONAL_PASSPORT) {
            return null; // no value required for international passport
        }

        // The result is reported under the issue-country FieldType, which identityDocumentFields
        // also fills through choiceField, each in its own collector.
        return Validators.country().validate(country, allowEmpty);
    }

    private static ValidationError documentRefField(final DocumentTypeInfo docType, boolean allowEmpty)
    {
        return Validators.documentType().validate(docType, allowEmpty);
    }

    private static ValidationError serialNumberField(final String serialNumber, boolean allowEmpty)
    {
        return Validators.serialNumber().validate(serialNumber, allowEmpty);
    }

    /**
     * Same documentType rule as documentRefField, but applied to the proof-of-address document
     * kind.
     */
    private static ValidationError addressInfoField(final DocumentInfo docType, boolean allowEmpty)
    {
        return Validators.documentType().validate(docType, allowEmpty);
    }

    private static ValidationError addressOtherField(final DocumentInfo docType, final String value, boolean allowEmpty)
    {
        // Free text for the address document is allowed only when the kind is ADDRESS_OTHER. A
        // null document or any other kind turns supplied text into REDUNDANT_VALUE.
        if (docType != null && docType.toKind() == AddressType.ADDRESS_OTHER) {
            return Validators.addressDocumentTypeDetailed().validate(value, allowEmpty);
        }
        return value == null ? null : ValidationError.REDUNDANT_VALUE;
    }

    private static ValidationError companyNameField(final String name, boolean allowEmpty)
    {
        return Validators.companyName().validate(name, allowEmpty);
    }

    private static ValidationError employmentInfoField(final EmploymentInfo value, boolean allowEmpty)
    {
        return Validators.employmentStatus().validate(value, allowEmpty);
    }

    private static ValidationError selectionField(final Country country, boolean allowEmpty)
    {
        return Validators.country().validate(country, allowEmpty);
    }

    private static ValidationError activityField(final Industry op, boolean allowEmpty)
    {
        return Validators.industry().validate(op, allowEmpty);
    }

    /**
     * Same gate and rule as activityDetailField. This one backs the employer's industry, and the
     * other backs the self-employed industry.
     */
    private static ValidationError activityTextField(final Industry op, final String other, boolean allowEmpty)
    {
        if (op == null || op.isOther() == false) {
            return other == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.industryDetailed().validate(other, allowEmpty);
    }

    private static ValidationError employedPeriodField(final EmploymentInfo value, final EmploymentPeriodItem period, boolean allowEmpty)
    {
        // The period belongs only to the EMPLOYED status. For a null status, or any other status,
        // a supplied period is reported as REDUNDANT_VALUE.
        if (value == null || value.getType() != EmploymentType.EMPLOYED) {
            return period == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.employmentPeriod().validate(period, allowEmpty);
    }

    private static ValidationError positionDetailField(final EmploymentPeriod position, final String other, boolean allowEmpty)
    {
        // The gate here is the position's own isOther, not the employment status. If the status is
        // not EMPLOYED but a position marked other is still set, the position is flagged as
        // redundant while this text is still checked.
        if (position == null || position.isOther() == false) {
            return other == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.employmentPositionDetailed().validate(other, allowEmpty);
    }

    private static ValidationError employedPositionField(final EmploymentInfo info, final EmploymentPeriod position, boolean allowEmpty)
    {
        if (info == null || info.getType() != EmploymentType.EMPLOYED) {
            return position == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.employmentPosition().validate(position, allowEmpty);
    }

    /**
     * The self-employment type applies only when the status is SELF_EMPLOYED, the counterpart of
     * the EMPLOYED gate used for period and position.
     */
    private static ValidationError selfEmployedTypeField(final EmploymentInfo info, final CodedValue detailed, boolean allowEmpty)
    {
        if (info == null || info.getType() != EmploymentType.SELF_EMPLOYED) {
            return detailed == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.selfEmploymentType().validate(detailed, allowEmpty);
    }

    private static ValidationError selfEmploymentDetailField(final CodedValue value, final String detailed, boolean allowEmpty)
    {
        // Detail text for the self-employment type is checked only when the type reports isOther.
        // It uses a ValidatorFactory rule rather than a Validators one.
        if (value == null || value.isOther() == false) {
            return detailed == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        // The same rule as the screen's free-text input.
        return ValidatorFactory.textWithSymbolsAlt().validate(detailed, allowEmpty);
    }

    private static ValidationError selfEmploymentTextField(final CodedValue value, final String name, boolean allowEmpty)
    {
        // The company name is validated only when the type's isZero is true. For every other type,
        // including a null type, a supplied name is REDUNDANT_VALUE.
        if (value == null || value.isZero() == false) {
            return name == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.companyName().validate(name, allowEmpty);
    }

    /**
     * Uses the same industry rule as the employer industry, but gated on SELF_EMPLOYED status.
     */
    private static ValidationError selfEmployedIndustryField(final EmploymentInfo info, final Industry detailed, boolean allowEmpty)
    {
        if (info == null || info.getType() != EmploymentType.SELF_EMPLOYED) {
            return detailed == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.industry().validate(detailed, allowEmpty);
    }

    private static ValidationError activityDetailField(final Industry op, final String detailed, boolean allowEmpty)
    {
        if (op == null || op.isOther() == false) {
            return detailed == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.industryDetailed().validate(detailed, allowEmpty);
    }

    private static ValidationError purposeField(final OptionalText purpose, boolean allowEmpty)
    {
        return Validators.purpose().validate(purpose, allowEmpty);
    }

    private static ValidationError purposeDetailField(final OptionalText purpose, final String value, boolean allowEmpty)
    {
        // Detail text is required only when the purpose id is exactly "other". Comparing from the
        // literal side means a null id simply counts as not other.
        if (purpose == null || !"other".equals(purpose.id)) {
            return value == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.purposeDetailed().validate(value, allowEmpty);
    }

    private static ValidationError turnoverField(final PlannedTurnover turnover, boolean allowEmpty)
    {
        return Validators.turnover().validate(turnover, allowEmpty);
    }

    private static ValidationError nationalityField(final Country nationality, boolean allowEmpty)
    {
        return Validators.nationality().validate(nationality, allowEmpty);
    }

    private static ValidationError firstNameField(final String name, boolean allowEmpty)
    {
        return Validators.firstName().validate(name, allowEmpty);
    }

    private static ValidationError middleNameField(final String name, boolean allowEmpty)
    {
        return Validators.middleName().validate(name, allowEmpty);
    }

    private static ValidationError taxResidenceField(final Country country, boolean allowEmpty)
    {
        return Validators.country().validate(country, allowEmpty);
    }

    private static ValidationError monthlyIncomeField(final MonthlyIncome value, boolean allowEmpty)
    {
        return Validators.monthlyIncome().validate(value, allowEmpty);
    }

    /**
     * The item must not be null. The label is validated only for an item whose category is the
     * other one, and any other item must carry no label.
     */
    private static ValidationError fiatSourceItemField(final ProfileSection item, boolean allowEmpty)
    {
        if (item.hasOtherCategory() == false) {
            return item.label == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.fiatFundDetailed().validate(item.label, allowEmpty);
    }

    /**
     * Label text belongs only to a selected crypto source. An unselected choice that still carries
     * a label gets REDUNDANT_VALUE.
     */
    private static ValidationError cryptoSourceItemField(final Choice choice, boolean allowEmpty)
    {
        if (choice.selected == false) {
            return choice.label == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.fundItemDetailed().validate(choice.label, allowEmpty);
    }

    /**
     * withdrawalFields calls this only for selected destinations, so from there the address rule
     * always runs and the unselected branch is not reached.
     */
    private static ValidationError withdrawalItemField(final WithdrawalDestination item, boolean allowEmpty)
    {
        if (item.selected == false) {
            return item.address == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.fundItemDetailed().validate(item.address, allowEmpty);
    }

    private static ValidationError usCitizenField(final Boolean usCitizen, boolean allowEmpty)
    {
        return Validators.usCitizen().validate(usCitizen, allowEmpty);
    }

    private static ValidationError usResidentField(final Boolean usResident, boolean allowEmpty)
    {
        return Validators.usResident().validate(usResident, allowEmpty);
    }

    /**
     * Runs the pep rule on the PEP answer. The matching detail text is gated on the same value by
     * flagDetailField.
     */
    private static ValidationError booleanField(final Boolean value, boolean allowEmpty)
    {
        return Validators.pep().validate(value, allowEmpty);
    }

    private static ValidationError flagField(final Boolean flag, boolean allowEmpty)
    {
        return Validators.pepCloseAssociate().validate(flag, allowEmpty);
    }

    private static ValidationError taxPersonFlagField(final Boolean flag, boolean allowEmpty)
    {
        return Validators.usTaxPerson().validate(flag, allowEmpty);
    }

    private static ValidationError flagDetailField(final Boolean flag, final String value, boolean allowEmpty)
    {
        // Null and false are both treated as "no", so detail text is accepted only after a true
        // answer. For example, pep false with detail "minister" gives REDUNDANT_VALUE, while pep
        // true with a null detail leaves the decision to pepDetailed and allowEmpty.
        if (flag == null || flag == false) {
            return value == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.pepDetailed().validate(value, allowEmpty);
    }

    private static ValidationError pepRelativeField(final Boolean pepRelative, boolean allowEmpty)
    {
        return Validators.pepRelative().validate(pepRelative, allowEmpty);
    }

    /**
     * Same yes-gates-text pattern as flagDetailField, but with the relative's detail rule.
     */
    private static ValidationError pepRelativeDetailField(final Boolean flag, final String value, boolean allowEmpty)
    {
        if (flag == null || flag == false) {
            return value == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.pepRelativeDetailed().validate(value, allowEmpty);
    }

    /**
     * Same pattern for the close-associate answer and its detail text.
     */
    private static ValidationError booleanTextField(final Boolean flag, final String value, boolean allowEmpty)
    {
        if (flag == null || flag == false) {
            return value == null ? null : ValidationError.REDUNDANT_VALUE;
        }

        return Validators.pepCloseAssociateDetailed().validate(value, allowEmpty);
    }

    private static ValidationError websiteField(final String site, boolean allowEmpty)
    {
        String value = site;
        if (value != null && value.isEmpty() == false && value.startsWith("http://") == false && value.startsWith("https://") == false) {
            value = "https://" + value;
        }
        return Validators.url().validate(value, allowEmpty);
    }

    private static ValidationError twitterField(final String handle, boolean allowEmpty)
    {
        return Validators.twitter().validate(handle, allowEmpty);
    }

    private static ValidationError jurisdictionField(final Country country, boolean allowEmpty)
    {
        return Validators.jurisdiction().validate(country, allowEmpty);
    }

    /**
     * Country, region and sub-region are checked as a chain: the region list is fetched for the
     * chosen country, and the sub-region must be a child of the chosen region. The SSN is then
     * checked only for the United States.
     */
    public static ErrorCollector residenceFields(final ResidenceSection section, final ReferenceData refData, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        List<SearchableItem> regions = refData.getRegionsForCountry(section.country);
        errors.addError(FieldType.RESIDENCE_COUNTRY, choiceField(section.country, allowEmpty));
        errors.addError(FieldType.RESIDENCE_REGION, regionField(regions, section.region, allowEmpty));
        errors.addError(FieldType.RESIDENCE_SUB_REGION, subRegionField(section.region, section.subRegion, allowEmpty));
        errors.addError(FieldType.RESIDENCE_SSN, detailChoiceField(section.country, section.ssn, allowEmpty));
        return errors;
    }

    /**
     * Tax residence, tin and status are always checked. The employed and self-employed
     * sub-sections are checked only when their objects exist, and within them the status decides
     * whether each value is expected or redundant.
     */
    public static ErrorCollector employmentFields(final EmploymentSection section, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        errors.addError(FieldType.EMPLOYMENT_TAX_RESIDENCE, taxResidenceField(section.taxResidence, allowEmpty));
        // The tin is gated on the tax residence country, not on the residence country.
        errors.addError(FieldType.EMPLOYMENT_TIN, choiceDetailField(section.taxResidence, section.tin, allowEmpty));
        errors.addError(FieldType.EMPLOYMENT_STATUS, employmentInfoField(section.status, allowEmpty));

        if (section.employment != null) {
            errors.addError(FieldType.EMPLOYMENT_PERIOD, employedPeriodField(section.status, section.employment.period, allowEmpty));
            errors.addError(FieldType.EMPLOYMENT_POSITION, employedPositionField(section.status, section.employment.position, allowEmpty));
            errors.addError(FieldType.EMPLOYMENT_POSITION_DETAILED, positionDetailField(section.employment.position, section.employment.positionDetailed, allowEmpty));
        }

        if (section.selfEmployment != null) {
            errors.addError(FieldType.SELF_EMPLOYMENT_TYPE, selfEmployedTypeField(section.status, section.selfEmployment.type, allowEmpty));
            errors.addError(FieldType.SELF_EMPLOYMENT_TYPE_DETAILED, selfEmploymentDetailField(section.selfEmployment.type, section.selfEmployment.typeDetailed, allowEmpty));
            errors.addError(FieldType.SELF_EMPLOYMENT_COMPANY_NAME, selfEmploymentTextField(section.selfEmployment.type, section.selfEmployment.companyName, allowEmpty));
            errors.addError(FieldType.SELF_EMPLOYMENT_INDUSTRY, selfEmployedIndustryField(section.status, section.selfEmployment.industry, allowEmpty));
            errors.addError(FieldType.SELF_EMPLOYMENT_INDUSTRY_DETAILED, activityDetailField(section.selfEmployment.industry, section.selfEmployment.industryDetailed, allowEmpty));
        }
        return errors;
    }

    /**
     * The employer sub-section is read without a null check, so section.employment must be set
     * before this is called. None of these fields depend on the employment status.
     */
    public static ErrorCollector employmentCompanyFields(final EmploymentSection section, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        errors.addError(FieldType.EMPLOYMENT_COMPANY_INDUSTRY, activityField(section.employment.industry, allowEmpty));
        errors.addError(FieldType.EMPLOYMENT_COMPANY_INDUSTRY_DETAILED, activityTextField(section.employment.industry, section.employment.industryDetailed, allowEmpty));
        errors.addError(FieldType.EMPLOYMENT_COMPANY_NAME, companyNameField(section.employment.companyName, allowEmpty));
        errors.addError(FieldType.EMPLOYMENT_COMPANY_COUNTRY, selectionField(section.employment.companyCountry, allowEmpty));
        return errors;
    }

    /**
     * The secondDocument flag picks the SECOND_ field types, so the same checks serve the first
     * and second identity documents without their errors mixing. personalData must be non-null.
     */
    public static ErrorCollector personalDetailFields(final IdentityDocumentData document, boolean allowEmpty)
    {
        boolean isTwoDoc = document.secondDocument;
        FieldType firstName = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME : FieldType.IDENTITY_DOCUMENT_FIRST_NAME;
        FieldType middleName = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME : FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME;
        FieldType lastName = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME : FieldType.IDENTITY_DOCUMENT_LAST_NAME;
        FieldType dateOfBirth = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH : FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH;
        FieldType gender = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_GENDER : FieldType.IDENTITY_DOCUMENT_GENDER;
        FieldType nationality = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY : FieldType.IDENTITY_DOCUMENT_NATIONALITY;

        ErrorCollector errors = new ErrorCollector();
        Applicant person = document.personalData;
        errors.addError(firstName, firstNameField(person.firstName, allowEmpty));
        errors.addError(middleName, middleNameField(person.middleName, allowEmpty));
        errors.addError(lastName, lastNameField(person.lastName, allowEmpty));
        errors.addError(dateOfBirth, dateField(person.birthDate, allowEmpty));
        errors.addError(gender, genderField(person.gender, allowEmpty));
        errors.addError(nationality, nationalityField(person.nationality, allowEmpty));
        return errors;
    }

    /**
     * Same country/region/sub-region chain as residenceFields, plus zip code, city, street and
     * apartment. The SSN is again checked only for the United States.
     */
    public static ErrorCollector fullResidenceFields(final ResidenceForm section, final ReferenceData refData, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        List<SearchableItem> regions = refData.getRegionsForCountry(section.residenceCountry);
        errors.addError(FieldType.FULL_RESIDENCE_COUNTRY, choiceField(section.residenceCountry, allowEmpty));
        errors.addError(FieldType.FULL_RESIDENCE_ZIP_CODE, zipCodeField(section.residenceZipCode, allowEmpty));
        errors.addError(FieldType.FULL_RESIDENCE_REGION, regionField(regions, section.residenceRegion, allowEmpty));
        errors.addError(FieldType.FULL_RESIDENCE_SUB_REGION, subRegionField(section.residenceRegion, section.residenceSubRegion, allowEmpty));
        errors.addError(FieldType.FULL_RESIDENCE_CITY, plainTextField(section.residenceCity, allowEmpty));
        errors.addError(FieldType.FULL_RESIDENCE_STREET, streetField(section.residenceStreet, allowEmpty));
        // The apartment is always optional: true is passed instead of allowEmpty.
        errors.addError(FieldType.FULL_RESIDENCE_APT_SUITE, textField(section.residenceAptSuite, true));
        errors.addError(FieldType.FULL_RESIDENCE_SSN, detailChoiceField(section.residenceCountry, section.residenceSsn, allowEmpty));
        return errors;
    }

    /**
     * Serial number, issue country and expiry date for one identity document. The field types
     * again switch on secondDocument.
     */
    public static ErrorCollector identityDocumentFields(final IdentityDocumentData document, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        boolean isTwoDoc = document.secondDocument;
        FieldType serNumber = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER : FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER;
        FieldType issueCountry = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY : FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY;
        FieldType expDate = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE : FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE;

        errors.addError(serNumber, serialNumberField(document.serialNumber, allowEmpty));
        errors.addError(issueCountry, choiceField(document.issueCountry, allowEmpty));
        // Whether a date is expected comes from hasExpireDate, not from the date itself.
        errors.addError(expDate, conditionalDateField(document.hasExpireDate, document.expireDate, allowEmpty));
        return errors;
    }

    /**
     * Runs on the document-type step. The issue country is checked only for a known type that is
     * not an international passport.
     */
    public static ErrorCollector identityDocumentTypeFields(final IdentityDocumentData document, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        boolean isTwoDoc = document.secondDocument;
        FieldType country = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY : FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY;
        FieldType docType = isTwoDoc ? FieldType.SECOND_IDENTITY_DOCUMENT_TYPE : FieldType.IDENTITY_DOCUMENT_TYPE;

        errors.addError(country, passportAwareField(document.documentType, document.issueCountry, allowEmpty));
        errors.addError(docType, documentRefField(document.documentType, allowEmpty));
        return errors;
    }

    /**
     * Each of the three PEP answers has its own detail text gated on that answer. The three US
     * answers are plain yes/no checks with no detail field.
     */
    public static ErrorCollector pepFields(final Compliance compliance, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        errors.addError(FieldType.PEP, booleanField(compliance.pep, allowEmpty));
        errors.addError(FieldType.PEP_DETAILED, flagDetailField(compliance.pep, compliance.pepDetail, allowEmpty));
        errors.addError(FieldType.PEP_RELATIVE, pepRelativeField(compliance.pepRelative, allowEmpty));
        errors.addError(FieldType.PEP_RELATIVE_DETAILED, pepRelativeDetailField(compliance.pepRelative, compliance.pepRelativeDetail, allowEmpty));
        errors.addError(FieldType.PEP_CLOSE_ASSOCIATE, flagField(compliance.pepCloseAssociate, allowEmpty));
        errors.addError(FieldType.PEP_CLOSE_ASSOCIATE_DETAILED, booleanTextField(compliance.pepCloseAssociate, compliance.pepCloseAssociateDetail, allowEmpty));

        errors.addError(FieldType.US_CITIZEN, usCitizenField(compliance.usCitizen, allowEmpty));
        errors.addError(FieldType.US_RESIDENT, usResidentField(compliance.usResident, allowEmpty));
        errors.addError(FieldType.US_TAX_PERSON, taxPersonFlagField(compliance.usTaxPerson, allowEmpty));
        return errors;
    }

    public static ErrorCollector otpCodeFields(final String field, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        errors.addError(FieldType.PHONE_OTP_CODE, Validators.phoneOtpCode().validate(field, allowEmpty));
        return errors;
    }

    /**
     * The phone must be non-null. Code and number are checked independently under separate field
     * types.
     */
    public static ErrorCollector phoneFields(final PhoneInfo phone, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        errors.addError(FieldType.PHONE_CODE, Validators.phoneCode().validate(phone.phoneCode, allowEmpty));
        errors.addError(FieldType.PHONE_NUMBER, Validators.phoneNumber().validate(phone.phoneNumber, allowEmpty));
        return errors;
    }

    /**
     * The list must be non-null. Several entries of the same network each add a result under the
     * same FieldType.
     */
    public static ErrorCollector socialLinkFields(final List<DocumentRef> references, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        // Facebook, LinkedIn and Other entries go through the same URL check as Website. Only
        // Twitter uses the handle validator. A network type with no case here adds nothing to the
        // collector.
        for (DocumentRef entry: references) switch (entry.network.getNetwork())
        {
            case WEBSITE: {
                ValidationError error = websiteField(entry.url, allowEmpty);
                errors.addError(FieldType.SOCIAL_WEBSITE, error);
            } break;

            case TWITTER: {
                ValidationError error = twitterField(entry.url, allowEmpty);
                errors.addError(FieldType.SOCIAL_TWITTER, error);
            } break;

            case FACEBOOK: {
                ValidationError error = websiteField(entry.url, allowEmpty);
                errors.addError(FieldType.SOCIAL_FACEBOOK, error);
            } break;

            case LINKEDIN: {
                ValidationError error = websiteField(entry.url, allowEmpty);
                errors.addError(FieldType.SOCIAL_LINKEDIN, error);
            } break;

            case OTHER: {
                ValidationError error = websiteField(entry.url, allowEmpty);
                errors.addError(FieldType.SOCIAL_OTHER, error);
            } break;
        }
        return errors;
    }

    /**
     * The detailed text is gated by the same document kind that is validated first.
     */
    public static ErrorCollector addressDocumentTypeFields(final AddressForm address, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        errors.addError(FieldType.ADDRESS_DOCUMENT_TYPE, addressInfoField(address.document, allowEmpty));
        errors.addError(FieldType.ADDRESS_DOCUMENT_TYPE_DETAILED, addressOtherField(address.document, address.documentTypeDetailed, allowEmpty));
        return errors;
    }

    /**
     * County reuses the sub-region check, so it must be a child of the chosen region.
     * document.address and form are the same object.
     */
    public static ErrorCollector addressDocumentFields(final AddressForm document, final ReferenceData refData, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        AddressInfo form = document.address;
        List<SearchableItem> regions = refData.getRegionsForCountry(form.country);
        errors.addError(FieldType.ADDRESS_DOCUMENT_COUNTRY, choiceField(form.country, allowEmpty));
        // This reads through document.address, the same object as form.
        errors.addError(FieldType.ADDRESS_DOCUMENT_ZIP_CODE, zipCodeField(document.address.zipCode, allowEmpty));
        errors.addError(FieldType.ADDRESS_DOCUMENT_REGION, regionField(regions, form.region, allowEmpty));
        errors.addError(FieldType.ADDRESS_DOCUMENT_COUNTY, subRegionField(form.region, form.county, allowEmpty));
        errors.addError(FieldType.ADDRESS_DOCUMENT_CITY, plainTextField(document.address.city, allowEmpty));
        errors.addError(FieldType.ADDRESS_DOCUMENT_STREET, streetField(form.street, allowEmpty));
        // As on the residence screen, the apartment is checked with allowEmpty forced to true.
        errors.addError(FieldType.ADDRESS_DOCUMENT_APT_SUITE, textField(form.aptSuite, true));
        return errors;
    }

    /**
     * The monthly income is checked first, then the list of fiat sources, which must be non-null.
     * Results for list items are recorded with the item's category as an extra value, so each
     * source is reported on its own.
     */
    public static ErrorCollector fiatFundsFields(final FiatFundsForm form, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();

        errors.addError(FieldType.SOURCE_OF_FIAT_MONTHLY_INCOME, monthlyIncomeField(form.monthlyIncome, allowEmpty));
        List<ProfileSection> items = form.fundsSources;
        // An empty source list is reported only in strict mode. With allowEmpty it produces no
        // list error at all.
        if (items.isEmpty() && allowEmpty == false) {
            errors.addError(FieldType.SOURCE_OF_FIAT_FUNDS, ValidationError.FIAT_FUND_NOT_SELECTED);
        }
        for (ProfileSection option: items) {
            // Each selected source needs at least one attached image in strict mode. A null or
            // empty images list is reported under that item's category, so every item is reported
            // separately.
            if (allowEmpty == false) {
                List<DocumentImage> images = option.images;
                if (images == null || images.isEmpty()) {
                    errors.addErrorWithValue(FieldType.SOURCE_OF_FIAT_FUND_ITEM, option.category, ValidationError.DOCUMENT_NEED_ATTACHMENTS);
                }
            }
            // The label result is recorded for every item, in both modes. For example, two items
            // in strict mode where one has no images give one DOCUMENT_NEED_ATTACHMENTS for that
            // category, plus a label result for each of the two.
            ValidationError error = fiatSourceItemField(option, allowEmpty);
            errors.addErrorWithValue(FieldType.SOURCE_OF_FIAT_FUND_ITEM_DETAILED, option.category, error);
        }

        return errors;
    }

    /**
     * The "not selected" error needs three things together: the form says there is a crypto
     * source, the list is null or empty, and the mode is strict. A null list is otherwise allowed.
     */
    public static ErrorCollector cryptoFundsFields(final CryptoFundsForm form, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        List<Choice> sources = form.sources;
        boolean isEmpty = (sources == null || sources.isEmpty());
        if (form.hasCryptoSource && isEmpty && allowEmpty == false) {
            errors.addError(FieldType.SOURCE_OF_CRYPTO_FUNDS, ValidationError.CRYPTO_FUNDS_NOT_SELECTED);
        }
        // Every choice is checked whether selected or not, so an unselected choice with a leftover
        // label is reported as REDUNDANT_VALUE under its option.
        if (sources != null) for (Choice option: sources) {
            ValidationError error = cryptoSourceItemField(option, allowEmpty);
            errors.addErrorWithValue(FieldType.SOURCE_OF_CRYPTO_FUND_ITEM_DETAILED, option.option, error);
        }
        return errors;
    }

    /**
     * Mirrors cryptoFundsFields. The missing-destination error needs withdrawal to be enabled, no
     * destinations and strict mode.
     */
    public static ErrorCollector withdrawalFields(final WithdrawalState form, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        List<WithdrawalDestination> destinations = form.destinations;
        boolean isEmpty = (destinations == null || destinations.isEmpty());
        if (form.withdrawalEnabled && isEmpty && allowEmpty == false) {
            errors.addError(FieldType.WITHDRAWAL_DESTINATIONS, ValidationError.WITHDRAWAL_FUNDS_NOT_SELECTED);
        }
        if (destinations != null) for (WithdrawalDestination option: destinations) {
            // Unselected destinations are skipped, so an address left on one of them produces no
            // result here.
            if (option.selected) {
                ValidationError error = withdrawalItemField(option, allowEmpty);
                errors.addErrorWithValue(FieldType.WITHDRAWAL_DESTINATION_ITEM_DETAILED, option.option, error);
            }
        }
        return errors;
    }

    /**
     * The jurisdiction uses its own rule rather than the plain country rule. The purpose detail is
     * checked only when the purpose id is "other".
     */
    public static ErrorCollector purposeFields(final Compliance purpose, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        errors.addError(FieldType.JURISDICTION, jurisdictionField(purpose.bankJurisdiction, allowEmpty));
        errors.addError(FieldType.PURPOSE, purposeField(purpose.purpose, allowEmpty));
        errors.addError(FieldType.PURPOSE_DETAILED, purposeDetailField(purpose.purpose, purpose.purposeDetailed, allowEmpty));
        errors.addError(FieldType.TURNOVER, turnoverField(purpose.turnover, allowEmpty));
        return errors;
    }

    /**
     * The result must be non-null with a non-null answers list. Each answer is read by index in
     * list order, and nothing beyond the collector is changed.
     */
    public static ErrorCollector appropriatenessFields(final ValidationResult result, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        boolean answerPerformed = false;
        // Answers with selected set to false are skipped. Any other answer counts as an answer, even
        // under allowEmpty. In strict mode, an answer whose items list exists but has no selected
        // item is reported under its id; a null items list is not reported.
        for (int i = 0; i < result.answers.size(); i++) {
            VerificationDetails details = result.answers.get(i);
            if (details.selected == false) continue; // nothing to check
            if (allowEmpty == false) {
                List<KeyValuePair> items = details.items;
                if (items != null) {
                    boolean hasRequiredItem = false;
                    for (KeyValuePair item: items) {
                        if (item.selected) {
                            hasRequiredItem = true;
                            break;
                        }
                    }
                    if (hasRequiredItem == false) {
                        errors.addErrorWithValue(FieldType.APPROPRIATENESS_ANSWER_ITEM, details.id, ValidationError.BRO_VALUE_REQUIRED);
                    }
                }
            }
            // This is set even when the item check above reported an error, so an answer with no
            // selected item still counts as answered and blocks FIELD_REQUIRED.
            answerPerformed = true;
        }
        // The whole-question FIELD_REQUIRED does not depend on allowEmpty. It is added only when
        // no answer was selected and the question is not optional.
        if (answerPerformed == false && result.optional == false) {
            errors.addError(FieldType.APPROPRIATENESS_ANSWER, ValidationError.FIELD_REQUIRED);
        }
        return errors;
    }

    /**
     * Identical logic to appropriatenessFields, reported under the client-categorization field
     * types instead.
     */
    public static ErrorCollector categorizationFields(final ValidationResult result, boolean allowEmpty)
    {
        ErrorCollector errors = new ErrorCollector();
        boolean answerPerformed = false;
        // Unselected answers are skipped. In strict mode, a selected answer whose items list
        // exists but has none selected is reported under its id, while a null items list passes.
        // Any selected answer counts as answered.
        for (int i = 0; i < result.answers.size(); i++) {
            VerificationDetails details = result.answers.get(i);
            if (details.selected == false) continue; // nothing to check
            if (allowEmpty == false) {
                List<KeyValuePair> items = details.items;
                if (items != null) {
                    boolean hasRequiredItem = false;
                    for (KeyValuePair item: items) {
                        if (item.selected) {
                            hasRequiredItem = true;
                            break;
                        }
                    }
                    if (hasRequiredItem == false) {
                        errors.addErrorWithValue(FieldType.CLIENT_CATEGORIZATION_ANSWER_ITEM, details.id, ValidationError.BRO_VALUE_REQUIRED);
                    }
                }
            }
            // Marked as answered even if BRO_VALUE_REQUIRED was added for this answer just above.
            answerPerformed = true;
        }
        // Added regardless of allowEmpty, and only when no answer was selected and the
        // question is not optional.
        if (answerPerformed == false && result.optional == false) {
            errors.addError(FieldType.CLIENT_CATEGORIZATION_ANSWER, ValidationError.FIELD_REQUIRED);
        }
        return errors;
    }
}
