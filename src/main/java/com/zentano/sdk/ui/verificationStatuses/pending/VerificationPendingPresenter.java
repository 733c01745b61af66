/*
 * Minimal presenter for the pending screen. It keeps no state of its own, only delegates restore
 * to the base, and closes the screen by finishing its attached view.
 */
package com.zentano.sdk.ui.verificationStatuses.pending;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.util.KeyValueStore;

public class VerificationPendingPresenter extends BasePresenter<VerificationPendingPresenter.VerificationPendingView> {

    @Override
    public void restoreState(KeyValueStore keyValueStore) {
        super.restoreState(keyValueStore);
    }

    public void closeScreen() {
        // A view must be attached, since getView() is dereferenced directly.
        getView().finish();
    }

    public interface VerificationPendingView extends FlowView {
    }
}
