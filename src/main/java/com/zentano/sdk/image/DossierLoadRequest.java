/*
 * Loads the dossier in two steps: the locale's reference data first, then the dossier for the tag,
 * built by the verification repository from that data. concatMap starts the dossier request only
 * after the dictionary emits, so a dictionary failure ends the task without a dossier.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.data2.DataRepositories;

import io.reactivex.Flowable;

/**
 * Loads the dossier with its stages for the host's tag.
 */
public class DossierLoadRequest extends FlowableTask<Section> {

    private final String locale;
    private final String tag;
    private final boolean rightToEdit;
    private final VerificationMode mode;

    public DossierLoadRequest(String locale, String tag, boolean rightToEdit, VerificationMode mode) {
        this.locale = locale;
        this.tag = tag;
        this.rightToEdit = rightToEdit;
        this.mode = mode;
    }

    @Override
    protected Flowable<Section> createFlowable() {
        return DataRepositories.getInstance().getStageRepository().getDictionary(locale)
                .concatMap(referenceData -> DataRepositories.getInstance().getVerificationRepository().getDossier(tag, referenceData, rightToEdit, mode));
    }
}
