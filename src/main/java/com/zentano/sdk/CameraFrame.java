package com.zentano.sdk;

import android.graphics.RectF;

/**
 * Geometry and expected document data of one scan: where the frame sits in the preview and what the document should read.
 */
public class CameraFrame {
    public RectF previewRect;
    public RectF cameraCropRect;
    public RectF viewCropRect;
    public RectF frameData;
    public String documentNumber;
    public String firstName;
    public String lastName;
}
