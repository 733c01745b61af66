/*
 * Presenter for the update prompt; update only forwards to the view's openStore, so store
 * launching stays in the activity.
 */
package com.zentano.sdk.ui.verificationStatuses.updatesRequired;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;

class UpdatesRequiredPresenter extends BasePresenter<UpdatesRequiredPresenter.UpdatesRequiredView> {

    public void update() {
        getView().openStore();
    }


    public interface UpdatesRequiredView extends FlowView {
        void openStore();
    }
}
