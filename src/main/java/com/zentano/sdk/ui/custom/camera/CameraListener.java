package com.zentano.sdk.ui.custom.camera;

/**
 * Implemented by callers to follow camera open, rotation, preview size and close events.
 */
public interface CameraListener {

    /** Вызывается при запуске демонстрации изображения с камеры. */
    void onCameraOpened();

    /** Вызывается при повороте камеры. */
    void onRotationChanged(int degrees);

    /**
     * Сообщает, что размер камеры был изменён.
     * @param width ширина в пикселях.
     * @param height высота в пикселях.
     */
    void onPreviewSizeChanged(int width, int height);

    /** Вызывается при закрытии камеры. */
    void onCameraClosed();
}
