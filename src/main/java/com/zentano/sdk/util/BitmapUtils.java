package com.zentano.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Decoding, rotating and scaling of bitmaps.
 */
public class BitmapUtils {

    public static Bitmap decodeBytes(byte[] content) {
        return BitmapFactory.decodeByteArray(content, 0, content.length);
    }

    /**
     * Draws a drawable resource (a vector too) into a bitmap of its intrinsic size.
     */
    public static Bitmap loadBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A non-positive angle (-1 stands for an unknown orientation) or a full turn leaves the bitmap
     * as it is.
     */
    public static Bitmap rotate(Bitmap source, float degrees) {
        if (source == null || degrees <= 0 || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap scaleToHeight(Bitmap source, int height) {
        int width = Math.max(1, Math.round(source.getWidth() * (float) height / source.getHeight()));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    public static Bitmap scaleToWidth(Bitmap source, int width) {
        int height = Math.max(1, Math.round(source.getHeight() * (float) width / source.getWidth()));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * The largest power of two that keeps both sides of the decoded image at least as large as
     * requested.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
