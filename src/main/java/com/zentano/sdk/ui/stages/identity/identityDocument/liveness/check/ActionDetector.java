/*
 * Wraps BrightnessDetector in an Observable that runs on subscription and yields UNKNOWN instead
 * of an error.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RenderScript;

import com.zentano.sdk.util.BrightnessDetector;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Measures how bright a camera frame is, to reject frames too dark for face checks.
 */
public class ActionDetector {

    private final Context context;
    private RenderScript renderScript;

    public ActionDetector(Context context) {
        this.context = context;
    }

    public ObservableSource<BrightnessDetector.Brightness> detectBrightness(Bitmap bitmap) {
        return Observable.fromCallable(() -> {
            // The RenderScript context is created on the first measurement and reused by later
            // ones.
            if (renderScript == null) renderScript = RenderScript.create(context);
            return BrightnessDetector.detectBrightness(renderScript, bitmap);
        }).onErrorReturnItem(BrightnessDetector.Brightness.UNKNOWN);
    }
}
