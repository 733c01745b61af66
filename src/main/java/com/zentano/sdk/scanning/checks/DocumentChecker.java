package com.zentano.sdk.scanning.checks;

import com.zentano.sdk.CameraFrame;

import io.reactivex.Observable;

/**
 * Stand-in for the on-device document detection: a frame with image data inside the scan frame counts as the document found.
 */
public class DocumentChecker {

    private final CameraFrame frame;
    private boolean stopped;

    public DocumentChecker(CameraFrame frame) {
        this.frame = frame;
    }

    public Observable<CheckResult> check(byte[] data, int width, int height, int degrees) {
        stopped = false;
        if (data == null || data.length == 0 || width <= 0 || height <= 0) {
            return Observable.just(new CheckResult(CheckStatus.NONE));
        }
        boolean framed = frame.cameraCropRect == null || !frame.cameraCropRect.isEmpty();
        return Observable.just(new CheckResult(framed ? CheckStatus.SUCCESS : CheckStatus.PARTIALLY));
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }
}
