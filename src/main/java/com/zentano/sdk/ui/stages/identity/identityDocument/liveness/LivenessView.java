/*
 * Screen contract that LivenessPresenter and the scenarios it creates drive: it exposes the camera
 * preview, the frame geometry and picture capture, and it shows states, progress and the final
 * session data.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;

import com.zentano.sdk.core.ui.FlowView;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.custom.camera.PreviewFrameListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;

public interface LivenessView extends FlowView {

    void showProcessing();

    Context getContext();

    void setPreviewListener(PreviewFrameListener listener);

    void showState(LivenessState state);

    void setFrameListener(AnimatedFrameView.AnimationListener animationListener);

    PointF getFramePosition();

    void removePreviewListener(PreviewFrameListener listener);

    void restart();

    void showProgress(int percent);

    RectF getFrameBounds();

    boolean isFrontCamera();

    /**
     * LivenessPresenter uploads the bytes handed to this callback.
     */
    void takePicture(Camera.PictureCallback callback);

    /**
     * LivenessPresenter calls showResult when an attempt has two completed steps and calls
     * updateData otherwise.
     */
    void showResult(SessionState sessionData);

    void updateData(SessionState sessionState);

    LivenessState getState();
}
