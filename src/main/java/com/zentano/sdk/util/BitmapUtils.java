/*
 * Static helpers that build bitmaps from bytes, NV21 camera frames or drawable resources, then
 * rotate, crop, scale or compress them; no state is kept between calls. toBitmap goes through an
 * in-memory JPEG and then decodeBytes, and crop passes its result on to rotate when an angle is
 * given. The drawable helpers render into fresh ARGB_8888 bitmaps.
 */
package com.zentano.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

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
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
        // pixel because createBitmap rejects zero or negative sizes.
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
        // createBitmap fits the output to the rotated bounds, so a 90-degree turn of a 400x300
        // bitmap yields 300x400; filtering smooths the resampled pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap scaleToHeight(Bitmap source, int height) {
        // Keeps the aspect ratio: a 400x300 source at height 150 gives width
        // round(400*150/300)=200. The float cast avoids integer division, and the width never
        // drops below 1.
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
        // For a 4000x3000 image and 1000x750 requested, the halves 1500 and 2000 pass at 1 and 2
        // and fail at 4, so 4 is returned, which decodes to exactly 1000x750. outWidth and
        // outHeight must already be filled.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always JPEG at quality 90, so any alpha channel is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // The array must hold an NV21 frame of exactly width x height; the null strides let
        // YuvImage derive them from the width.
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        return decodeBytes(out.toByteArray());
    }

    public static Bitmap crop(Bitmap source, int left, int top, int right, int bottom, float degrees) {
        // Clamping keeps the rectangle inside the source and at least 1x1: on a 100x80 bitmap,
        // left -5, top 10, right 150, bottom 90 give x 0, y 10, width 100 and height 70.
        int x = Math.max(0, Math.min(left, source.getWidth() - 1));
        int y = Math.max(0, Math.min(top, source.getHeight() - 1));
        int width = Math.max(1, Math.min(right, source.getWidth()) - x);
        int height = Math.max(1, Math.min(bottom, source.getHeight()) - y);
        Bitmap cropped = Bitmap.createBitmap(source, x, y, width, height);
        // Non-zero angles follow rotate's rules, so a negative angle also returns the crop
        // unrotated.
        return degrees == 0 ? cropped : rotate(cropped, degrees);
    }

    public static Drawable scaleDrawable(Context context, Drawable drawable, int size) {
        // The drawable is stretched into a size x size square whatever its proportions, and the
        // passed drawable keeps the new bounds.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable createTextDrawable(Context context, String text, boolean active) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(active ? ContextCompat.getColor(context, com.zentano.sdk.R.color.zn__accent_color) : Color.GRAY);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // Height spans ascent to descent and the baseline sits at -ascent, which is positive, so
        // tall glyphs are not clipped at the top.
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
