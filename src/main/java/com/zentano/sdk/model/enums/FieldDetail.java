/*
 * Pairs a form field identifier with an optional qualifier so the pair can act as a value-equal
 * key. FieldDetail holds a FieldType plus an arbitrary detailedType object, and equals and
 * hashCode both read exactly these two fields, so instances built from the same constant and equal
 * qualifiers match in hash-based collections. The nested FieldType enum ties each constant to a
 * string, mostly a dotted path such as residence.country, and fromValue turns such a string back
 * into a constant by scanning declaration order.
 */
package com.zentano.sdk.model.enums;

/**
 * Both fields are public and assignable, so an instance used as a HashMap key or HashSet element
 * must not be changed afterward, or its bucket stops matching its contents.
 */
public class FieldDetail {

    /**
     * Compared by identity in equals, which is exact for enum constants; hashCode dereferences it,
     * so it must be non-null before an instance is hashed.
     */
    public FieldType type;
    /**
     * Optional qualifier of any type; its own equals and hashCode decide whether two instances
     * match, and null matches only null.
     */
    public Object detailedType;

    /**
     * Stores both references as given, with no checks.
     */
    public FieldDetail(FieldType type, Object detailedType) {
        this.type = type;
        this.detailedType = detailedType;
    }

    /**
     * Shortcut for an unqualified field: of(PHONE_NUMBER) equals new FieldDetail(PHONE_NUMBER,
     * null) and hashes the same.
     */
    public static FieldDetail of(FieldType type) {
        return new FieldDetail(type, null);
    }

    public static FieldDetail of(FieldType type, Object detailedType) {
        return new FieldDetail(type, detailedType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof FieldDetail)) return false;
        FieldDetail field2 = (FieldDetail) obj;
        if (type != field2.type) return false;
        // Null-safe comparison: a null qualifier matches only a null one, otherwise
        // detailedType.equals decides, so qualifiers "a" and "a" match while "a" and null do not.
        if (detailedType != null ? !detailedType.equals(field2.detailedType) : field2.detailedType != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals checks, so equal instances always get equal
        // hashes.
        int result = type.hashCode();
        // With type hash h and qualifier hash q the result is 31*h+q; a null qualifier adds 0, so
        // (T, null) hashes to 31*h.
        result = 31 * result + (detailedType != null ? detailedType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // FieldType does not override toString, so the constant name is printed, e.g.
        // Field{type=PHONE_NUMBER, detailedType=null}.
        return "Field{" +
                "type=" + type +
                ", detailedType=" + detailedType +
                '}';
    }

    /**
     * Field identifiers, each tied to a string value; most values are dot-separated paths into a
     * nested record such as identityDocument.personalData.lastName, while some are just the
     * constant's own name.
     */
    public enum FieldType {

        // Residence Data
        RESIDENCE_COUNTRY("residence.country"),
        RESIDENCE_REGION("residence.region"),
        RESIDENCE_SUB_REGION("residence.subregion"),
        RESIDENCE_SSN("residence.SSN"),
        FULL_RESIDENCE_COUNTRY("fullResidence.country"),
        FULL_RESIDENCE_REGION("fullResidence.region"),
        FULL_RESIDENCE_SUB_REGION("fullResidence.subregion"),
        FULL_RESIDENCE_ZIP_CODE("fullResidence.zipCode"),
        FULL_RESIDENCE_CITY("fullResidence.city"),
        FULL_RESIDENCE_STREET("fullResidence.street"),
        FULL_RESIDENCE_APT_SUITE("fullResidence.aptSuite"),
        FULL_RESIDENCE_SSN("fullResidence.SSN"),

        // Phone Data
        PHONE_CODE("phone.code"),
        PHONE_NUMBER("phone.number"),
        PHONE_COUNTRY("phone.country"),
        /**
         * Value is the constant name rather than a dotted path like the other phone entries, so
         * fromValue finds it only by that exact string.
         */
        PHONE_OTP_CODE("PHONE_OTP_CODE"),

        // Identity Document
        IDENTITY_DOCUMENT_TYPE("identityDocument.subType"),
        IDENTITY_DOCUMENT_SCANS("identityDocument.images"),
        IDENTITY_DOCUMENT_LIVENESS_CHECK("identityDocument.livenessCheck"),
        IDENTITY_DOCUMENT_SELFIE("identityDocument.selfieImage"),
        IDENTITY_DOCUMENT_LAST_NAME("identityDocument.personalData.lastName"),
        IDENTITY_DOCUMENT_FIRST_NAME("identityDocument.personalData.firstName"),
        IDENTITY_DOCUMENT_MIDDLE_NAME("identityDocument.personalData.middleName"),
        IDENTITY_DOCUMENT_DATE_OF_BIRTH("identityDocument.personalData.dateOfBirth"),
        IDENTITY_DOCUMENT_GENDER("identityDocument.personalData.gender"),
        IDENTITY_DOCUMENT_NATIONALITY("identityDocument.personalData.nationality"),
        IDENTITY_DOCUMENT_SERIAL_NUMBER("identityDocument.serialNumber"),
        IDENTITY_DOCUMENT_ISSUE_COUNTRY("identityDocument.issuingCountry"),
        IDENTITY_DOCUMENT_HAS_EXPIRE_DATE("identityDocument.hasExpireDate"),
        IDENTITY_DOCUMENT_EXPIRE_DATE("identityDocument.expireDate"),

        // Address Document
        ADDRESS_DOCUMENT_TYPE("addressDocument.subType"),
        ADDRESS_DOCUMENT_TYPE_DETAILED("addressDocument.subTypeDetailed"),
        ADDRESS_DOCUMENT_PAGES("addressDocument.images"),
        ADDRESS_DOCUMENT_COUNTRY("addressDocument.address.country"),
        ADDRESS_DOCUMENT_ZIP_CODE("addressDocument.address.zipCode"),
        ADDRESS_DOCUMENT_REGION("addressDocument.address.region"),
        ADDRESS_DOCUMENT_COUNTY("addressDocument.address.subregion"),
        ADDRESS_DOCUMENT_CITY("addressDocument.address.city"),
        ADDRESS_DOCUMENT_STREET("addressDocument.address.street"),
        ADDRESS_DOCUMENT_APT_SUITE("addressDocument.address.aptSuite"),

        // Social Profiles
        SOCIAL_FACEBOOK("SOCIAL_FACEBOOK"),
        SOCIAL_LINKEDIN("SOCIAL_LINKEDIN"),
        SOCIAL_TWITTER("SOCIAL_TWITTER"),
        SOCIAL_OTHER("SOCIAL_OTHER"),
        SOCIAL_WEBSITE("SOCIAL_WEBSITE"),
        SOCIAL_PROFILES("socialNetworkProfiles"),

        // Source Of Fiat Funds
        SOURCE_OF_FIAT_MONTHLY_INCOME("sourceOfFiatFunds.monthlyIncome"),
        SOURCE_OF_FIAT_FUNDS("sourceOfFiatFunds.detailedSources"),
        SOURCE_OF_FIAT_FUND_ITEM("SOURCE_OF_FIAT_FUND_ITEM"),
        /**
         * Shares its value with SOURCE_OF_FIAT_FUNDS; since fromValue returns the first match in
         * declaration order, that string always resolves to SOURCE_OF_FIAT_FUNDS, never to this
         * constant.
         */
        SOURCE_OF_FIAT_FUND_ITEM_DETAILED("sourceOfFiatFunds.detailedSources"),

        // Source Of Crypto Funds
        SOURCE_OF_CRYPTO_FUNDS_DEPOSIT("sourceOfCryptoFunds.cryptoFundsDeposit"),
        SOURCE_OF_CRYPTO_FUNDS("sourceOfCryptoFunds.detailedSources"),
        SOURCE_OF_CRYPTO_FUND_ITEM("SOURCE_OF_CRYPTO_FUND_ITEM"),
        /**
         * Same sharing as the fiat entries: the string resolves to SOURCE_OF_CRYPTO_FUNDS through
         * fromValue.
         */
        SOURCE_OF_CRYPTO_FUND_ITEM_DETAILED("sourceOfCryptoFunds.detailedSources"),
        // Withdrawal Destination
        WITHDRAWAL_DESTINATIONS_WITHDRAW("withdrawalDestination.cryptoFundsWithdraw"),
        WITHDRAWAL_DESTINATIONS("withdrawalDestination.detailedDestinations"),
        WITHDRAWAL_DESTINATION_ITEM("WITHDRAWAL_DESTINATION_ITEM"),
        /**
         * Value is the constant name, unlike the dotted key on WITHDRAWAL_DESTINATIONS, so these
         * two entries do not collide the way the funds entries do.
         */
        WITHDRAWAL_DESTINATION_ITEM_DETAILED("WITHDRAWAL_DESTINATION_ITEM_DETAILED"),

        // Employment
        EMPLOYMENT_STATUS("employment.status"),
        EMPLOYMENT_TAX_RESIDENCE("employment.taxResidence"),
        EMPLOYMENT_TIN("employment.TIN"),
        EMPLOYMENT_POSITION("employment.employedDetails.position"),
        EMPLOYMENT_POSITION_DETAILED("employment.employedDetails.positionDetailed"),
        EMPLOYMENT_PERIOD("employment.employedDetails.employmentPeriod"),
        EMPLOYMENT_COMPANY_NAME("employment.employedDetails.companyName"),
        EMPLOYMENT_COMPANY_COUNTRY("employment.employedDetails.companyCountry"),
        EMPLOYMENT_COMPANY_INDUSTRY("employment.employedDetails.industry"),
        EMPLOYMENT_COMPANY_INDUSTRY_DETAILED("employment.employedDetails.industryDetailed"),
        SELF_EMPLOYMENT_TYPE("employment.selfEmployedDetails.type"),
        SELF_EMPLOYMENT_TYPE_DETAILED("employment.selfEmployedDetails.typeDetailed"),
        SELF_EMPLOYMENT_COMPANY_NAME("employment.selfEmployedDetails.companyName"),
        SELF_EMPLOYMENT_COMPANY_COUNTRY("employment.selfEmployedDetails.companyCountry"),
        SELF_EMPLOYMENT_INDUSTRY("employment.selfEmployedDetails.industry"),
        SELF_EMPLOYMENT_INDUSTRY_DETAILED("employment.selfEmployedDetails.industryDetailed"),

        // Second Identity Document
        SECOND_IDENTITY_DOCUMENT_TYPE("secondIdentityDocument.subType"),
        SECOND_IDENTITY_DOCUMENT_SCANS("secondIdentityDocument.images"),
        SECOND_IDENTITY_DOCUMENT_LIVENESS_CHECK("secondIdentityDocument.livenessCheck"),
        SECOND_IDENTITY_DOCUMENT_SELFIE("secondIdentityDocument.selfieImage"),
        SECOND_IDENTITY_DOCUMENT_LAST_NAME("secondIdentityDocument.personalData.lastName"),
        SECOND_IDENTITY_DOCUMENT_FIRST_NAME("secondIdentityDocument.personalData.firstName"),
        SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME("secondIdentityDocument.personalData.middleName"),
        SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH("secondIdentityDocument.personalData.dateOfBirth"),
        SECOND_IDENTITY_DOCUMENT_GENDER("secondIdentityDocument.personalData.gender"),
        SECOND_IDENTITY_DOCUMENT_NATIONALITY("secondIdentityDocument.personalData.nationality"),
        SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER("secondIdentityDocument.serialNumber"),
        SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY("secondIdentityDocument.issuingCountry"),
        SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE("secondIdentityDocument.hasExpireDate"),
        SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE("secondIdentityDocument.expireDate"),

        // Questionnaire
        JURISDICTION("questionnaire.bankJurisdiction"),
        WITHDRAWAL_JURISDICTION("questionnaire.withdrawalBankJurisdiction"),
        BANK_NAME("questionnaire.bankName"),
        BANK_FOR_WITHDRAWAL("questionnaire.withdrawalBankName"),
        DIFFERENT_BANK_FOR_WITHDRAWAL("questionnaire.differentBankForWithdrawal"),
        PURPOSE("questionnaire.primaryPurpose"),
        PURPOSE_DETAILED("questionnaire.primaryPurposeDetailed"),
        TURNOVER("questionnaire.plannedTurnover"),
        PEP("questionnaire.isPep"),
        PEP_DETAILED("questionnaire.pepPosition"),
        PEP_RELATIVE("questionnaire.hasPepRelatives"),
        PEP_RELATIVE_DETAILED("questionnaire.pepRelativesDetailed"),
        PEP_CLOSE_ASSOCIATE("questionnaire.pepCloseAssociate"),
        PEP_CLOSE_ASSOCIATE_DETAILED("questionnaire.pepCloseAssociateDetailed"),
        US_CITIZEN("questionnaire.usCitizen"),
        US_RESIDENT("questionnaire.usResidentAlien"),
        US_TAX_PERSON("questionnaire.usTaxpayer"),
        // Feedback
        FEEDBACK("FEEDBACK"),

        // Appropriateness answers
        APPROPRIATENESS_ANSWER("APPROPRIATENESS_ANSWER"),
        APPROPRIATENESS_ANSWER_ITEM("APPROPRIATENESS_ANSWER_ITEM"),

        // Client categorization answers
        CLIENT_CATEGORIZATION_ANSWER("CLIENT_CATEGORIZATION_ANSWER"),
        CLIENT_CATEGORIZATION_ANSWER_ITEM("CLIENT_CATEGORIZATION_ANSWER_ITEM"),

        // Payment Card
        CARD_NUMBER(""),
        /**
         * This and the other CARD_ entries plus BRO_VALUE share one value with CARD_NUMBER, so
         * fromValue can only ever return CARD_NUMBER for it; tell them apart by constant, not by
         * getValue.
         */
        CARD_EXPIRY_DATE(""),
        CARD_SECURE_CODE(""),
        CARD_STREET(""),
        CARD_DATE_OF_BIRTH(""),
        CARD_LAST_NAME(""),
        CARD_COUNTY(""),
        CARD_STATE(""),
        CARD_CITY(""),
        CARD_ZIP_CODE(""),
        CARD_SSN(""),

        BRO_VALUE(""),

        ;

        /**
         * Key string read by getValue and matched by fromValue, set once by the constructor.
         */
        private String value;

        FieldType(String value) {
            this.value = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose value equals
         * the argument, or null when none does; a null argument also yields null because
         * String.equals(null) is false.
         */
        public static FieldType fromValue(String value) {
            for (FieldType eventKey : FieldType.values()) {
                if (eventKey.value.equals(value)) {
                    return eventKey;
                }
            }
            return null;
        }

        /**
         * Acts as the inverse of fromValue only for constants whose value is not shared with an
         * earlier one.
         */
        public String getValue() {
            return value;
        }
    }

}
