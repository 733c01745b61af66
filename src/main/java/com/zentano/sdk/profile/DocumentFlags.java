package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * All flags start false and both strings start null.
 */
public class DocumentFlags implements Serializable {
    public boolean verified;
    public boolean expired;
    public boolean hasPhoto;
    public boolean hasFace;
    public boolean hasSignature;
    public String gender;
    public String nationality;
}
