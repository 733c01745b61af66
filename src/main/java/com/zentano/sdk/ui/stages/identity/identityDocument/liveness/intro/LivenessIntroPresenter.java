package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.intro;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.image.ResultRequest;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.util.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the liveness actions of the first attempt and hands them to the check screen.
 */
public class LivenessIntroPresenter extends BasePresenter<LivenessIntroPresenter.LivenessIntroView> {

    @Override
    public void restoreState(KeyValueStore keyValueStore) {
        super.restoreState(keyValueStore);
        runTask(new ResultRequest(new ArrayList<>()), actions -> getView().startCheck(actions));
    }

    public interface LivenessIntroView extends FlowView {
        void startCheck(List<LivenessActionType> actions);
    }
}
