/*
 * Kinds of step in a stage flow, each with an integer weight. StepsPresenter.getProgress sums
 * these weights, so CORRECTION and PHONE_CODE, weighted 0, add nothing to the progress shown.
 */
package com.zentano.sdk.ui.stages;

public enum  StepType {

    /**
     * With weight 0, a flow of PHONE then PHONE_CODE has a total weight of 1, so PHONE alone
     * accounts for the full range.
     */
    CORRECTION(0),
    RESIDENCE(1),
    FULL_RESIDENCE(1),
    LIVENESS(1),
    PHONE(1),
    PHONE_CODE(0),

    IDENTITY_DOCUMENT_TYPE(1),
    IDENTITY_DOCUMENT_SCAN(1),
    IDENTITY_PERSONAL_INFO(1),
    IDENTITY_DOCUMENT_INFO(1),
    IDENTITY_SELFIE(1),
    ADDRESS_DOCUMENT_TYPE(1),
    ADDRESS_DOCUMENT_SCAN(1),
    ADDRESS_DOCUMENT_INFO(1),
    SOCIAL_PROFILES (1),
    SOF_FIAT(1),
    SOF_CRYPTO(1),
    SOF_WITHDRAWAL(1),
    EMPLOYMENT_STATUS(1),
    EMPLOYMENT_COMPANY(1),
    QUESTIONNAIRE_PAGE_1(1),
    QUESTIONNAIRE_PAGE_2(1),
    DECLARATION(1),

    SECONDARY_IDENTITY_DOCUMENT_TYPE(1),
    SECONDARY_IDENTITY_DOCUMENT_SCAN(1),
    SECONDARY_IDENTITY_PERSONAL_INFO(1),
    SECONDARY_IDENTITY_DOCUMENT_INFO(1),
    SECONDARY_IDENTITY_SELFIE(1),
    APPROPRIATENESS_TEST(1),
    CLIENT_CATEGORIZATION(1);

    private int value;

    StepType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
