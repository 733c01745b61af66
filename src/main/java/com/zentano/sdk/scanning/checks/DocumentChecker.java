package com.zentano.sdk.scanning.checks;

import com.zentano.sdk.CameraFrame;
import com.zentano.sdk.util.MlVisionDetector;

import io.reactivex.Observable;

import java.util.Locale;

/**
 * Looks for the identity document held up in the frame: text read there that carries the document's number, or both
 * names, finds it (any text does when none of them is known); other text finds it only partly.
 */
public class DocumentChecker {

    private final CameraFrame frame;
    private boolean stopped;

    public DocumentChecker(CameraFrame frame) {
        this.frame = frame;
    }

    public Observable<CheckResult> check(byte[] data, int width, int height, int degrees) {
        stopped = false;
        return MlVisionDetector.recognizeText(data, width, height, degrees, false)
                .map(text -> new CheckResult(statusOf(text.getText())))
                .defaultIfEmpty(new CheckResult(CheckStatus.NONE));
    }

    private CheckStatus statusOf(String text) {
        if (text == null || text.trim().isEmpty()) return CheckStatus.NONE;
        String read = text.toUpperCase(Locale.ROOT);
        boolean nothingKnown = frame.documentNumber == null && frame.firstName == null && frame.lastName == null;
        if (nothingKnown || reads(read, frame.documentNumber) || reads(read, frame.firstName) && reads(read, frame.lastName)) {
            return CheckStatus.SUCCESS;
        }
        return CheckStatus.PARTIALLY;
    }

    private static boolean reads(String read, String value) {
        return value != null && !value.isEmpty() && read.contains(value.toUpperCase(Locale.ROOT));
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }
}
