package com.zentano.sdk.model.dao;

/**
 * Data of the corporate stage, which has no fields.
 */
public class CorporateDAO {

}
