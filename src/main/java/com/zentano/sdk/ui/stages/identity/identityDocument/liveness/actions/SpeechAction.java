/*
 * Runs the spoken-digits liveness step. Three random digits are shown in a word guide, and the
 * speech listener starts when the scenario begins. Each recognized phrase list is stored for the
 * next call to createTransformer, which uses it once and checks it against the digits with
 * PhraseMatcher on every estimator emission; if nothing was heard, every emission maps to false. A
 * mismatched-phrase error stops listening, shows the error and schedules a restart, and release
 * stops the listener after the base cleanup.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.actions;

import com.zentano.sdk.R;
import com.zentano.sdk.model.enums.FailureReason;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessListener;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check.PhraseMatcher;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.guides.WordSequenceGuide;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.speech.SpeechPhraseListener;
import com.zentano.sdk.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SpeechAction extends BaseScenario {

    /**
     * Three digit strings, each from 1 to 9, fixed for the life of this action; the matcher and
     * the guide both read this same list.
     */
    private List<String> randomDigits;
    private PhraseMatcher digitVerifier;
    private SpeechPhraseListener speechRecognizer;
    /**
     * Latest recognized phrases from the speech callback; null until something is heard, and set
     * back to null each time createTransformer takes it.
     */
    private List<String> spokenDigits;
    private WordSequenceGuide digitFrame;

    public SpeechAction(LivenessView liveness, LivenessListener listener,
                        FaceDirectionEstimator estimator) {
        super(liveness, listener, estimator);

        generateDigits();
        digitVerifier = new PhraseMatcher(randomDigits);
        speechRecognizer = new SpeechPhraseListener(liveness.getContext());
        speechRecognizer.setListener(new SpeechPhraseListener.PhraseCallback() {
            @Override
            public void onPhrases(List<String> phrases) {
                Logger.debug(this, "speech result: " + phrases);
                // Overwrites any earlier unused result, so only the newest phrase list reaches the
                // matcher.
                spokenDigits = phrases;
            }
        });
    }

    /**
     * Runs on the main thread, after applySpeechCheck's observeOn, so it may touch the guide view;
     * it only moves the highlight back to the first digit.
     */
    private void onMatchResult(Boolean isMatched) throws Exception {
        resetDigitFrame();
    }

    private void generateDigits() {
        final SecureRandom random = new SecureRandom();
        randomDigits = new ArrayList<>();
        for (int i = 0; i < 3; ++i) {
            // nextInt(9) yields 0 to 8 and the +1 shifts that to 1 to 9, so zero is never drawn;
            // for example, 4 becomes "5".
            int value = random.nextInt(9);
            randomDigits.add(String.valueOf(value + 1));
        }
    }

    private void retryAfterMismatch() {
        // Runs from the timer, so the state is checked again and nothing restarts if the scenario
        // left STARTED during the delay.
        if (state == ScenarioState.STARTED) {
            setProcessingState();
            markProcessing();
            speechRecognizer.startListening();
        }
    }

    private void resetDigitFrame() {
        if (digitFrame != null) {
            digitFrame.setHighlighted(0);
        }
    }

    @Override
    public AnimatedFrameView.AnimationListener createFrameView() {
        digitFrame = new WordSequenceGuide(liveness.getContext(), randomDigits, 0);
        return digitFrame;
    }

    @Override
    public ScenarioOptions createOptions() {
        return new ScenarioOptions.Builder()
                .requireOutOfForeground()
                .requireFaceCentered()
                .requireDarkCheck()
                .build();
    }

    @Override
    public int getTipResId() {
        return R.string.zn__liveness_tips_speech;
    }

    @Override
    public LivenessActionType getActionType() {
        return LivenessActionType.SPEECH;
    }

    @Override
    public ObservableTransformer<FaceDirectionEstimator, Boolean> createTransformer() {
        // Reads and clears the stored phrases in one step, so each result is checked by a single
        // transformer; a later call with no new speech gets the rejecting transformer.
        final List<String> digitsSnapshot = spokenDigits;
        if (digitsSnapshot != null) {
            spokenDigits = null;
            return idle -> applySpeechCheck(digitsSnapshot, idle);
        }
        return SpeechAction::mapToRejection;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    protected void beginScenario() {
        super.beginScenario();
        speechRecognizer.startListening();
    }

    @Override
    protected void release() {
        super.release();
        speechRecognizer.stopListening();
    }
    
    private ObservableSource verifySpeech(List snapshot, FaceDirectionEstimator ignored) throws Exception {
        return digitVerifier.matchPhrase(snapshot);
    }

    private ObservableSource applySpeechCheck(List snapshot, Observable idle) {
        // Each estimator emission is replaced by the matcher's source for the same snapshot;
        // results move to the main thread for the guide update, then to the single scheduler for
        // downstream work.
        return idle.flatMap((Function<FaceDirectionEstimator, ObservableSource>) idleEvent -> verifySpeech(snapshot, idleEvent))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Boolean>) match -> onMatchResult(match))
                .observeOn(Schedulers.single());
    }

    private static Boolean rejectAttempt(FaceDirectionEstimator ignored) throws Exception {
        return Boolean.FALSE;
    }

    private static ObservableSource mapToRejection(Observable idle) {
        return idle.map((Function<FaceDirectionEstimator, Boolean>) idleEvent -> rejectAttempt(idleEvent));
    }


    @Override
    protected void onStageError(FailureReason reason, boolean isFatal) {
        // Only a mismatched phrase is handled here, and it never reaches the base handler; the
        // listener stops first so no result arrives while the error is shown, and the retry fires
        // after 4000 ms.
        if (reason == FailureReason.MISMATCHED_PHRASE) {
            speechRecognizer.stopListening();
            resetProcessing();
            showErrorState(reason);
            // restart listening after a delay
            scenarioTimer.schedule(this::retryAfterMismatch, 4000);
        } else {
            super.onStageError(reason, isFatal);
        }
    }
}
