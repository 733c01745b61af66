/*
 * Runs one liveness step. While the step is STARTED, each preview frame reaching onFrame goes
 * through a pipeline: preprocess, face detection, a filter that keeps faces inside the clamped
 * face rectangle, and then the subclass transformer, which turns the first kept face into a pass
 * or fail Boolean. Only one frame pipeline is live at a time. Results arrive on the main thread:
 * passes are counted toward requiredSuccesses, a TRACKING_LOST error starts a one-second grace
 * timer, and other errors end the step. Success and failure reach the callback after a delay on
 * scenarioTimer; stop() and start() pause and resume that timer together with trackingLostTimer.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions;

import android.graphics.RectF;

import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.FailureReason;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.scanning.ScanPaints;
import com.zentano.sdk.ui.custom.camera.PreviewFrameListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessState;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check.FaceBoundsCheck;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.errors.ScenarioException;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.MlVisionDetector;
import com.zentano.sdk.util.PausableScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseScenario implements PreviewFrameListener {
    /**
     * DRAFT lasts until the first start(), STARTED while frames are analyzed, PAUSED after stop()
     * interrupts a running step, and ERROR or SUCCESS once the step has ended; canProcess admits
     * frames only in STARTED.
     */
    protected enum ScenarioState {
        DRAFT,
        STARTED,
        PAUSED,
        ERROR,
        SUCCESS
    }

    protected LivenessView liveness;
    protected LivenessListener callback;
    private Disposable analysisSubscription;
    /**
     * Number of consecutive passing frames needed to succeed. At 0 the first pass succeeds,
     * because successCount becomes 1 and 1 >= 0.
     */
    protected int requiredSuccesses = 0;
    /**
     * Carries the optional 9000 ms step timeout and the delayed success or failure notification.
     */
    protected PausableScheduler scenarioTimer = new PausableScheduler();
    /**
     * Carries the one-second grace period that runs after the face is lost.
     */
    protected PausableScheduler trackingLostTimer = new PausableScheduler();
    protected int successDelayMs = 1000;
    /**
     * Reset to 0 by any failing frame or error, so the required passes must come in a row.
     */
    private volatile int successCount = 0;
    protected ScenarioOptions options;
    protected ScenarioState state;
    /**
     * Estimator given at construction and passed back through the callback; it is unrelated to the
     * byte-array frame parameters.
     */
    private FaceDirectionEstimator frame;
    /**
     * Computed on the first analyzed frame and reused for the rest of the scenario's life.
     */
    private RectF faceBounds;
    /**
     * Set by markProcessing and cleared by resetProcessing; frames are dropped while it is false.
     */
    private volatile AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Stops scheduleTrackingLost from arming a second timer; cleared whenever any analysis result
     * arrives.
     */
    private boolean trackingLostPending;

    public BaseScenario(LivenessView liveness,
                        LivenessListener callback,
                        FaceDirectionEstimator frame) {
        this.liveness = liveness;
        this.callback = callback;
        // Java runs this before this.frame is assigned and before any subclass field initializer
        // or constructor body, so createOptions overrides must not depend on subclass state.
        options = createOptions();
        this.frame = frame;
        new ScanPaints();
        state = ScenarioState.DRAFT;
        // Calls the overridable setIdleState, which leaves the view alone if it is already IDLE.
        setIdleState();
    }


    private void analyze(byte[] frame, int width, int height, int rotation) {
        // The rectangle is clamped once, to 0..getFramePosition() on each axis; for example, left
        // -20 becomes 0, and right 1100 with a frame x of 1080 becomes 1080.
        if (faceBounds == null) {
            // Clamp the face bounds to the frame area.
            faceBounds = getFaceRect();
            if (faceBounds.top < 0){
                faceBounds.top = 0;
            }

            if (faceBounds.left < 0){
                faceBounds.left = 0;
            }

            if (faceBounds.right > liveness.getFramePosition().x){
                faceBounds.right = liveness.getFramePosition().x;
            }

            if (faceBounds.bottom > liveness.getFramePosition().y){
                faceBounds.bottom = liveness.getFramePosition().y;
            }
        }

        // Detection runs on the single background scheduler and the handlers run on the main
        // thread. RxJava marks the subscription disposed when it completes or errors, which is
        // what lets canProcess accept the next frame. The completion handler onSampleTimeout runs
        // after each frame that does not error.
        analysisSubscription = preprocess(frame, width, height, rotation)
                .flatMap(buffer -> detectFaces(frame, width, height, rotation, buffer))
                .compose(faceFilter(faceBounds))
                .compose(createTransformer())
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAnalysisResult, this::handleError, this::onSampleTimeout);
    }

    /**
     * A frame is accepted only when the step is STARTED, the processing flag is set, and no
     * earlier pipeline is still live; frames arriving during an analysis are dropped, not queued.
     */
    private boolean canProcess() {
        return state == ScenarioState.STARTED &&
                processing.get() &&
                (analysisSubscription == null || analysisSubscription.isDisposed());
    }

    private void onTrackingLost() {
        onStageError(FailureReason.TRACKING_LOST,false);
    }

    private void onTimeout() {
        onStageError(FailureReason.TIMEOUT,false);
    }

    /**
     * The first TRACKING_LOST schedules onTrackingLost after 1000 ms, and repeats inside that
     * window are ignored. Because every analysis result cancels the timer, the step fails only if
     * the face stays lost for about a second.
     */
    private void scheduleTrackingLost() {
        if (!trackingLostPending) {
            trackingLostPending = true;
            trackingLostTimer.schedule(this::onTrackingLost, 1000);
        }
    }


    /**
     * Stops frame intake by clearing the processing flag, disposing any in-flight pipeline and
     * detaching this listener from the preview; the timers are left as they are.
     */
    protected void release() {
        resetProcessing();
        if (analysisSubscription != null && !analysisSubscription.isDisposed()) {
            analysisSubscription.dispose();
        }
        liveness.removePreviewListener(this);
    }

    /**
     * Skipped when the view already shows ERROR. The reason argument is not used here, and
     * CenterFaceScenario overrides this to show the idle view instead.
     */
    protected void showErrorState(FailureReason error) {
        if (liveness.getState() != LivenessState.ERROR) {
            liveness.showProgress(getTipResId());
            liveness.setFrameListener(null);
            liveness.showState(LivenessState.ERROR);
        }
    }


    /**
     * Defaults to the view's frame bounds; SmileScenario enlarges them, and analyze clamps
     * whatever is returned.
     */
    protected RectF getFaceRect() {
        return liveness.getFrameBounds();
    }

    /**
     * Completion handler of each frame pipeline; it sets the processing flag again only while the
     * step is still STARTED.
     */
    protected void onSampleTimeout() {
        if (state == ScenarioState.STARTED) {
            markProcessing();
        }
    }

    /**
     * State is set first so canProcess rejects further frames. Pending timeout and tracking-lost
     * callbacks are then cancelled before notifyCompleted is scheduled after successDelayMs, on a
     * timer that stop() can pause.
     */
    protected void onSuccess() {
        state = ScenarioState.SUCCESS;
        release();
        setSuccessState();
        trackingLostTimer.cancelAll();
        scenarioTimer.cancelAll();
        scenarioTimer.schedule(this::notifyCompleted, successDelayMs);
    }

    protected void notifyCompleted() {
        callback.onScenarioSuccess(frame);
    }


    /**
     * The setters for each view state share one pattern: each skips the update if the view is
     * already in the target state, then shows a tip, sets or clears the overlay, and switches the
     * state.
     */
    protected void setIdleState() {
        if (liveness.getState() != LivenessState.IDLE) {
            liveness.showProgress(getTipResId());
            liveness.setFrameListener(null);
            liveness.showState(LivenessState.IDLE);
        }
    }

    protected void setProcessingState() {
        if (liveness.getState() != LivenessState.PROCESSING) {
            liveness.showProgress(getTipResId());
            // The only view state that installs an overlay, taken from createFrameView.
            liveness.setFrameListener(createFrameView());
            liveness.showState(LivenessState.PROCESSING);
        }
    }


    protected void setSuccessState() {
        if (liveness.getState() != LivenessState.SUCCESS) {
            liveness.showProgress(getTipResId());
            liveness.setFrameListener(null);
            liveness.showState(LivenessState.SUCCESS);
        }
    }

    protected void setTooDarkState() {
        if (liveness.getState() != LivenessState.TOO_DARK) {
            liveness.showProgress(R.string.zn__liveness_tips_too_dark);
            liveness.setFrameListener(null);
            liveness.showState(LivenessState.TOO_DARK);
        }
    }

    /**
     * From DRAFT, the first start begins analysis and arms a 9000 ms timeout if
     * options.requiresTimeout. From PAUSED, it fails at once with OUT_OF_FOREGROUND when
     * requiresDarkCheck is set, and otherwise restarts and resumes both timers. In ERROR or
     * SUCCESS it only resumes the timers, so a paused notification fires. STARTED falls through
     * with no action.
     */
    public void start() {
        Logger.debug(this, "start scenario = " + getActionType() + ", state = " + state);
        switch (state) {
            case DRAFT:
                state = ScenarioState.STARTED;
                beginScenario();
                if (options.requiresTimeout) {
                    scenarioTimer.schedule(this::onTimeout, 9000);
                }
                break;
            case PAUSED:
                state = ScenarioState.STARTED;
                if (options.requiresDarkCheck) {
                    onStageError(FailureReason.OUT_OF_FOREGROUND, true);
                } else {
                    beginScenario();
                    scenarioTimer.resume();
                    trackingLostTimer.resume();
                }
                break;
            case ERROR:
                scenarioTimer.resume();
                trackingLostTimer.resume();
                break;
            case SUCCESS:
                scenarioTimer.resume();
                trackingLostTimer.resume();
                break;
        }
    }


    protected void beginScenario() {
        // The flag is set before the listener is registered, so the first delivered frame passes
        // canProcess.
        markProcessing();
        setProcessingState();
        liveness.setPreviewListener(this);
        liveness.restart();
    }


    /**
     * Only a STARTED step becomes PAUSED and is released. The timers are paused in every state, so
     * a pending success or failure notification waits for start().
     */
    public void stop() {
        Logger.debug(this, "stop scenario = " + getActionType() + ", state = " + state);
        if (state == ScenarioState.STARTED) {
            state = ScenarioState.PAUSED;
            release();
            setIdleState();
        }
        scenarioTimer.pause();
        trackingLostTimer.pause();
        liveness.showProcessing();
    }

    protected void resetProcessing() {
        this.processing.set(false);
    }

    /**
     * The buffer from preprocess is not used: detection reads the original frame and passes
     * options.requiresForeground to the detector.
     */
    private ObservableSource<? extends List<FirebaseVisionFace>> detectFaces(final byte[] frame, final int width, final int height, final int rotation, byte[] buffer) throws Exception {
        return MlVisionDetector.detectFaces(frame, width, height, rotation, options.requiresForeground);
    }

    /**
     * An empty list here means no face was inside the rectangle. The resulting TRACKING_LOST
     * starts the grace period in handleFailure rather than failing the step.
     */
    private static void requireFaces(List<FirebaseVisionFace> faces) throws Exception {
        if (faces.isEmpty()) {
            throw new ScenarioException(FailureReason.TRACKING_LOST);
        }
    }

    /**
     * Any result, pass or fail, proves a face was tracked, so a pending tracking-lost timer is
     * cancelled. With requiredSuccesses 5, four passes followed by a fail reset the count to 0,
     * and only five passes in a row call onSuccess.
     */
    private void handleAnalysisResult(Boolean checked) throws Exception {
        trackingLostTimer.cancelAll();
        trackingLostPending = false;
        if (checked) {
            successCount++;
            if (successCount >= requiredSuccesses) {
                onSuccess();
            } else {
                Logger.debug(this, "skip success");
            }
        } else {
            successCount = 0;
        }
    }

    /**
     * A ScenarioException is routed by its reason; any other error is sent to the callback at
     * once, without changing the state, the view or the timers.
     */
    private void handleError(Throwable e) throws Exception {
        successCount = 0;
        if (e instanceof ScenarioException) {
            handleFailure(((ScenarioException) e).getReason());
        } else {
            e.printStackTrace();
            callback.onScenarioFailure(e, frame);
        }
    }

    private void handleFailure(FailureReason error) {
        // TRACKING_LOST is the only reason given a grace period; every other reason goes straight
        // to onStageError without delay.
        switch (error) {
            case TRACKING_LOST:
                scheduleTrackingLost();
                break;
            default:
                onStageError(error, false);
                break;
        }
    }

    /**
     * Runs on scenarioTimer after the delay set in onStageError.
     */
    private void emitFailure(FailureReason reason) {
        callback.onScenarioFailure(new ScenarioException(reason), frame);
    }

    public abstract int getTipResId();

    public abstract LivenessActionType getActionType();

    public abstract AnimatedFrameView.AnimationListener createFrameView();

    public abstract ScenarioOptions createOptions();

    /**
     * Receives one estimator per analyzed frame and must emit true when that frame passes the
     * step's check.
     */
    public abstract ObservableTransformer<FaceDirectionEstimator, Boolean> createTransformer();

    protected void markProcessing() {
        this.processing.set(true);
    }


    /**
     * Cancelling both timers prevents a later timeout or tracking-lost callback from reporting a
     * second failure. The failure is then emitted after 1500 ms, or at once when immediate is
     * true, as on resume from the background.
     */
    protected void onStageError(FailureReason failureReason, boolean immediate) {
        Logger.debug(this, "onTrackingFailed = " + getActionType() + ", reason = " + failureReason);
        state = ScenarioState.ERROR;
        release();
        showErrorState(failureReason);
        trackingLostTimer.cancelAll();
        scenarioTimer.cancelAll();
        scenarioTimer.schedule(() -> emitFailure(failureReason), immediate ? 0 : 1500);
    }


    @Override
    public void onFrame(byte[] bytes, int width, int height, int rotation, boolean isBackPreviewCamera) {
        // Called for every preview frame; frames rejected by canProcess are skipped.
        if (canProcess()) {
            analyze(bytes, width, height, rotation);
        }
    }


    /**
     * Each detected face is logged and kept only if it lies within frameRect. The survivors are
     * gathered back into a list, which is empty if none remain; an empty list fails with
     * TRACKING_LOST, and otherwise the first survivor is wrapped in a new FaceDirectionEstimator.
     * With two faces in range, the detector's ordering decides which one is used.
     */
    private ObservableSource<FaceDirectionEstimator> applyFaceFilter(RectF frameRect, Observable<List<FirebaseVisionFace>> res) {
        return res
                .flatMapIterable(BaseScenario::asIterable)
                .doOnNext(this::logFace)
                .filter(x -> isFaceInRect(frameRect, x))
                .toList()
                .toObservable()
                .doOnNext(BaseScenario::requireFaces)
                .map(BaseScenario::firstFace)
                .map(FaceDirectionEstimator::new);
    }

    private ObservableTransformer<List<FirebaseVisionFace>, FaceDirectionEstimator> faceFilter(RectF frameRect){
        return x -> applyFaceFilter(frameRect,x);
    }

    private void logFace(FirebaseVisionFace face) throws Exception {
        Logger.debug(this, " face: getHeadEulerAngleZ = " + face.getHeadEulerAngleZ() + ", getHeadEulerAngleZ = " + face.getHeadEulerAngleY());
    }

    private static boolean isFaceInRect(RectF frameRect, FirebaseVisionFace face) throws Exception {
        return FaceBoundsCheck.isFaceInRect(face, frameRect);
    }

    private static FirebaseVisionFace firstFace(List<FirebaseVisionFace> faces) throws Exception {
        return faces.get(0);
    }

    /**
     * Passes the frame through unchanged; CenterFaceScenario overrides this to reject dark frames.
     */
    public Observable<byte[]> preprocess(byte[] frame, int width, int height, int rotation) {
        return Observable.just(frame);
    }

    private static Iterable<FirebaseVisionFace> asIterable(List<FirebaseVisionFace> faces) throws Exception {
        return faces;
    }

}
