/*
 * Holds the address step of a profile: a proof-of-address document, its page images, a detailed
 * type string and the address itself, plus the capture method recorded for each field in the
 * inherited status map. Values arrive through copyFrom, which takes another form's data with a
 * given method, or copyFromResidence, which takes them from a ResidenceForm as MANUAL.
 * applyChanges wipes the fields named in a change set, and collectFields reports the recorded
 * methods.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.AccountType;
import com.zentano.sdk.model.enums.AddressType;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FormStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressForm extends BaseForm {

    /**
     * Fixed to the ADDRESS stage for every instance.
     */
    public final FormStage category = FormStage.ADDRESS;

    public DocumentInfo document;

    public List<DocumentImage> pages = new ArrayList<>();

    public String documentTypeDetailed;

    /**
     * Starts as an empty RESIDENTIAL address, so the copy methods can write its fields without
     * creating it first.
     */
    public AddressInfo address = new AddressInfo(AccountType.RESIDENTIAL);

    public boolean hasDocumentType(AddressType docType) {
        // A missing document never matches; otherwise the document's type string is converted
        // through toKind and compared with the given enum.
        return document != null && document.toKind() == docType;
    }

    public HashMap<FieldType, CaptureMethod> collectFields(){
        // Only the seven address fields are consulted, each included only if it has a method other
        // than CORRECTION; for example COUNTRY=MANUAL and CITY=CORRECTION yield just {COUNTRY:
        // MANUAL}. Document type, detailed type and pages are never reported.
        HashMap<FieldType, CaptureMethod> fields = new HashMap<>();

        addStatusIfSet(fields, FieldType.ADDRESS_DOCUMENT_COUNTRY);
        addStatusIfSet(fields, FieldType.ADDRESS_DOCUMENT_ZIP_CODE);
        addStatusIfSet(fields, FieldType.ADDRESS_DOCUMENT_REGION);
        addStatusIfSet(fields, FieldType.ADDRESS_DOCUMENT_COUNTY);
        addStatusIfSet(fields, FieldType.ADDRESS_DOCUMENT_CITY);
        addStatusIfSet(fields, FieldType.ADDRESS_DOCUMENT_STREET);
        addStatusIfSet(fields, FieldType.ADDRESS_DOCUMENT_APT_SUITE);

        return fields;
    }

    public void copyFrom(AddressForm other, CaptureMethod source) {
        if (other == null) {
            return;
        }

        this.document = other.document;
        if (other.pages != null){
            // Pages are appended rather than replaced, so copying twice from the same source
            // leaves each page in the list twice.
            this.pages.addAll(other.pages);
        }

        this.documentTypeDetailed = other.documentTypeDetailed;

        this.address.country = other.address.country;
        this.address.zipCode = other.address.zipCode;
        this.address.region = other.address.region;
        this.address.county = other.address.county;
        this.address.city = other.address.city;
        this.address.street = other.address.street;
        this.address.aptSuite = other.address.aptSuite;

        // All seven address fields get the given method even when the copied value is null;
        // document, pages and detailed type get no status.
        putStatus(FieldType.ADDRESS_DOCUMENT_COUNTRY, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_ZIP_CODE, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_REGION, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_COUNTY, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_CITY, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_STREET, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_APT_SUITE, source);
    }

    public void copyFromResidence(ResidenceForm form) {
        if (form == null) {
            return;
        }

        this.address.country = form.residenceCountry;
        this.address.zipCode = form.residenceZipCode;
        this.address.region = form.residenceRegion;
        // The residence sub-region goes into the county slot.
        this.address.county = form.residenceSubRegion;
        this.address.city = form.residenceCity;
        this.address.street = form.residenceStreet;
        this.address.aptSuite = form.residenceAptSuite;


        // Everything taken from the residence form is marked as entered by hand, whatever method
        // that form had recorded.
        CaptureMethod source = CaptureMethod.MANUAL;
        putStatus(FieldType.ADDRESS_DOCUMENT_COUNTRY, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_ZIP_CODE, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_REGION, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_COUNTY, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_CITY, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_STREET, source);
        putStatus(FieldType.ADDRESS_DOCUMENT_APT_SUITE, source);
    }

    public void applyChanges(FieldChangeSet changes) {
        if (changes == null || changes.changes == null) {
            return;
        }
        for (FieldUpdate m : changes.changes) {
            // The status is dropped for every listed field before the switch, so a field type
            // outside these cases loses its status while no value changes.
            clearStatus(m.field);
            switch (m.field) {
                case ADDRESS_DOCUMENT_TYPE -> this.document = null;
                case ADDRESS_DOCUMENT_TYPE_DETAILED -> this.documentTypeDetailed = null;
                case ADDRESS_DOCUMENT_PAGES -> this.pages.clear();
                case ADDRESS_DOCUMENT_COUNTRY -> this.address.country = null;
                case ADDRESS_DOCUMENT_ZIP_CODE -> this.address.zipCode = null;
                case ADDRESS_DOCUMENT_REGION -> this.address.region = null;
                case ADDRESS_DOCUMENT_COUNTY -> this.address.county = null;
                case ADDRESS_DOCUMENT_CITY -> this.address.city = null;
                case ADDRESS_DOCUMENT_STREET -> this.address.street = null;
                case ADDRESS_DOCUMENT_APT_SUITE -> this.address.aptSuite = null;
            }
        }
    }


}
