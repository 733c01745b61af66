package com.zentano.sdk.model.dao;

/**
 * The user's signed declaration.
 */
public class DeclarationDAO {

    public String[] customerSign;
    public boolean declarationApproved;
}
