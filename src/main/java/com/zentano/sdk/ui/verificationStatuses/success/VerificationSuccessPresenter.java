/*
 * Presenter for the success screen: close asks the attached view to finish, and restoreState only
 * defers to BasePresenter.
 */
package com.zentano.sdk.ui.verificationStatuses.success;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.util.KeyValueStore;

public class VerificationSuccessPresenter extends BasePresenter<VerificationSuccessPresenter.VerificationSuccessView> {


    @Override
    public void restoreState(KeyValueStore eventBundle) {
        super.restoreState(eventBundle);
    }

    public void close() {
        getView().finish();
    }


    public interface VerificationSuccessView extends FlowView {
    }

}
