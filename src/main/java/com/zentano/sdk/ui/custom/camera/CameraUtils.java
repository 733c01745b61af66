package com.zentano.sdk.ui.custom.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.zentano.sdk.util.ViewUtils;

import java.util.List;

public abstract class CameraUtils {

    /** Возвращает id первой камеры с CAMERA_FACING_BACK (LENS_FACING_BACK для Camera2). */
    public static int getFrontCameraId(Context ctx) {
        // Below API 21 the legacy ids 0..n-1 are scanned directly; from API 21 Camera2 ids are
        // used, parsed to int. Both return -1 if nothing matches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
                Camera.getCameraInfo(cameraId, cameraInfo);

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    return cameraId;
            }

            return -1;
        }
        else
            return Camera2Helper.findFrontCameraId(ctx);

    }

    /** Проверяет, есть ли на устройстве камера. */
    public static boolean hasCamera() { return Camera.getNumberOfCameras() > 0; }

    /** Возвращает id первой камеры с CAMERA_FACING_FRONT (LENS_FACING_FRONT для Camera2). */
    public static int getBackCameraId(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++){
                Camera.getCameraInfo(cameraId, cameraInfo);

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    return cameraId;
            }

            return -1;
        }
        else
            return Camera2Helper.findBackCameraId(ctx);
    }

    /** Проверяет доступность камеры. */
    public static boolean canUseCamera() {
        // On an emulator the camera is never opened.
        if (ViewUtils.isEmulator())
            // Считать, что камера есть на любом эмуляторе
            return true;
        else {
            Camera camera = null;

            try {
                // Camera.open returns null when there is no back-facing camera. The
                // NullPointerException from getParameters is a RuntimeException, so that case also
                // ends in false.
                camera = Camera.open();
                final Camera.Parameters parameters = camera.getParameters();

                // Writing the parameters back also catches a camera that opens but rejects its own
                // settings.
                camera.setParameters(parameters);

                return true;
            }
            catch (RuntimeException e) {
                e.printStackTrace();
            }
            finally {
                if (camera != null)
                    camera.release();
            }

            return false;
        }
    }

    /**
     * Выбирает подходящий формат для стоп-кадра.
     * @param isLandscape нужен ли ландшафтный ракурс изображения.
     * @return выбранный размер или null, если список не передан.
     */
    public static Camera.Size choosePictureSize(List<Camera.Size> pictureSizes,
                                                   int viewWidth,
                                                   int viewHeight,
                                                   boolean isLandscape) {

        // An empty list also gives null, since neither loop assigns anything.
        if (pictureSizes == null)
            return null;

        final int   bestWidth;
        final double bestRatio;

        // In landscape the view height is the width target and width/height is the ratio target;
        // in portrait both are swapped.
        if (isLandscape) {
            bestWidth = viewHeight;
            bestRatio = (double) viewWidth / viewHeight;
        }
        else {
            bestWidth = viewWidth;
            bestRatio = (double) viewHeight / viewWidth;
        }

        // minDiff and delta track the best width gap separately in the two passes.
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double delta = Double.MAX_VALUE;

        // Поиск ближайшего подходящего размера

        for (Camera.Size size : pictureSizes) {
            double ratio = (double) size.height / size.width;

            // First pass: keep sizes whose height/width is within 0.1 of bestRatio, and pick the
            // width nearest bestWidth. With equal gaps the earlier entry wins because of the
            // strict <.
            if (Math.abs(ratio - bestRatio) <= 0.1) {
                double diff = Math.abs(size.width - bestWidth);

                if (diff < delta) {
                    optimalSize = size;
                    delta = diff;
                }
            }
        }

        // Если по-прежнему не удалось найти
        // (например, когда размеры сенсора и вида сильно отличаются)

        if (optimalSize == null) {
            // Fallback ignores the ratio. Example: bestWidth 1080 with widths 1280 and 960 gives
            // gaps 200 and 120, so 960 is chosen.
            for (Camera.Size size : pictureSizes) {
                if (Math.abs(size.width - bestWidth) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.width - bestWidth);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Метод для выбора подходящего размера предпросмотра.
     */
    public static Camera.Size choosePreviewSize(List<Camera.Size> previewSizes,
                                                int viewWidth,
                                                int viewHeight,
                                                boolean isLandscape) {
        if (previewSizes == null)
            return null;

        // Same two-pass choice as choosePictureSize, applied to preview sizes.
        final int   bestWidth;
        final double bestRatio;

        if (isLandscape) {
            bestWidth = viewHeight;
            bestRatio = (double) viewWidth / viewHeight;
        }
        else {
            bestWidth = viewWidth;
            bestRatio = (double) viewHeight / viewWidth;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double delta = Double.MAX_VALUE;

        // Поиск ближайшего подходящего размера

        for (Camera.Size size : previewSizes) {
            double ratio = (double) size.height / size.width;

            if (Math.abs(ratio - bestRatio) <= 0.1) {
                double diff = Math.abs(size.width - bestWidth);

                if (diff < delta) {
                    optimalSize = size;
                    delta = diff;
                }
            }
        }

        // Если по-прежнему не удалось найти
        // (например, когда размеры сенсора и вида сильно отличаются)

        if (optimalSize == null) {
            for (Camera.Size size : previewSizes) {
                if (Math.abs(size.width - bestWidth) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.width - bestWidth);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Вычисляет и возвращает поворот изображения с камеры, учитывая ориентацию устройства и
     * ориентацию камеры, с компенсацией зеркалирования фронтальной камеры.
     * @param activity используемая Activity.
     * @param cameraId идентификатор используемой камеры.
     * @return ориентация изображения с камеры.
     */
    public static int getMirroredDisplayOrientation(Activity activity, int cameraId) {
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        final int screenRotation = activity.getWindowManager()
                                           .getDefaultDisplay()
                                           .getRotation();

        // Stays 0 for any rotation value other than the four Surface constants.
        int degrees = 0;

        switch (screenRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;

            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: orientation 270 at rotation 90 gives (270 + 90) % 360 = 0, then (360 - 0) %
            // 360 = 0. The second % keeps 0 from becoming 360.
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        }
        else // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;

        // Back camera: adding 360 keeps the value non-negative, because Java % keeps the sign of
        // the dividend. Example: orientation 90 at rotation 270 gives (90 - 270 + 360) % 360 =
        // 180.
        return result;
    }

    /** Возвращает поворот изображения с камеры с учётом ориентации устройства, ориентации камеры
     * и отдельного расчёта для эмулятора.
     *
     * @param ctx контекст.
     * @param cameraId id камеры.
     * @return поворот изображения с камеры в зависимости от ориентации устройства.
     */
    public static int getDisplayOrientation(Activity ctx, int cameraId) {
        // Unlike getMirroredDisplayOrientation, the front-camera result is not mirrored. On an
        // emulator, rotation 90 or 270 gives 0; otherwise the result is shifted by -90, so 90
        // becomes 0 and 0 becomes 270.
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        final int screenRotation = ctx.getWindowManager()
                                      .getDefaultDisplay()
                                      .getRotation();
        int degrees = 0;

        switch (screenRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;

            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            result = (cameraInfo.orientation + degrees) % 360;
        else // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;

        // Отдельный расчёт для эмулятора

        if (ViewUtils.isEmulator())
            return degrees == 90 || degrees == 270 ? 0 : (result + 360 - 90) % 360;
        else
            return result;
    }

    /** Поддерживает ли камера указанный режим фокусировки. */
    public static boolean supportsFocusMode(Camera.Parameters params, String mode) {
        // Проверка, что указанный в аргументах режим фокусировки доступен для данной камеры

        List<String> supportedModes = params.getSupportedFocusModes();

        // getSupportedFocusModes may return null; that counts as not supported.
        if (supportedModes != null)
            return supportedModes.contains(mode);

        else
            return false;
    }

    /**
     * Вычисляет новый прямоугольник в координатах с учетом углов поворота изображения и его
     * зеркального отображения.
     * @param width ширина изображения до поворота.
     * @param height высота изображения до поворота.
     * @param mirrored отображено ли изображение в зеркальном отображении.
     * @param rotationDegrees угол поворота изображения в градусах.
     * @param coords исходный прямоугольник.
     * @return новый прямоугольник.
     */
    private static float[] rotateRectCoords(int width,
                                int height,
                                boolean mirrored, int rotationDegrees,
                                float[] coords) {
        // Coordinates are not swapped between axes, so width and height stay those of the
        // unrotated image.
        float left   = coords[0],
              top    = coords[1],
              right  = coords[2],
              bottom = coords[3];

        // rotationDegrees must be exactly 0, 90, 180 or 270; any other value, negative ones
        // included, gives an all-zero rect.
        switch (rotationDegrees) {
            case 0:                     // без изменений
                break;

            case 90: {
                // The new left is held in a temporary because right must be computed from the old
                // left. Example: width 100, left 10, right 30 gives left 70, right 90.
                final float newLeft = width - right;
                right = width - left;
                left  = newLeft;
                break;
            }

            case 180: {
                final float newLeft = width - right;
                right  = width  - left;
                left   = newLeft;
                final float newTop = height - bottom;
                bottom = height - top;
                top    = newTop;
                break;
            }

            case 270: {
                final float newTop = height - bottom;
                bottom = height - top;
                top    = newTop;
                break;
            }

            default:
                left   = 0;
                top    = 0;
                right  = 0;
                bottom = 0;
                break;
        }

        // Mirroring reflects the axis the rotation step left alone: vertical for 90 and 270,
        // horizontal for 0 and 180.
        if (mirrored) {
            if (rotationDegrees % 180 == 90) {
                final float newTop = height - bottom;
                bottom = height - top;
                top    = newTop;
            }
            else {
                final float newLeft = width - right;
                right = width - left;
                left  = newLeft;
            }
        }

        return new float[] { left, top, right, bottom };
    }

    /** Преобразует {@link Rect} в массив координат {left, top, right, bottom}. */
    private static float[] rectToFloatArray(Rect rect) {
        return new float[] {
                (float) rect.left,
                (float) rect.top,
                (float) rect.right,
                (float) rect.bottom
        };
    }

    /**
     * Создаёт область матрицы камеры для фокусировки, если нужно поворачивает области в
     * зависимости от положения изображения.
     * @param width ширина изображения с камеры.
     * @param height высота изображения с камеры.
     * @param mirrored является ли изображение зеркальным.
     * @param rotationDegrees угол поворота изображения.
     * @param rect область фокусировки (в координатах изображения с камеры).
     * @return область фокусировки в координатах контроллера камеры.
     */
    public static Rect toFocusRect(int width,
                                   int height,
                                   boolean mirrored, int rotationDegrees,
                                   Rect rect) {

        // rect must be in the same pixel space as width and height.
        float newRect[] = rotateRectCoords(width,
                                           height,
                                           mirrored,
                                           rotationDegrees,
                                           rectToFloatArray(rect));

        // привести координаты к виду -1000 - 1000

        float left   = newRect[0] * 2000 / width  - 1000,
              top    = newRect[1] * 2000 / height - 1000,
              right  = newRect[2] * 2000 / width  - 1000,
              bottom = newRect[3] * 2000 / height - 1000;

        // Maps [0, width] and [0, height] to the Camera.Area range -1000..1000. Example: width
        // 1000 and x 250 give 250 * 2000 / 1000 - 1000 = -500.
        return new Rect(clampFocusCoord(left),
                        clampFocusCoord(top),
                        clampFocusCoord(right),
                        clampFocusCoord(bottom));
    }

    /**
     * Camera.Area requires coordinates within -1000..1000. A zero width or height gives infinite
     * or NaN input here, which becomes 1000, -1000 or 0.
     */
    private static int clampFocusCoord(float coord) {
        if (coord > 1000)
            return 1000;

        else if (coord < -1000)
            return -1000;

        // Rounds half up; a NaN input returns 0.
        return Math.round(coord);
    }
}
