package com.zentano.sdk;

/**
 * Which stages the verification flow offers: every stage of the dossier, or the one stage the host asks for.
 */
public enum VerificationMode {
    ALL_STAGES("all_stages"),
    SINGLE_STAGE("single_stage");

    public final String id;

    VerificationMode(String id) {
        this.id = id;
    }
}
