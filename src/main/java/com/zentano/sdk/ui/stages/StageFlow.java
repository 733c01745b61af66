/*
 * Turns an applicant's verification blocks into an ordered list of UI pages and a set of prefilled
 * forms, then keeps that list in step with the forms as the user moves through it. buildFormData
 * and buildPageList both walk applicant.blocks with the same three-status filter, so both see the
 * same blocks. buildPageList also reads a SessionState's employment form to decide whether the
 * company page belongs. Before each step forward, nextPage re-runs the employment, phone-code and
 * correction pruning on the caller's mutable page list, so pages can appear or vanish between
 * moves. Every change to the list is made in place.
 */
package com.zentano.sdk.ui.stages;

import com.zentano.sdk.profile.AddressForm;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.profile.CheckResult;
import com.zentano.sdk.profile.Compliance;
import com.zentano.sdk.profile.CryptoFundsForm;
import com.zentano.sdk.profile.DocumentFlags;
import com.zentano.sdk.profile.EmploymentInfo;
import com.zentano.sdk.profile.EmploymentSection;
import com.zentano.sdk.profile.FeatureFlagHolder;
import com.zentano.sdk.profile.FieldChangeSet;
import com.zentano.sdk.profile.FiatFundsForm;
import com.zentano.sdk.profile.IdentityDocumentData;
import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ResidenceForm;
import com.zentano.sdk.profile.ResidenceSection;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionSnapshot;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.SocialForm;
import com.zentano.sdk.profile.WithdrawalState;
import com.zentano.sdk.model.enums.BlockStatus;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.EmploymentType;
import com.zentano.sdk.model.enums.FeatureFlag;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.StageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and keeps no state of its own; each page list it works on belongs to
 * the caller.
 */
class StageFlow {

    /**
     * Only blocks in DRAFT, CORRECTION or LOCKED status produce pages, and pages follow the order
     * of applicant.blocks. A null section.abTesting means no feature flag, so the liveness layout is
     * never used.
     */
    static List<Step> buildPageList(StageInfo applicant, SessionState state, Section section, ReferenceData referenceData) {
        FeatureFlagHolder settings = section.abTesting;
        FeatureFlag flag = settings == null ? null : settings.type;
        List<Step> pages = new ArrayList<>();
        // The correction page, when present, is always first, ahead of every block's pages, and
        // removeUnfilledPages has no rule for it, so pruning never drops it.
        if (applicant.status == StageStatus.CORRECTION) {
            pages.add(new Step(StepType.CORRECTION));
        }

        for (CheckResult item : applicant.blocks) {
            BlockStatus blockStatus = item.checkStatus;
            // buildFormData applies this same three-status filter, so pages and forms come from
            // the same set of blocks.
            if (blockStatus != BlockStatus.DRAFT && blockStatus != BlockStatus.CORRECTION && blockStatus != BlockStatus.LOCKED) {
                continue;
            }
            // Each case appends a fixed run of pages in the order shown, and continue moves on to
            // the next block; block types without a case fall to default and add nothing.
            switch (item.checkType) {
                case RESIDENCE:
                    pages.add(new Step(StepType.RESIDENCE));
                    continue;
                case FULL_RESIDENCE:
                    pages.add(new Step(StepType.FULL_RESIDENCE));
                    continue;
                case PHONE:
                    pages.add(new Step(StepType.PHONE));
                    continue;
                case IDENTITY_DOCUMENT:
                    // The liveness layout is used only outside correction mode. It puts the
                    // liveness page first and never adds the selfie page, so with the flag set
                    // during correction the standard layout and its selfie check apply instead.
                    if (FeatureFlag.LIVENESS == flag && applicant.status != StageStatus.CORRECTION) {
                        pages.add(new Step(StepType.LIVENESS));
                        pages.add(new Step(StepType.IDENTITY_DOCUMENT_TYPE));
                        pages.add(new Step(StepType.IDENTITY_DOCUMENT_SCAN));
                        pages.add(new Step(StepType.IDENTITY_PERSONAL_INFO));
                        pages.add(new Step(StepType.IDENTITY_DOCUMENT_INFO));
                        continue;
                    }
                    pages.add(new Step(StepType.IDENTITY_DOCUMENT_TYPE));
                    pages.add(new Step(StepType.IDENTITY_DOCUMENT_SCAN));
                    pages.add(new Step(StepType.IDENTITY_PERSONAL_INFO));
                    pages.add(new Step(StepType.IDENTITY_DOCUMENT_INFO));
                    // The selfie page is added when section.merchantFeatures is null. It is left out only
                    // when the flags exist and say the document has no photo.
                    DocumentFlags documentFlags = section.merchantFeatures;
                    if (documentFlags != null && !documentFlags.selfieWithIdentity) {
                        continue;
                    }
                    pages.add(new Step(StepType.IDENTITY_SELFIE));
                    continue;
                case ADDRESS_DOCUMENT:
                    pages.add(new Step(StepType.ADDRESS_DOCUMENT_TYPE));
                    pages.add(new Step(StepType.ADDRESS_DOCUMENT_SCAN));
                    pages.add(new Step(StepType.ADDRESS_DOCUMENT_INFO));
                    continue;
                case SOCIAL_PROFILES:
                    pages.add(new Step(StepType.SOCIAL_PROFILES));
                    continue;
                case SOURCE_OF_FIAT_FUNDS:
                    pages.add(new Step(StepType.SOF_FIAT));
                    continue;
                case SOURCE_OF_CRYPTO_FUNDS:
                    pages.add(new Step(StepType.SOF_CRYPTO));
                    continue;
                case WITHDRAWAL_DESTINATION:
                    pages.add(new Step(StepType.SOF_WITHDRAWAL));
                    continue;
                // The secondary document always gets all five pages, with no feature flag or
                // selfie check involved.
                case SECONDARY_IDENTITY_DOCUMENT:
                    pages.add(new Step(StepType.SECONDARY_IDENTITY_DOCUMENT_TYPE));
                    pages.add(new Step(StepType.SECONDARY_IDENTITY_DOCUMENT_SCAN));
                    pages.add(new Step(StepType.SECONDARY_IDENTITY_PERSONAL_INFO));
                    pages.add(new Step(StepType.SECONDARY_IDENTITY_DOCUMENT_INFO));
                    pages.add(new Step(StepType.SECONDARY_IDENTITY_SELFIE));
                    continue;
                case EMPLOYMENT:
                    // Only the status page is added here; adjustEmploymentCompany adds the company
                    // page later, depending on the chosen employment type.
                    pages.add(new Step(StepType.EMPLOYMENT_STATUS));
                    continue;
                case QUESTIONNAIRE:
                    pages.add(new Step(StepType.QUESTIONNAIRE_PAGE_1));
                    pages.add(new Step(StepType.QUESTIONNAIRE_PAGE_2));
                    continue;
                case DECLARATION:
                    pages.add(new Step(StepType.DECLARATION));
                    continue;
                case APPROPRIATENESS_TEST: {
                    // One page per question set of the block
                    int size = referenceData.getQuestions(BlockType.APPROPRIATENESS_TEST).size();
                    // Each Step carries its question index, so three question sets give pages with
                    // indexes 0, 1 and 2, and an empty set adds none.
                    for (int index = 0; index < size; index++) {
                        pages.add(new Step(StepType.APPROPRIATENESS_TEST, index));
                    }
                    continue;
                }
                case CLIENT_CATEGORIZATION: {
                    // Same paging as the appropriateness test, but the count comes from the client
                    // categorization question sets.
                    int size = referenceData.getQuestions(BlockType.CLIENT_CATEGORIZATION).size();
                    for (int index = 0; index < size; index++) {
                        pages.add(new Step(StepType.CLIENT_CATEGORIZATION, index));
                    }
                    continue;
                }
                default:
                    continue;
            }
        }

        // An empty list, which happens when no block is eligible, gets neither the flag nor the
        // employment adjustment.
        if (!pages.isEmpty()) {
            // The flag is set before the employment adjustment. It therefore stays on the page
            // that was last when the loop ended, even if a company page is then inserted after it.
            pages.get(pages.size() - 1).completed = true;
            // The given state may be null; in that case the company page is neither added nor
            // removed.
            adjustEmploymentCompany(pages, state);
        }

        if (StageStatus.CORRECTION == applicant.status) {
            // Pruning uses applicant.smartCorrection directly, which is the same set that
            // buildFormData stores in SessionState.updates and that nextPage later prunes against.
            removeUnfilledPages(pages, applicant.smartCorrection, applicant.status);
            // When the flagged page was pruned, the last remaining page takes the flag.
            boolean marked = false;
            // Every page is scanned rather than stopping at the first flag; the only result is
            // whether any flag survived the pruning.
            for (Step page : pages) {
                if (page.completed) {
                    marked = true;
                }
            }
            if (!marked && !pages.isEmpty()) {
                pages.get(pages.size() - 1).completed = true;
            }
        }

        // The returned list is mutable, and nextPage later changes it in place.
        return pages;
    }

    /**
     * PHONE_CODE is only added or removed here, and this runs only from nextPage, so a freshly
     * built list never holds it. A missing phone form (buildFormData makes none when
     * section.userData is null) counts as not verified.
     */
    private static void adjustPhoneCode(List<Step> pages, SessionState state) {
        // Example: with an unverified phone, [PHONE, EMPLOYMENT_STATUS] becomes [PHONE,
        // PHONE_CODE, EMPLOYMENT_STATUS]. Once state.phone.verified is true, the next call takes
        // PHONE_CODE out again.
        int index = indexOfPage(pages, StepType.PHONE);
        if (index >= 0 && (state.phone == null || !state.phone.verified)) {
            insertPageAfter(pages, index, StepType.PHONE_CODE);
        } else {
            // This branch also runs when there is no PHONE page, which clears any leftover code
            // page.
            removePage(pages, StepType.PHONE_CODE);
        }

    }

    /**
     * Removes only the first page of the given type. The loop breaks right after the removal,
     * because iterating further over the ArrayList that buildPageList builds, after changing it
     * through the list itself, makes its iterator throw ConcurrentModificationException.
     */
    private static void removePage(List<Step> pages, StepType type) {
        for (Step page : pages) {
            if (page.type == type) {
                pages.remove(page);
                break;
            }
        }

    }

    // In correction mode, drops the pages none of whose fields were flagged for change
    static void removeUnfilledPages(List<Step> pages, FieldChangeSet changes, StageStatus status) {
        // Does nothing outside correction mode or without a change set, so nextPage can call it on
        // every move. Each rule calls List.remove with a fresh Step of one type, which drops at
        // most the first equal element and does nothing when there is none. No rule covers the
        // correction, liveness, declaration, appropriateness test or client categorization pages,
        // so those always survive.
        if (changes != null && status == StageStatus.CORRECTION) {
            // A page stays only if at least one of its listed fields is in the change set. For
            // example, a set holding just PHONE_NUMBER keeps PHONE and PHONE_CODE and drops both
            // residence pages.
            if (!changes.containsAny(new FieldType[]{FieldType.RESIDENCE_COUNTRY, FieldType.RESIDENCE_REGION, FieldType.RESIDENCE_SUB_REGION})) {
                pages.remove(new Step(StepType.RESIDENCE));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.FULL_RESIDENCE_COUNTRY, FieldType.FULL_RESIDENCE_ZIP_CODE, FieldType.FULL_RESIDENCE_REGION, FieldType.FULL_RESIDENCE_SUB_REGION, FieldType.FULL_RESIDENCE_CITY, FieldType.FULL_RESIDENCE_STREET, FieldType.FULL_RESIDENCE_APT_SUITE})) {
                pages.remove(new Step(StepType.FULL_RESIDENCE));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.PHONE_CODE, FieldType.PHONE_NUMBER, FieldType.PHONE_COUNTRY})) {
                // The phone page and its code page go together, because adjustPhoneCode only ever
                // places the code page right after the phone page.
                pages.remove(new Step(StepType.PHONE));
                pages.remove(new Step(StepType.PHONE_CODE));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.IDENTITY_DOCUMENT_SCANS, FieldType.IDENTITY_DOCUMENT_TYPE})) {
                // Type and scan share one rule, so a change to either the scans or the document
                // type brings back both pages.
                pages.remove(new Step(StepType.IDENTITY_DOCUMENT_TYPE));
                pages.remove(new Step(StepType.IDENTITY_DOCUMENT_SCAN));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.IDENTITY_DOCUMENT_FIRST_NAME, FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME, FieldType.IDENTITY_DOCUMENT_LAST_NAME, FieldType.IDENTITY_DOCUMENT_GENDER, FieldType.IDENTITY_DOCUMENT_NATIONALITY, FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH})) {
                pages.remove(new Step(StepType.IDENTITY_PERSONAL_INFO));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER, FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY, FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE, FieldType.IDENTITY_DOCUMENT_HAS_EXPIRE_DATE})) {
                pages.remove(new Step(StepType.IDENTITY_DOCUMENT_INFO));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.IDENTITY_DOCUMENT_SELFIE})) {
                pages.remove(new Step(StepType.IDENTITY_SELFIE));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.ADDRESS_DOCUMENT_PAGES, FieldType.ADDRESS_DOCUMENT_TYPE, FieldType.ADDRESS_DOCUMENT_TYPE_DETAILED})) {
                pages.remove(new Step(StepType.ADDRESS_DOCUMENT_TYPE));
                pages.remove(new Step(StepType.ADDRESS_DOCUMENT_SCAN));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.ADDRESS_DOCUMENT_COUNTRY, FieldType.ADDRESS_DOCUMENT_ZIP_CODE, FieldType.ADDRESS_DOCUMENT_REGION, FieldType.ADDRESS_DOCUMENT_COUNTY, FieldType.ADDRESS_DOCUMENT_CITY, FieldType.ADDRESS_DOCUMENT_STREET, FieldType.ADDRESS_DOCUMENT_APT_SUITE})) {
                pages.remove(new Step(StepType.ADDRESS_DOCUMENT_INFO));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.SOCIAL_PROFILES})) {
                pages.remove(new Step(StepType.SOCIAL_PROFILES));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.SOURCE_OF_FIAT_FUNDS})) {
                pages.remove(new Step(StepType.SOF_FIAT));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.SOURCE_OF_CRYPTO_FUNDS})) {
                pages.remove(new Step(StepType.SOF_CRYPTO));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.WITHDRAWAL_DESTINATIONS})) {
                pages.remove(new Step(StepType.SOF_WITHDRAWAL));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.SECOND_IDENTITY_DOCUMENT_SCANS, FieldType.SECOND_IDENTITY_DOCUMENT_TYPE})) {
                pages.remove(new Step(StepType.SECONDARY_IDENTITY_DOCUMENT_TYPE));
                pages.remove(new Step(StepType.SECONDARY_IDENTITY_DOCUMENT_SCAN));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME, FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME, FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME, FieldType.SECOND_IDENTITY_DOCUMENT_GENDER, FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY, FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH})) {
                pages.remove(new Step(StepType.SECONDARY_IDENTITY_PERSONAL_INFO));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER, FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY, FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE, FieldType.SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE})) {
                pages.remove(new Step(StepType.SECONDARY_IDENTITY_DOCUMENT_INFO));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.SECOND_IDENTITY_DOCUMENT_SELFIE})) {
                pages.remove(new Step(StepType.SECONDARY_IDENTITY_SELFIE));
            }

            // EMPLOYMENT_STATUS is listed in both employment rules, so a changed status keeps the
            // status page and also any company page.
            if (!changes.containsAny(new FieldType[]{FieldType.EMPLOYMENT_STATUS, FieldType.EMPLOYMENT_TAX_RESIDENCE, FieldType.EMPLOYMENT_TIN, FieldType.EMPLOYMENT_POSITION, FieldType.EMPLOYMENT_POSITION_DETAILED, FieldType.EMPLOYMENT_PERIOD, FieldType.SELF_EMPLOYMENT_TYPE, FieldType.SELF_EMPLOYMENT_TYPE_DETAILED, FieldType.SELF_EMPLOYMENT_COMPANY_NAME, FieldType.SELF_EMPLOYMENT_INDUSTRY, FieldType.SELF_EMPLOYMENT_INDUSTRY_DETAILED})) {
                pages.remove(new Step(StepType.EMPLOYMENT_STATUS));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.EMPLOYMENT_STATUS, FieldType.EMPLOYMENT_COMPANY_NAME, FieldType.EMPLOYMENT_COMPANY_COUNTRY, FieldType.EMPLOYMENT_COMPANY_INDUSTRY, FieldType.EMPLOYMENT_COMPANY_INDUSTRY_DETAILED})) {
                pages.remove(new Step(StepType.EMPLOYMENT_COMPANY));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.JURISDICTION, FieldType.PURPOSE, FieldType.PURPOSE_DETAILED, FieldType.TURNOVER})) {
                pages.remove(new Step(StepType.QUESTIONNAIRE_PAGE_1));
            }

            if (!changes.containsAny(new FieldType[]{FieldType.PEP, FieldType.PEP_DETAILED, FieldType.PEP_RELATIVE, FieldType.PEP_RELATIVE_DETAILED, FieldType.PEP_CLOSE_ASSOCIATE, FieldType.PEP_CLOSE_ASSOCIATE_DETAILED, FieldType.US_CITIZEN, FieldType.US_RESIDENT, FieldType.US_TAX_PERSON})) {
                pages.remove(new Step(StepType.QUESTIONNAIRE_PAGE_2));
            }

        }
    }

    /**
     * Builds one fresh form per accepted block, even when the snapshot has nothing saved for it. A
     * later lookup for a block's form then finds an object rather than null. When section.userData
     * is null, the state holds only the update set and no forms.
     */
    static SessionState buildFormData(Section section, StageInfo applicant) {
        // Each call returns a new SessionState owned by the caller; nextPage later reads its
        // phone, employment and updates fields.
        SessionState state = new SessionState();
        DocumentCategory stage = applicant.stage;
        FieldChangeSet changes = applicant.smartCorrection;
        // The change set is stored even when the stage is not in correction. removeUnfilledPages
        // ignores it then, because it also checks the status.
        state.updates = changes;
        SessionSnapshot snapshot = section.userData;
        if (snapshot == null) {
            return state;
        } else {
            StageStatus status = applicant.status;
            // Every copyFrom below receives this capture method: CORRECTION in correction mode and
            // MANUAL otherwise.
            CaptureMethod method = status == StageStatus.CORRECTION ? CaptureMethod.CORRECTION : CaptureMethod.MANUAL;
            // Field changes only apply to the forms in correction mode
            if (status != StageStatus.CORRECTION) {
                // From here on, outside correction mode, each form's clearFields, applyChanges or
                // applyFieldUpdates call receives null.
                changes = null;
            }

            for (CheckResult item : applicant.blocks) {
                BlockStatus blockStatus = item.checkStatus;
                if (blockStatus != BlockStatus.DRAFT && blockStatus != BlockStatus.CORRECTION && blockStatus != BlockStatus.LOCKED) {
                    continue;
                }
                // Only blocks that have a form type are handled; declaration, appropriateness test
                // and client categorization blocks fall to default and get no form.
                switch (item.checkType) {
                    case RESIDENCE:
                        ResidenceSection residence = new ResidenceSection();
                        // The form is stored before anything is copied, so a block with no saved
                        // data still leaves an empty form in the state. The correction clearing
                        // step runs only after a copy.
                        state.residence = residence;
                        if (snapshot.residence != null) {
                            residence.copyFrom(snapshot.residence, method);
                            state.residence.clearFields(changes);
                        }
                        continue;
                    case FULL_RESIDENCE:
                        ResidenceForm fullResidence = new ResidenceForm();
                        state.fullResidence = fullResidence;
                        if (snapshot.fullResidence != null) {
                            fullResidence.copyFrom(snapshot.fullResidence, method);
                            state.fullResidence.applyChanges(changes);
                        }
                        continue;
                    case PHONE:
                        PhoneInfo phone = new PhoneInfo();
                        state.phone = phone;
                        if (snapshot.phone != null) {
                            phone.copyFrom(snapshot.phone, method);
                            state.phone.clearFields(changes);
                        }
                        continue;
                    case IDENTITY_DOCUMENT:
                        // The constructor takes false for the main document, and true for the
                        // secondary document further down.
                        IdentityDocumentData identityDocument = new IdentityDocumentData(false);
                        state.identityDocument = identityDocument;
                        if (snapshot.identityDocument != null) {
                            identityDocument.copyFrom(snapshot.identityDocument, method);
                            state.identityDocument.applyFieldUpdates(changes);
                        }
                        continue;
                    case ADDRESS_DOCUMENT:
                        AddressForm address = new AddressForm();
                        state.addressDocument = address;
                        // The address form is first prefilled from the saved full residence, and
                        // any saved address document is copied in afterward. Swapping these two
                        // steps would change which source is applied last.
                        state.addressDocument.copyFromResidence(snapshot.fullResidence);
                        if (snapshot.addressDocument != null) {
                            state.addressDocument.copyFrom(snapshot.addressDocument, method);
                            state.addressDocument.applyChanges(changes);
                        }
                        continue;
                    case SOCIAL_PROFILES:
                        SocialForm social = new SocialForm();
                        state.socialProfiles = social;
                        if (snapshot.socialProfiles != null) {
                            social.copyFrom(snapshot.socialProfiles, method);
                            state.socialProfiles.applyChanges(changes);
                        }
                        continue;
                    case SOURCE_OF_FIAT_FUNDS:
                        FiatFundsForm fiatFunds = new FiatFundsForm();
                        state.sourceOfFiatFunds = fiatFunds;
                        if (snapshot.sourceOfFiatFunds != null) {
                            fiatFunds.copyFrom(snapshot.sourceOfFiatFunds, method);
                            state.sourceOfFiatFunds.applyChanges(changes);
                        }
                        continue;
                    case SOURCE_OF_CRYPTO_FUNDS:
                        CryptoFundsForm cryptoFunds = new CryptoFundsForm();
                        state.sourceOfCryptoFunds = cryptoFunds;
                        if (snapshot.sourceOfCryptoFunds != null) {
                            cryptoFunds.copyFrom(snapshot.sourceOfCryptoFunds, method);
                            state.sourceOfCryptoFunds.applyChanges(changes);
                        }
                        continue;
                    case WITHDRAWAL_DESTINATION:
                        WithdrawalState withdrawal = new WithdrawalState();
                        state.withdrawal = withdrawal;
                        if (snapshot.withdrawal != null) {
                            withdrawal.copyFrom(snapshot.withdrawal, method);
                            state.withdrawal.applyFieldUpdates(changes);
                        }
                        continue;
                    case SECONDARY_IDENTITY_DOCUMENT:
                        IdentityDocumentData secondDocument = new IdentityDocumentData(true);
                        state.secondDocument = secondDocument;
                        if (snapshot.secondDocument != null) {
                            secondDocument.copyFrom(snapshot.secondDocument, method);
                            state.secondDocument.applyFieldUpdates(changes);
                        }
                        continue;
                    // Only the employment form is read back by adjustEmploymentCompany, through
                    // its status and type, to decide on the company page.
                    case EMPLOYMENT:
                        EmploymentSection employment = new EmploymentSection();
                        state.employment = employment;
                        if (snapshot.employment != null) {
                            employment.copyFrom(snapshot.employment, method);
                            state.employment.applyChanges(changes);
                        }
                        continue;
                    case QUESTIONNAIRE:
                        Compliance compliance = new Compliance();
                        state.questionnaire = compliance;
                        if (snapshot.questionnaire != null) {
                            compliance.copyFrom(snapshot.questionnaire, method);
                            state.questionnaire.clearFields(changes);
                        }
                        continue;
                    default:
                        continue;
                }
            }

            return state;
        }
    }

    /**
     * The company page is inserted right after the status page only when the type is EMPLOYED, and
     * removed for any other type or when the form or status is missing. Example:
     * [EMPLOYMENT_STATUS, QUESTIONNAIRE_PAGE_1] with an EMPLOYED type becomes [EMPLOYMENT_STATUS,
     * EMPLOYMENT_COMPANY, QUESTIONNAIRE_PAGE_1], and a later switch to another type removes the
     * page on the next call.
     */
    private static void adjustEmploymentCompany(List<Step> pages, SessionState state) {
        // A null state leaves the list untouched.
        if (state != null) {
            int index = indexOfPage(pages, StepType.EMPLOYMENT_STATUS);
            if (index >= 0) {
                EmploymentSection employment = state.employment;
                EmploymentInfo info;
                EmploymentType type = null;
                if (employment != null && (info = employment.status) != null) {
                    type = info.getType();
                }

                if (EmploymentType.EMPLOYED == type) {
                    insertPageAfter(pages, index, StepType.EMPLOYMENT_COMPANY);
                } else {
                    removePage(pages, StepType.EMPLOYMENT_COMPANY);
                }
            }
        }

    }

    /**
     * With no current page, it returns the first page and adjusts nothing, so the list must then
     * be non-empty. Otherwise state must be non-null, since state.updates and state.phone are read
     * directly.
     */
    static Step nextPage(List<Step> pages, Step current, SessionState state, StageStatus status) {
        if (current == null) {
            return pages.get(0);
        } else {
            // Employment and phone pages are adjusted before the correction pruning, so the
            // pruning, which runs last, can drop a phone code page that was just inserted when no
            // phone field was flagged.
            adjustEmploymentCompany(pages, state);
            adjustPhoneCode(pages, state);
            removeUnfilledPages(pages, state.updates, status);
            // The position is looked up after the list has changed, so a page just inserted right
            // after the current one comes next. If current was pruned, indexOf gives -1 and the
            // first page is returned when the list is non-empty. A null result means current was
            // the last page.
            int index = pages.indexOf(current);
            return index < pages.size() - 1 ? pages.get(index + 1) : null;
        }
    }

    /**
     * Inserts only if no page of that type exists anywhere; an existing page is left where it is.
     * Returns the given index unchanged in that case, and index + 1 after an insert, so repeated
     * calls from nextPage add no duplicates.
     */
    private static int insertPageAfter(List<Step> pages, int index, StepType type) {
        for (Step page : pages) {
            if (page.type == type) {
                return index;
            }
        }

        pages.add(index + 1, new Step(type));
        return index + 1;
    }

    /**
     * Returns the position of the first page of that type, taken from pages.indexOf, or -1 when
     * there is no such page. Callers use -1 to skip their adjustment entirely.
     */
    private static int indexOfPage(List<Step> pages, StepType type) {
        for (Step page : pages) {
            if (page.type == type) {
                return pages.indexOf(page);
            }
        }

        return -1;
    }
}
