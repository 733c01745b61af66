/*
 * Serializable set of document options: five boolean switches plus submit method and documents
 * format strings, all unset by default.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

public class DocumentFlags implements Serializable {
    public boolean expireDateMandatory;
    public boolean resubmit;
    public boolean selfieWithIdentity;
    public boolean withNote;
    public boolean retryDossier;
    public String submitMethod;
    public String documentsFormat;
}
