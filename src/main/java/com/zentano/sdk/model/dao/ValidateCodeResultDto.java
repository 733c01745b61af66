package com.zentano.sdk.model.dao;

/**
 * Result of a phone code check.
 */
public class ValidateCodeResultDto {

    public boolean skip;
    public boolean valid;
}
