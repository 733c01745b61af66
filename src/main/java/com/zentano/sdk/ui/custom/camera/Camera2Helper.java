/*
 * Looks up a camera id through the Camera2 CameraManager. Each method walks the id list in the
 * order the service returns it and reads each camera's LENS_FACING. It returns the first id whose
 * facing matches, parsed to an int. Both methods return -1 when there is no camera service, no
 * matching camera, or a CameraAccessException.
 */
package com.zentano.sdk.ui.custom.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Вспомогательные методы для Camera2.
 */
abstract class Camera2Helper {

    /** Возвращает id первой камеры с LENS_FACING_BACK. */
    public static int findFrontCameraId(Context ctx) {
        try {
            // Получение списка доступных камер

            final CameraManager manager = (CameraManager) ctx.getApplicationContext()
                                                         .getSystemService(Context.CAMERA_SERVICE);

           // getSystemService can return null, and that case gives -1, the same result as finding
           // no match.
           if (manager == null)
                return -1;

            // Изучение параметров доступных камер

            for (final String key : manager.getCameraIdList()) {
                final CameraCharacteristics chars = manager.getCameraCharacteristics(key);
                // LENS_FACING is a nullable Integer, so the null check must come before unboxing
                // in the comparison or it would throw.
                final Integer               facing = chars.get(CameraCharacteristics.LENS_FACING);

                // Возвращает первую найденную заднюю камеру

                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)
                    return Integer.parseInt(key);
            }
        } catch (final CameraAccessException e) {
            // An access failure is only logged, and control falls through to return -1.
            e.printStackTrace();
        }

        return -1;
    }

    /** Возвращает id первой камеры с LENS_FACING_FRONT. */
    public static int findBackCameraId(Context ctx) {
        try {
            // Получение списка доступных камер

            final CameraManager manager = (CameraManager) ctx.getApplicationContext()
                                                   .getSystemService(Context.CAMERA_SERVICE);

            if (manager == null)
                return -1;

            // Изучение параметров доступных камер

            for (final String key : manager.getCameraIdList()) {
                // The loop takes the first match in list order, so with two back cameras the
                // earlier id wins.
                final CameraCharacteristics chars = manager.getCameraCharacteristics(key);
                final Integer               facing = chars.get(CameraCharacteristics.LENS_FACING);

                // Возвращает первую найденную фронтальную камеру

                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)
                    return Integer.parseInt(key);
            }
        } catch (final CameraAccessException e) {
            e.printStackTrace();
        }

        // Reached both when no camera matches and after an access error.
        return -1;
    }

}
