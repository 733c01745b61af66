/*
 * Loads the dossier as DossierLoadRequest does, but for the tag stored in SdkInstance and without
 * edit rights, and emits only its user data.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.SdkInstance;
import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.profile.SessionSnapshot;

import io.reactivex.Flowable;

/**
 * Loads the data already on file for the applicant (the dossier's snapshot), used to prefill the forms.
 */
public class TrackingSource extends FlowableTask<SessionSnapshot> {

    private final String locale;
    private final VerificationMode mode;

    public TrackingSource(String locale, VerificationMode mode) {
        this.locale = locale;
        this.mode = mode;
    }

    @Override
    protected Flowable<SessionSnapshot> createFlowable() {
        // The tag is read once the dictionary has emitted, not when the task is built. A dossier
        // without user data yields an empty SessionSnapshot, since an RxJava map cannot emit null.
        return DataRepositories.getInstance().getStageRepository().getDictionary(locale)
                .concatMap(referenceData -> DataRepositories.getInstance().getVerificationRepository()
                        .getDossier(SdkInstance.getInstance().getTag(), referenceData, false, mode))
                .map(section -> section.userData != null ? section.userData : new SessionSnapshot());
    }
}
