/*
 * Runs a two-phase liveness check over camera preview frames: a face check plus document check
 * first, then a blink check, with the outcome reported to a ScanCallback. onFrame takes one frame
 * at a time, guarded by the running and checking flags, and dispatches by mode to an RxJava chain
 * that updates the SelfieFrameControl on the main thread. A successful document check switches
 * mode to BLINK, a successful blink stops the scanner and calls onCaptureReady, and errors drop
 * back to DOCUMENT mode. start must come before frames are processed, and it posts a Handler
 * timeout that calls abort if capture has not finished.
 */
package com.zentano.sdk.scanning;

import android.os.Handler;

import com.zentano.sdk.CameraFrame;
import com.zentano.sdk.ScanCallback;
import com.zentano.sdk.scanning.checks.BlinkChecker;
import com.zentano.sdk.scanning.checks.CheckResult;
import com.zentano.sdk.scanning.checks.CheckStatus;
import com.zentano.sdk.scanning.checks.DocumentChecker;
import com.zentano.sdk.ui.custom.camera.PreviewFrameListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.scan.SelfieFrameControl;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scanner for liveness check.
 */

public class LivenessScanner implements PreviewFrameListener {

    // Check mode for the scanner
    private enum CheckMode {
        DOCUMENT, BLINK
    }

    /**
     * running is true between start and stop. checking is true while one frame's chain is in
     * flight, so onFrame drops frames until that chain clears it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean checking = new AtomicBoolean(false);
    private CheckMode mode = CheckMode.DOCUMENT;

    // Document and blink checker
    private DocumentChecker documentChecker;
    private BlinkChecker blinkChecker;

    // Views for tips and highlight
    private SelfieFrameControl view;

    private ScanCallback listener;

    /**
     * Deadline fixed at class load: 2000 ms on an emulator, 30000 ms otherwise.
     */
    private static final int checkTimeoutMs = ViewUtils.isEmulator() ? 2000 : 30000;

    private Disposable subscription;
    private Handler handler = new Handler();


    public LivenessScanner(SelfieFrameControl view, ScanCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Turns the 500 ms timer tick into false, so a failed document check still ends in
     * switchMode(false).
     */
    private static Boolean toFalse(Long res) throws Exception {
        return false;
    }

    /**
     * A passed document check emits true at once. A failed one waits 500 ms before emitting false,
     * and checking stays true meanwhile, so frames during that pause are skipped.
     */
    private static ObservableSource<Boolean> delayBeforeBlink(Boolean success) throws Exception {
        return success
                ? Observable.just(true)
                : Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .map(LivenessScanner::toFalse);
    }

    /**
     * Switch modes between document and blink.
     * @param blink Should blinking mode be active?
     */
    private void switchMode(Boolean blink) throws Exception {
        // Clearing checking here is what lets onFrame accept the next frame after a document
        // attempt.
        checking.set(false);
        mode = blink ? CheckMode.BLINK : CheckMode.DOCUMENT;
    }

    /**
     * Start scanner.
     * @param frame Camera frame
     */
    public void start(CameraFrame frame) {
        // Fresh checkers are built from this frame on every start; checkDocument and checkBlink
        // return early until they exist.
        documentChecker = new DocumentChecker(frame);
        blinkChecker = new BlinkChecker(frame.frameData, true);
        running.set(true);

        if (documentChecker != null) {
            documentChecker.stop();
        }

        // Set timer for scan restart
        handler.postDelayed(this::abort, checkTimeoutMs);
    }

    /**
     * Stop and flush all state fields and views.
     */
    public void stop() {
        running.set(false);
        // checking is reset here only when a live chain is disposed, because a disposed chain can
        // no longer clear it itself.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            checking.set(false);
        }
        // Removing all pending callbacks cancels the abort timeout, so a stopped scanner does not
        // report failure later.
        handler.removeCallbacksAndMessages(null);
        mode = CheckMode.DOCUMENT;
    }

    /**
     * Reset on document error.
     * @param throwable Throwable for error
     */
    private void resetOnDocumentError(Throwable throwable) throws Exception {
        // Clears the face frame, stops the document checker and returns to document mode, so the
        // next frame starts the whole check over.
        view.resetFaceFrame();
        view.clearFaceFrame();
        documentChecker.stop();
        mode = CheckMode.DOCUMENT;
        checking.set(false);
    }

    private void checkDocument(byte[] data, int width, int height, int degrees) {
        if (blinkChecker == null || documentChecker == null) return;
        // The face check result highlights or resets the face frame on the main thread. The
        // document check then runs on Schedulers.single() whatever that result was, and its status
        // updates the frames. isSuccess plus delayBeforeBlink then turn it into a mode switch. For
        // example, a PARTIALLY result shows the document frame, maps to false, waits 500 ms and
        // leaves mode at DOCUMENT with checking cleared.
        subscription = blinkChecker.check(data, width, height, degrees, BlinkChecker.CheckType.FACE)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::setBlinkState)
                .observeOn(Schedulers.single())
                .flatMap(success -> detectDocument(data, width, height, degrees, success))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateCheckStatus)
                .map(LivenessScanner::isSuccess)
                .flatMap(LivenessScanner::delayBeforeBlink)
                .subscribe(this::switchMode, this::resetOnDocumentError);
    }

    /**
     * Runs checkTimeoutMs after start; stop runs first, so later frames are ignored before the
     * callback hears of the failure.
     */
    private void abort() {
        stop();
        listener.onScanFailed();
    }

    @Override
    public void onFrame(byte[] data, int width, int height, int degrees, boolean isFrameMirrored) {
        // Frames before start, after stop, or during a running check are dropped, so only one
        // check chain is active at a time.
        if (!running.get() || checking.get()) {
            return;
        }
        Logger.debug(this, "Start check");
        checking.set(true);
        switch (mode) {
            case DOCUMENT:
                checkDocument(data, width, height, degrees);
                break;
            case BLINK:
                checkBlink(data, width, height, degrees);
                break;
        }
    }

    /**
     * Reset the face frame highlight after a failed check.
     * @param throwable Exception
     */
    private void failDocumentCheck(Throwable throwable) throws Exception {
        // On the blink chain's error path this runs before onBlinkError and removes the face frame
        // highlight.
        setBlinkState(false);
    }

    private ObservableSource<CheckResult> detectDocument(byte[] data, int width, int height, int degrees, Boolean success) throws Exception {
        return documentChecker.check(data, width, height, degrees);
    }

    /**
     * Finish operation for check.
     * @param finished Is check finished?
     */
    private void onFinishCheck(Boolean finished) throws Exception {
        Logger.debug(this, "finish check");
        checking.set(false);
        // false keeps mode at BLINK, so the next accepted frame repeats the blink check. true
        // stops the scanner, cancelling the timeout, before onCaptureReady.
        if (finished) {
            stop();
            Logger.debug(this, "FINISHED!");
            listener.onCaptureReady();
        }
    }

    /**
     * Only SUCCESS counts, so NONE and PARTIALLY both lead to the 500 ms wait and another document
     * attempt.
     */
    private static Boolean isSuccess(CheckResult result) throws Exception {
        return result.getStatus() == CheckStatus.SUCCESS;
    }

    private void checkBlink(byte[] data, int width, int height, int degrees) {
        if (blinkChecker == null || documentChecker == null) return;
        // Each emitted result highlights the face frame and resets the document frame whatever its
        // value; onFinishCheck then decides whether capture is done.
        subscription = blinkChecker.check(data, width, height, degrees, BlinkChecker.CheckType.BLINK)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::failDocumentCheck)
                .doOnNext(this::onBlinkStepDone)
                .doOnNext(this::setDocumentFeedback)
                .subscribe(this::onFinishCheck, this::onBlinkError);
    }

    private void setBlinkState(boolean success) {
        if (success) {
            view.highlightFaceFrame();
        } else {
            view.resetFaceFrame();
        }
    }

    private void onBlinkStepDone(Boolean success) throws Exception {
        setBlinkState(true);
    }

    /**
     * NONE clears the face frame, PARTIALLY shows the document frame, and SUCCESS resets the
     * document frame ahead of the switch to blink mode.
     */
    private void updateCheckStatus(CheckResult result) {
        switch (result.getStatus()) {
            case NONE:
                view.clearFaceFrame();
                break;
            case PARTIALLY:
                view.showDocumentFrame();
                break;
            case SUCCESS:
                view.resetDocumentFrame();
                break;
        }
    }

    /**
     * A failed blink sends the scanner back to document mode, so the document check must pass
     * again before another blink attempt.
     */
    private void onBlinkError(Throwable throwable) throws Exception {
        Logger.debug(this, "finish check, fail");
        view.resetFaceFrame();
        view.clearFaceFrame();
        documentChecker.stop();
        mode = CheckMode.DOCUMENT;
        checking.set(false);
    }

    /**
     * Both branches call resetDocumentFrame, so the blink result does not change what this step
     * shows.
     */
    private void setDocumentFeedback(boolean success) {
        if (success) {
            view.resetDocumentFrame();
        } else {
            view.resetDocumentFrame();
        }
    }

}
