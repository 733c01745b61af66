package com.zentano.sdk.scanning.checks;

import android.graphics.RectF;

import io.reactivex.Observable;

/**
 * Stand-in for the on-device face and blink detection: a frame with image data counts as a face, and a blink is
 * reported once a face was seen.
 */
public class BlinkChecker {

    public enum CheckType {
        FACE,
        BLINK
    }

    private final RectF area;
    private final boolean frontCamera;
    private boolean faceSeen;

    public BlinkChecker(RectF area, boolean frontCamera) {
        this.area = area;
        this.frontCamera = frontCamera;
    }

    public Observable<Boolean> check(byte[] data, int width, int height, int degrees, CheckType type) {
        boolean hasImage = data != null && data.length > 0 && width > 0 && height > 0;
        if (type == CheckType.FACE) {
            faceSeen = hasImage;
            return Observable.just(hasImage);
        }
        return Observable.just(hasImage && faceSeen);
    }
}
