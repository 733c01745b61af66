/*
 * Loads, rotates, samples and saves bitmaps for images given either as local file paths or as
 * content URIs, and renders the first page of a PDF as a bitmap. The route depends on a "local"
 * path prefix and on the extension from getFileExtension. Local files take their rotation from
 * EXIF and content URIs from the MediaStore orientation column, and the bitmap then goes through
 * BitmapUtils.rotate. The save helpers delete and recreate the target file before writing, and
 * copyUriToFile streams a content URI into a local file.
 */
package com.zentano.sdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

public abstract class ImageFileUtils {
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "pdf");

    /**
     * Replaces whatever is at path with exactly the given bytes, deleting and recreating the file
     * first.
     */
    public static void writeBytes(byte[] data, File path) throws IOException {
        if (path.exists()) {
            path.delete();
        }
        path.createNewFile();
        path.setWritable(true);
        FileOutputStream fos = new FileOutputStream(path.getPath());
        fos.write(data);
        fos.close();
    }

    /**
     * Same as saveBitmap, with debug log lines around the write; quality 100 is the top value for
     * lossy formats and is ignored for lossless PNG.
     */
    public static void saveBitmapWithLogs(Bitmap image, File picturePath, Bitmap.CompressFormat compressFormat) throws IOException {
        if (picturePath.exists()) {
            picturePath.delete();
        }
        picturePath.createNewFile();
        picturePath.setWritable(true);
        int quality = 100;
        Logger.debug("", "start writing");
        FileOutputStream fos = new FileOutputStream(picturePath.getPath());
        image.compress(compressFormat, quality, fos);
        fos.flush();
        fos.close();
        Logger.debug("", "end writing");
    }

    /**
     * Opens the content URI read-only through the ContentResolver and decodes it at full size.
     * Returns null when the resolver gives no descriptor, the decode fails or an IOException
     * occurs, whose trace is printed.
     */
    private static Bitmap decodeFromUri(Context context, String imagePath) {
        Logger.debug("", "readBitmapFromFileDescriptor: " + imagePath);

        Uri uri = Uri.parse(imagePath);

        Bitmap image = null;
        try (AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            if (assetFileDescriptor == null) return null;
            image = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, new BitmapFactory.Options());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Reads the orientation column of the first row the content URI yields; stays 0 when the
     * cursor is null or empty or when any exception is thrown.
     */
    private static int readOrientation(Context context, String imagePath) {
        Uri uri = Uri.parse(imagePath);

        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        int orientation = 0;
        try (Cursor cur = context.getContentResolver().query(uri, orientationColumn, null, null, null)) {
            if (cur != null && cur.moveToFirst()) {
                orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            }
        } catch (Exception ignore) {
        }
        return orientation;
    }

    /**
     * Decodes a local file sampled down toward width by height, rotates it by its EXIF angle and
     * scales it; a PDF is instead rendered from its first page at full page size. Returns null
     * when decoding fails or gives an empty bitmap.
     */
    public static Bitmap decodeSampled(Context context, String imagePath, int width, int height) {
        int rotation = readExifRotation(imagePath);

        if ("pdf".equals(getFileExtension(context, Uri.parse(imagePath)))) {
            return renderLocalPdfThumbnail(imagePath);
        }

        Bitmap source = decodeSampled(imagePath, width, height);
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        Bitmap rotatedBitmap = BitmapUtils.rotate(source, rotation);
        // Landscape results are scaled to the target height, portrait and square ones to the
        // target width; e.g. 1600x1200 goes to scaleToHeight, 1200x1200 to scaleToWidth.
        if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {
            return BitmapUtils.scaleToHeight(rotatedBitmap, height);
        } else {
            return BitmapUtils.scaleToWidth(rotatedBitmap, width);
        }
    }

    /**
     * Full-resolution local load; the rotation can be -1 when the file has no orientation tag or
     * can't be read, and it is passed to BitmapUtils.rotate unchanged.
     */
    public static Bitmap loadRotatedBitmap(Context context, String imagePath) {
        int rotation = readExifRotation(imagePath);

        Logger.debug("", "Rotation = " + rotation);

        String fileExtension = getFileExtension(context, Uri.parse(imagePath));

        if ("pdf".equals(fileExtension)) {
            return renderLocalPdfThumbnail(imagePath);
        }

        return BitmapUtils.rotate(decodeFile(imagePath), rotation);
    }

    /**
     * Paths starting with "local" are checked first and decoded as files with EXIF rotation, even
     * when their extension is pdf. PDF content is rendered through the ContentResolver, and
     * anything else is decoded from its content URI and rotated by its MediaStore orientation.
     */
    public static Bitmap loadBitmap(Context context, String imagePath) {
        String fileExtension = getFileExtension(context, Uri.parse(imagePath));

        if (imagePath.startsWith("local")) {
            int rotation = readExifRotation(imagePath);
            return BitmapUtils.rotate(decodeFile(imagePath), rotation);
        } else if ("pdf".equals(fileExtension)) {
            return renderPdfThumbnail(context, imagePath);
        } else {
            int rotation = readOrientation(context, imagePath);
            return BitmapUtils.rotate(decodeFromUri(context, imagePath), rotation);
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees: "6" to 90, "8" to 270, "3" to 180 and any other
     * value to 0. Returns -1, not 0, when the tag is missing or ExifInterface throws IOException.
     */
    private static int readExifRotation(String imagePath) {
        File imgFile = new File(imagePath);
        int result = -1;
        try {
            ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) {
                if (orientation.equalsIgnoreCase("6")) {
                    result = 90;
                } else if (orientation.equalsIgnoreCase("8")) {
                    result = 270;
                } else if (orientation.equalsIgnoreCase("3")) {
                    result = 180;
                } else {
                    result = 0;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Renders page 0 of a PDF opened through the ContentResolver into an ARGB_8888 bitmap of the
     * page's own width and height. Returns null below Lollipop, for a document with no pages, or
     * on IOException or SecurityException.
     */
    private static Bitmap renderPdfThumbnail(Context context, String imagePath) {
        Logger.debug(imagePath, "getPdfThumbnail");
        ParcelFileDescriptor input;
        PdfRenderer renderer;
        PdfRenderer.Page page;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                File f = new File(imagePath);
                Uri uri = Uri.parse(imagePath);
                input = context.getContentResolver().openFileDescriptor(uri, "r");
                renderer = new PdfRenderer(input);
                if (renderer.getPageCount() == 0) {
                    return null;
                }
                page = renderer.openPage(0);
                Bitmap bmp = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                renderer.close();
                return bmp;

            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

    }


    /**
     * Same rendering as renderPdfThumbnail, except that imagePath is a plain file path opened
     * read-only with ParcelFileDescriptor.
     */
    private static Bitmap renderLocalPdfThumbnail(String imagePath) {
        Logger.debug(imagePath, "getPdfThumbnailFromLocalStorage");
        ParcelFileDescriptor input;
        PdfRenderer renderer;
        PdfRenderer.Page page;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                File f = new File(imagePath);
                input = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(input);
                if (renderer.getPageCount() == 0) {
                    return null;
                }
                page = renderer.openPage(0);
                Bitmap bmp = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                renderer.close();
                return bmp;

            } catch (IOException | SecurityException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

    }


    /**
     * Returns null when the file can't be opened; BitmapFactory also returns null for undecodable
     * content.
     */
    private static Bitmap decodeFile(String imagePath) {

        try (FileInputStream file = new FileInputStream(new File(imagePath))) {
            return BitmapFactory.decodeStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decodeSampled(String imagePath, int width, int height) {

        //First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In this mode the call returns no bitmap but fills outWidth and outHeight, which
        // calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * A content URI is resolved through its MIME type, e.g. application/pdf gives "pdf". Anything
     * else is treated as a file path and wrapped as a file URL, whose extension is read, e.g.
     * "/storage/scan.jpg" gives "jpg". The result can be null, e.g. for an unknown MIME type, and
     * "pdf".equals(null) is simply false.
     */
    public static String getFileExtension(Context context, Uri fileUri) {
        String extension;
        if (fileUri.getScheme() != null && fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(fileUri));
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(fileUri.toString())).toString());
        }

        return extension;
    }

    /**
     * Creates any missing parent directories and the file, then copies the whole content of the
     * URI into it. When the resolver gives no descriptor the method returns early, leaving the
     * destination empty or unchanged.
     */
    public static void copyUriToFile(Context context, String sdTempPath, File destinationPath) throws IOException {
        if (!destinationPath.getParentFile().exists()) {
            destinationPath.getParentFile().mkdirs();
        }
        if (!destinationPath.exists()) {
            destinationPath.createNewFile();
        }

        Uri uri = Uri.parse(sdTempPath);

        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        if (parcelFileDescriptor == null) {
            return;
        }
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        try (FileChannel fileChannelIn = new FileInputStream(fileDescriptor).getChannel();
             FileChannel fileChannelOut = new FileOutputStream(destinationPath).getChannel()) {
            // Both channels close through try-with-resources, and the ParcelFileDescriptor closes
            // in finally.
            fileChannelOut.transferFrom(fileChannelIn, 0, fileChannelIn.size());
        } finally {
            parcelFileDescriptor.close();
        }
    }

    public static void saveBitmap(Bitmap finalBitmap, File destinationPath, Bitmap.CompressFormat format) throws IOException {
        if (destinationPath.exists()) {
            destinationPath.delete();
        }
        destinationPath.createNewFile();
        destinationPath.setWritable(true);
        int quality = 100;
        OutputStream out = new FileOutputStream(destinationPath);
        finalBitmap.compress(format, quality, out);
        out.flush();
        out.close();
    }

    /**
     * Content URIs report OpenableColumns.SIZE from the first row of their query, or 0 when the
     * query gives no cursor. Other values are treated as paths and use File.length, which is 0 for
     * a missing file.
     */
    public static long getFileSize(Context context, String imagePath) {
        Uri fileUri = Uri.parse(imagePath);
        if (fileUri.getScheme() != null && fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor returnCursor = context.getContentResolver().query(fileUri, null, null, null, null);
            if (returnCursor == null) return 0;
            returnCursor.moveToFirst();
            long fileSize = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
            returnCursor.close();
            return fileSize;
        } else {
            File file = new File(fileUri.getPath());
            return file.length();
        }
    }
}
