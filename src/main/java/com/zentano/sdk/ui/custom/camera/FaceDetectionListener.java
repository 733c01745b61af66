package com.zentano.sdk.ui.custom.camera;

import android.hardware.Camera;

/** Слушатель событий распознавания лица на изображении с камеры. */
public interface FaceDetectionListener {

    /** Вызывается с найденными на изображении лицами. */
    void onFacesDetected(Camera.Face[] faces);

}
