package com.zentano.sdk.ui.custom.camera;

/** Слушатель событий кадров видео с камеры. */
public interface PreviewFrameListener {

    /**
     * Вызывается при обновлении видеострима с камеры.
     * @param data строка байтов кадра.
     * @param width ширина кадра.
     * @param height высота кадра.
     * @param rotation поворот кадра в градусах.
     */
    void onFrame(byte[] data, int width, int height, int rotation, boolean isCropped);

}
