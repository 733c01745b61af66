/*
 * Hosts one verification stage: it reads the dossier, stage and submit method from its launch
 * intent, builds a StepsPresenter from them, and shows whichever step arrives in showStep. Each
 * step is either placed as a fragment inside this activity or started as a separate activity for
 * result. Those activity results come back through onActivityResult and are forwarded to the
 * presenter's onStepResult, while steps submitted through the StageHost methods go straight to the
 * presenter. When the stage ends, finish(dossier, rejection) returns the dossier and any rejection
 * to the caller as RESULT_OK extras, and showDocument reports submission details to the tracker.
 */
package com.zentano.sdk.ui.stages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.DocumentFlags;
import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.profile.Gender;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.metaTracker.TrackerProperties;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.ui.base.correction.CorrectionFormFragment;
import com.zentano.sdk.ui.stages.address.document.AddressDocumentInfoFragment;
import com.zentano.sdk.ui.stages.address.documentpages.DocumentPagesFragment;
import com.zentano.sdk.ui.stages.address.documenttype.DocumentTypeFragment;
import com.zentano.sdk.ui.stages.social.SocialProfilesFragment;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.intro.LivenessIntroActivity;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan.IdentityDocumentCameraActivity;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.intro.SelfieIntroActivity;
import com.zentano.sdk.ui.stages.identitydocument.IdentityDocumentInfoFragment;
import com.zentano.sdk.ui.stages.personalinfo.PersonalInfoFragment;
import com.zentano.sdk.ui.stages.identitydocument2.IdentityDocumentTypeFragment;
import com.zentano.sdk.ui.stages.phone.PhoneNumberFragment;
import com.zentano.sdk.ui.stages.phone.PhoneOtpFragment;
import com.zentano.sdk.ui.stages.residence.ResidenceFragment;
import com.zentano.sdk.ui.stages.residency.ResidencyFragment;
import com.zentano.sdk.ui.stages.declaration.DeclarationFragment;
import com.zentano.sdk.ui.stages.employment.EmploymentCompanyFragment;
import com.zentano.sdk.ui.stages.employment.EmploymentStatusFragment;
import com.zentano.sdk.ui.stages.cryptofunds.CryptoFundsFragment;
import com.zentano.sdk.ui.stages.fiatfunds.FiatFundsFragment;
import com.zentano.sdk.ui.stages.withdrawal.WithdrawalFragment;
import com.zentano.sdk.ui.stages.pep.QuestionnairePage1Fragment;
import com.zentano.sdk.ui.stages.pep.QuestionnairePage2Fragment;
import com.zentano.sdk.ui.stages.appropriateness.AppropriatenessFragment;
import com.zentano.sdk.ui.stages.clientcategorization.ClientCategorizationFragment;

import java.util.HashMap;
import java.util.Map;

public class StageActivity extends BaseActivity2 implements StageHost, StepsPresenter.StepsView {

    /**
     * Set only in createPresenter; every delegating method below dereferences it, so none of them
     * may run before createPresenter has been called.
     */
    private StepsPresenter presenter;

    /**
     * The keys written here must match the ones read back: KEY_STAGE in createPresenter and
     * onResume, and KEY_DOSSIER and KEY_SUBMIT_METHOD in createPresenter. The stage and dossier go
     * in as Serializable extras and are cast back to their types on read.
     */
    public static Intent createIntent(Context context, Section dossier, DocumentCategory stage, RequestSource source, String submitMethod) {
        Intent intent = new Intent(context, StageActivity.class);
        intent.putExtra("KEY_DOSSIER", dossier);
        intent.putExtra("KEY_STAGE", stage);
        intent.putExtra("KEY_REQUEST_SOURCE", source);
        intent.putExtra("KEY_SUBMIT_METHOD", submitMethod);
        return intent;
    }

    @Override
    protected void setupFromState(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // Read from the launch intent each time the presenter is created, so the stage, dossier
        // and submit method always come from the values given to createIntent.
        DocumentCategory stage = (DocumentCategory) getIntent().getSerializableExtra("KEY_STAGE");
        Section dossier = (Section) getIntent().getSerializableExtra("KEY_DOSSIER");
        String method = getIntent().getStringExtra("KEY_SUBMIT_METHOD");
        presenter = new StepsPresenter(dossier, stage, method);
        return presenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.zn__activity_stage;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void submitStep(Step step, SessionState state) {
        // Hands the step and its collected state to the presenter unchanged; this activity does no
        // checking of its own.
        presenter.submitStep(step, state);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the result-returning finish(dossier, rejection)
        // and the cancel path in onActivityResult, so leaving the stage always uses the
        // zn__activity_no_animation and zn__activity_exit_to_right transitions.
        overridePendingTransition(R.anim.zn__activity_no_animation, R.anim.zn__activity_exit_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step activity never reaches the presenter. If a fragment is still
        // on screen the user stays on it; if none is, the stage has nothing to show and closes
        // without setting a result here.
        if (resultCode != RESULT_OK) {
            if (currentFragment() == null) {
                finish();
            }
            return;
        }
        // 34352 is the request code of every step shown as a separate activity
        if (requestCode == 34352) {
            // Each extra is read by key from the step activity's result and cast to its type;
            // EXTRAS_STAGE_FINISHED falls back to false when absent.
            Step step = (Step) data.getSerializableExtra("EXTRAS_STEP");
            SessionState state = (SessionState) data.getSerializableExtra("KEY_DATA");
            boolean stageFinished = data.getBooleanExtra("EXTRAS_STAGE_FINISHED", false);
            Section dossier = (Section) data.getSerializableExtra("EXTRAS_DOSSIER");
            VerificationRejectedException dossierRejected = (VerificationRejectedException) data.getSerializableExtra("EXTRAS_DOSSIER_REJECTED");

            // The step, its state, the finished flag, the dossier and any rejection are passed
            // together, in the same dossier and rejection keys that finish(dossier, rejection)
            // below returns to this activity's own caller.
            presenter.onStepResult(step, state, stageFinished, dossier,dossierRejected);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        DocumentCategory stage = (DocumentCategory) getIntent().getSerializableExtra("KEY_STAGE");
        // The tracker screen name is the stage's value, read again from the launch intent on every
        // resume, including each return from a step activity.
        getTracker().setScreen(stage.value);
    }

    @Override
    public Pair<Integer, Integer> getProgress(Step step) {
        return presenter.getProgress(step);
    }

    @Override
    public void showStep(StageInfo stageInfo, Step step, SessionState state, DocumentFlags flags, boolean requestComplete) {
        RequestSource source = getRequestSource();
        currentFragment();

        // Each case either shows a fragment inside this activity, passing requestComplete on to
        // showFragment, or starts a step activity with request code 34352 and returns at once, so
        // its result arrives later in onActivityResult. Step types not listed fall to default and
        // nothing is shown.
        switch (step.type) {
            case CORRECTION:
                showFragment(CorrectionFormFragment.newInstance(source, stageInfo, step, state), requestComplete);
                break;
            case RESIDENCE:
                // RESIDENCE opens ResidencyFragment while FULL_RESIDENCE opens ResidenceFragment;
                // the class names differ by one word, so check the pairing before changing either
                // case.
                showFragment(ResidencyFragment.newInstance(source, step, state), requestComplete);
                break;
            case FULL_RESIDENCE:
                showFragment(ResidenceFragment.newInstance(source, step, state), requestComplete);
                break;
            case PHONE:
                showFragment(PhoneNumberFragment.newInstance(source, step, state), requestComplete);
                break;
            case PHONE_CODE:
                showFragment(PhoneOtpFragment.newInstance(source, step, state), requestComplete);
                break;
            case LIVENESS:
                startActivityForResult(LivenessIntroActivity.createIntent(this, source, step, state), 34352);
                return;
            case IDENTITY_DOCUMENT_TYPE:
                // Primary and secondary identity steps reuse the same classes; the trailing
                // boolean is false here and true in the matching SECONDARY_ cases.
                showFragment(IdentityDocumentTypeFragment.newInstance(source, step, state, false), requestComplete);
                break;
            case IDENTITY_DOCUMENT_SCAN:
                // Logged each time the camera activity is launched, so every launch of this step
                // counts as one attempt.
                getTracker().logEvent("IDENTITY_DOCUMENT_ATTEMPTS");
                startActivityForResult(IdentityDocumentCameraActivity.createIntent(this, getRequestSource(), step, state, true, false), 34352);
                return;
            case IDENTITY_PERSONAL_INFO:
                showFragment(PersonalInfoFragment.newInstance(source, step, state, false), requestComplete);
                break;
            case IDENTITY_DOCUMENT_INFO:
                // flags is dereferenced here, in both selfie cases and in the secondary info case,
                // so those steps need a non-null DocumentFlags; the other fragment cases do not
                // read it.
                showFragment(IdentityDocumentInfoFragment.newInstance(source, step, state, flags.expireDateMandatory, false), requestComplete);
                break;
            case IDENTITY_SELFIE:
                // Only the primary selfie passes flags.withNote; the secondary selfie always passes
                // false.
                startActivityForResult(SelfieIntroActivity.createIntent(this, source, stageInfo,
                        step, state, false, flags.withNote, flags.submitMethod), 34352);
                return;
            case ADDRESS_DOCUMENT_TYPE:
                showFragment(DocumentTypeFragment.newInstance(source, step, state), requestComplete);
                break;
            case ADDRESS_DOCUMENT_SCAN:
                showFragment(DocumentPagesFragment.newInstance(source, step, state), requestComplete);
                break;
            case ADDRESS_DOCUMENT_INFO:
                showFragment(AddressDocumentInfoFragment.newInstance(source, step, state), requestComplete);
                break;
            case SOCIAL_PROFILES:
                showFragment(SocialProfilesFragment.newInstance(source, step, state), requestComplete);
                break;
            case SOF_FIAT:
                showFragment(FiatFundsFragment.newInstance(source, step, state), requestComplete);
                break;
            case SOF_CRYPTO:
                showFragment(CryptoFundsFragment.newInstance(source, step, state), requestComplete);
                break;
            case SOF_WITHDRAWAL:
                showFragment(WithdrawalFragment.newInstance(source, step, state), requestComplete);
                break;
            case EMPLOYMENT_STATUS:
                showFragment(EmploymentStatusFragment.newInstance(source, step, state), requestComplete);
                break;
            case EMPLOYMENT_COMPANY:
                showFragment(EmploymentCompanyFragment.newInstance(source, step, state), requestComplete);
                break;
            case SECONDARY_IDENTITY_DOCUMENT_TYPE:
                showFragment(IdentityDocumentTypeFragment.newInstance(source, step, state, true), requestComplete);
                break;
            case SECONDARY_IDENTITY_DOCUMENT_SCAN:
                getTracker().logEvent("IDENTITY_DOCUMENT_ATTEMPTS");
                // Same camera call as IDENTITY_DOCUMENT_SCAN except the last argument is true; the
                // attempt is logged under the same event name, so primary and secondary scans are
                // not told apart in that event.
                startActivityForResult(IdentityDocumentCameraActivity.createIntent(this, getRequestSource(), step, state, true, true), 34352);
                return;
            case SECONDARY_IDENTITY_PERSONAL_INFO:
                showFragment(PersonalInfoFragment.newInstance(source, step, state, true), requestComplete);
                break;
            case SECONDARY_IDENTITY_DOCUMENT_INFO:
                showFragment(IdentityDocumentInfoFragment.newInstance(source, step, state, flags.expireDateMandatory, true), requestComplete);
                break;
            case SECONDARY_IDENTITY_SELFIE:
                // Differs from IDENTITY_SELFIE in the sixth argument, which is true here instead
                // of false.
                startActivityForResult(SelfieIntroActivity.createIntent(this, getRequestSource(), stageInfo,
                        step, state, true, false, flags.submitMethod), 34352);
                return;
            case QUESTIONNAIRE_PAGE_1:
                showFragment(QuestionnairePage1Fragment.newInstance(source, step, state), requestComplete);
                break;
            case QUESTIONNAIRE_PAGE_2:
                showFragment(QuestionnairePage2Fragment.newInstance(source, step, state), requestComplete);
                break;
            case DECLARATION:
                showFragment(DeclarationFragment.newInstance(source, step, state), requestComplete);
                break;
            case APPROPRIATENESS_TEST:
                showFragment(AppropriatenessFragment.newInstance(source, step, state), requestComplete);
                break;
            case CLIENT_CATEGORIZATION:
                showFragment(ClientCategorizationFragment.newInstance(source, step, state), requestComplete);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDocument(DocumentCategory category,
                            HashMap<FieldDetail.FieldType, CaptureMethod> fieldsCaptureInfo,
                            Country country, Gender gender, DocumentTypeInfo documentType) {
        // Submission is tracked first, with the stage value under the STAGE property, before any
        // per-field or scanned-data tracking.
        Bundle bundle = new Bundle();
        bundle.putString(TrackerProperties.STAGE.name, category.value);
        getTracker().trackEventWithData(TrackerEvent.VERIFICATION_SUBMIT, bundle);


        Bundle scanedInfo = new Bundle();

        // A null map only skips per-field logging; the submission, properties and duration
        // tracking still run.
        if (fieldsCaptureInfo != null) {
            for (Map.Entry<FieldDetail.FieldType, CaptureMethod> fieldCaptureInfo : fieldsCaptureInfo.entrySet()) {
                // Each field type maps to a fixed event name and its capture method is logged as
                // the value; for example an entry IDENTITY_DOCUMENT_FIRST_NAME mapped to some
                // CaptureMethod logs FIRST_NAME_SOURCE with that method. Field types not listed
                // leave eventName null and are skipped.
                String eventName = null;
                switch (fieldCaptureInfo.getKey()) {
                    case IDENTITY_DOCUMENT_SERIAL_NUMBER:
                        eventName = "SERIAL_NUMBER_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_EXPIRE_DATE:
                        eventName = "EXPIRE_DATE_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_FIRST_NAME:
                        eventName = "FIRST_NAME_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_MIDDLE_NAME:
                        eventName = "MIDDLE_NAME_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_LAST_NAME:
                        eventName = "LAST_NAME_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_DATE_OF_BIRTH:
                        eventName = "DATE_OF_BIRTH_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_GENDER:
                        eventName = "GENDER_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_NATIONALITY:
                        eventName = "NATIONALITY_SOURCE";
                        break;
                    case IDENTITY_DOCUMENT_ISSUE_COUNTRY:
                        eventName = "ISSUE_COUNTRY_SOURCE";
                        break;

                    case ADDRESS_DOCUMENT_ZIP_CODE:
                        eventName = "ZIP_CODE_SOURCE";
                        break;
                    case ADDRESS_DOCUMENT_REGION:
                        eventName = "REGION_SOURCE";
                        break;
                    case ADDRESS_DOCUMENT_CITY:
                        eventName = "CITY_SOURCE";
                        break;
                    case ADDRESS_DOCUMENT_STREET:
                        eventName = "STREET_SOURCE";
                        break;
                    case ADDRESS_DOCUMENT_APT_SUITE:
                        eventName = "APT_SUITE_SOURCE";
                        break;
                    default:
                        break;
                }

                if (eventName != null) {
                    getTracker().logEventWithValue(eventName, fieldCaptureInfo.getValue());
                }
            }
        }

        // Country, gender and document type are each added only when non-null, so the bundle
        // passed to trackProperties may be empty.
        if (country != null) {
            scanedInfo.putString(TrackerProperties.COUNTRY.name, country.getName());
        }
        if (gender != null) {
            scanedInfo.putString(TrackerProperties.GENDER.name, gender.id);
        }
        if (documentType != null) {
            scanedInfo.putString(TrackerProperties.TYPE_OF_DOCUMENT.name, documentType.name);
        }
        getTracker().trackProperties(scanedInfo);

        // STAGE_DURATION is tracked last, once per showDocument call, after the submission event
        // and the scanned properties.
        getTracker().trackEvent(TrackerEvent.STAGE_DURATION);
    }


    @Override
    public void finish(Section dossier, VerificationRejectedException dossierRejected) {
        // Uses the same EXTRAS_DOSSIER and EXTRAS_DOSSIER_REJECTED keys that onActivityResult
        // reads from step activities. The result is RESULT_OK even when a rejection is passed, so
        // the caller must check the rejection extra to tell success from rejection.
        Intent data = new Intent();
        data.putExtra("EXTRAS_DOSSIER", dossier);
        data.putExtra("EXTRAS_DOSSIER_REJECTED", dossierRejected);
        setResult(RESULT_OK, data);
        finish();
    }

}
