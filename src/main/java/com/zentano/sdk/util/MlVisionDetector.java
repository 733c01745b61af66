/*
 * Runs Firebase ML Kit face detection or on-device text recognition on an NV21 camera frame and
 * exposes the result as an RxJava Observable. Detection starts when the Observable is subscribed.
 * The Task listeners then emit a single result followed by completion, or an error, through the
 * emitter. They skip emitting once the subscriber has disposed.
 */
package com.zentano.sdk.util;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class MlVisionDetector {

    public static Observable<List<FirebaseVisionFace>> detectFaces(byte[] data, int width, int height, int rotationDegrees, boolean smileProbability) {
        // A null frame yields an Observable that completes at once without emitting.
        if (data == null) return Observable.empty();
        return Observable.create(e -> runFaceDetection(width, height, rotationDegrees, data, smileProbability, e));
    }

    /**
     * Same contract as detectFaces, emitting one FirebaseVisionText for the frame.
     */
    public static Observable<FirebaseVisionText> recognizeText(byte[] data, int width, int height, int rotationDegrees, boolean smileProbability) {
        if (data == null) return Observable.empty();
        return Observable.create(e -> runTextRecognition(width, height, rotationDegrees, data, e));
    }

    /**
     * width and height must describe the NV21 buffer in data. Contours are always requested;
     * classification, which adds smile and eye-open probabilities, is turned on only when
     * smileProbability is true.
     */
    private static void runFaceDetection(int width, int height, int rotationDegrees, byte[] data, boolean smileProbability, ObservableEmitter<List<FirebaseVisionFace>> e) throws Exception {
        FirebaseVisionImage image = FirebaseVisionImage.fromByteArray(data, new FirebaseVisionImageMetadata.Builder()
                .setWidth(width)
                .setHeight(height)
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setRotation(toFirebaseRotation(rotationDegrees))
                .build());

        FirebaseVisionFaceDetectorOptions.Builder optionsBuilder = new FirebaseVisionFaceDetectorOptions.Builder();
        optionsBuilder.setContourMode(FirebaseVisionFaceDetectorOptions.ALL_CONTOURS);
        if (smileProbability) {
            optionsBuilder.setClassificationMode(FirebaseVisionFaceDetectorOptions.ALL_CLASSIFICATIONS);
        }

        FirebaseVisionFaceDetector detector = FirebaseVision.getInstance().getVisionFaceDetector(optionsBuilder.build());
        // The listeners run after this method has returned, so the emitter is finished from the
        // callback rather than here.
        detector.detectInImage(image)
                .addOnSuccessListener(faces -> emitFaces(e, faces))
                .addOnFailureListener(err -> emitFaceError(e, err));
    }

    /**
     * Accepts only exactly 0, 90, 180 and 270. Any other angle, such as 45 or -90, maps to -1,
     * which is handed to the metadata builder as it is.
     */
    private static int toFirebaseRotation(int degrees) {
        switch (degrees) {
            case 0:
                return FirebaseVisionImageMetadata.ROTATION_0;
            case 90:
                return FirebaseVisionImageMetadata.ROTATION_90;
            case 180:
                return FirebaseVisionImageMetadata.ROTATION_180;
            case 270:
                return FirebaseVisionImageMetadata.ROTATION_270;
            default:
                return -1;
        }
    }

    private static void emitTextError(ObservableEmitter<FirebaseVisionText> e, Exception err) {
        if (e.isDisposed()) return;
        e.onError(err);
        e.onComplete();
        err.printStackTrace();
    }

    /**
     * Checks isDisposed first so no item reaches a subscriber that has already disposed; the other
     * emit helpers do the same.
     */
    private static void emitFaces(ObservableEmitter<List<FirebaseVisionFace>> e, List<FirebaseVisionFace> faces) {
        if (e.isDisposed()) return;
        e.onNext(faces);
        e.onComplete();
    }

    private static void emitFaceError(ObservableEmitter<List<FirebaseVisionFace>> e, Exception err) {
        if (e.isDisposed()) return;
        e.onError(err);
        e.onComplete();
        err.printStackTrace();
    }

    /**
     * Builds the same NV21 image metadata as runFaceDetection and passes the image to the
     * on-device recognizer.
     */
    private static void runTextRecognition(int width, int height, int rotationDegrees, byte[] data, ObservableEmitter<FirebaseVisionText> e) throws Exception {
        FirebaseVisionImage image = FirebaseVisionImage.fromByteArray(data, new FirebaseVisionImageMetadata.Builder()
                .setWidth(width)
                .setHeight(height)
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setRotation(toFirebaseRotation(rotationDegrees))
                .build());

        FirebaseVisionTextRecognizer detector = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
        detector.processImage(image)
                .addOnSuccessListener(text -> emitText(e, text))
                .addOnFailureListener(err -> emitTextError(e, err));
    }

    private static void emitText(ObservableEmitter<FirebaseVisionText> e, FirebaseVisionText text) {
        if (e.isDisposed()) return;
        e.onNext(text);
        e.onComplete();
    }
}
