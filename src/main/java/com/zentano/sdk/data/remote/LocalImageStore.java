/*
 * Keeps image files in an "imageData" folder under the app cache directory and maps labels to file
 * paths through a serialized HashMap stored in a file named "ids" in that folder. cacheUri
 * validates a content URI and then copies or re-encodes it into the folder. saveImageBytes writes
 * raw bytes, rotating them first when the EXIF data asks for it. Both return the new file's path.
 * register records a label-to-path pair in the map, and entryFor reads that pair back, so entryFor
 * finds a path only for a label stored by an earlier register. The file work for cacheUri,
 * saveImageBytes and entryFor runs inside Flowable.fromCallable, only when subscribed, while
 * register writes the map at call time.
 */
package com.zentano.sdk.data.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zentano.sdk.exceptions.EmptyFileException;
import com.zentano.sdk.exceptions.FileCorruptedException;
import com.zentano.sdk.exceptions.FileNotSupportedException;
import com.zentano.sdk.exceptions.FileSizeException;
import com.zentano.sdk.exceptions.PDFCorruptedException;
import com.zentano.sdk.profile.DocumentImage;
import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.ExifOrientationParser;
import com.zentano.sdk.util.ImageFileUtils;
import com.zentano.sdk.util.Logger;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;

public class LocalImageStore implements ImageStore {

    private Context context;
    /**
     * Root for every image file and for the "ids" map file; created by the constructor if it is
     * absent.
     */
    private final File cacheDir;

    public LocalImageStore(Context context) {
        this.context = context;
        File cacheDir = context.getCacheDir();
        this.cacheDir = new File(cacheDir + "/imageData");
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        clear();
    }

    /**
     * The path is null when the map file is absent or unreadable, or when the label was never
     * registered.
     */
    private DocumentImage createEntry(String label) throws Exception {
        DocumentImage image = new DocumentImage();
        image.label = label;
        image.path = findCachedPath(label);
        return image;
    }

    /**
     * The checks run in a fixed order: the decode check comes first, so an unreadable PDF is
     * reported as PDFCorruptedException and any other unreadable file as FileCorruptedException,
     * before size or type are looked at. Size must be at most 31457280 bytes (30 × 1024 × 1024)
     * and above zero, and the extension must be in IMAGE_EXTENSIONS.
     */
    private String copyUriToCache(String uri) throws Exception {
        String extension = ImageFileUtils.getFileExtension(context, Uri.parse(uri));
        long size = ImageFileUtils.getFileSize(context, uri);
        // The file name is "local:" plus the current epoch milliseconds plus the extension, e.g.
        // "local:<millis>.jpg".
        String url = "local:" + new Date().getTime() + "." + extension;
        File image = new File(cacheDir, url);
        Bitmap bitmap = ImageFileUtils.loadBitmap(context, uri);

        if (bitmap == null) {
            if ("pdf".equals(extension)) {
                throw new PDFCorruptedException();
            } else {
                throw new FileCorruptedException();
            }
        } else if (size > 31457280L) {
            throw new FileSizeException();
        } else if (size <= 0) {
            throw new EmptyFileException();
        } else if (extension == null || !ImageFileUtils.IMAGE_EXTENSIONS.contains(extension)) {
            throw new FileNotSupportedException();
        } else {
            // PDFs are copied byte for byte from the URI. Other types are written from the decoded
            // bitmap: PNG when the extension is exactly "png", JPEG for everything else.
            if ("pdf".equals(extension)) {
                ImageFileUtils.copyUriToFile(context, uri, image);
            } else {
                ImageFileUtils.saveBitmap(bitmap, image, extension.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            }

            return image.getPath();
        }
    }

    /**
     * Returns null both when there is no readable map and when the id is absent from it.
     */
    private String findCachedPath(String id) {
        HashMap<String, String> ids = readIdMap();
        return ids == null ? null : ids.get(id);
    }

    @Override
    public Flowable<String> saveImageBytes(byte[] content, String format) {
        return Flowable.fromCallable(() -> writeImage(format, content));
    }

    @Override
    public Flowable<DocumentImage> entryFor(String label) {
        return Flowable.fromCallable(() -> createEntry(label));
    }

    /**
     * A null format becomes "png". Any format other than "png" selects JPEG, but only on the
     * rotation path. With rotation 0 the bytes are written unchanged, so the file keeps whatever
     * encoding the caller supplied. With rotation 90, for example, the bytes are decoded, rotated
     * 90 degrees and re-encoded.
     */
    private String writeImage(String format, byte[] content) throws Exception {
        if (format == null) format = "png";
        String imageUrl = "local:" + new Date().getTime() + "." + format;

        Bitmap.CompressFormat compressFormat =
                format.equals("png") ?
                        Bitmap.CompressFormat.PNG :
                        Bitmap.CompressFormat.JPEG;

        File image = new File(cacheDir, imageUrl);

        int rotation = ExifOrientationParser.getExifRotation(content);

        if (rotation == 0) {
            ImageFileUtils.writeBytes(content, image);
        } else {
            Bitmap bitmap = BitmapUtils.decodeBytes(content);
            bitmap = BitmapUtils.rotate(bitmap, (float) rotation);
            ImageFileUtils.saveBitmapWithLogs(bitmap, image, compressFormat);
        }

        return image.getPath();
    }

    /**
     * Reads the whole map, puts the new pair into it and rewrites the file. Storing an id that
     * already exists replaces its old path.
     */
    private void storeId(String id, String url) {
        HashMap<String, String> ids = readIdMap();
        if (ids == null) {
            ids = new HashMap<>();
        }
        ids.put(id, url);
        writeIdMap(ids);
    }

    /**
     * Returns null for a missing file and for any read or deserialization error, so callers cannot
     * tell a failed read apart from an empty store.
     */
    private HashMap<String, String> readIdMap() {
        File idFile = new File(cacheDir, "ids");

        if (!idFile.exists()) {
            return null;
        }

        try (FileInputStream fileInputStream = new FileInputStream(idFile);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            HashMap<String, String> map = (HashMap<String, String>) objectInputStream.readObject();
            objectInputStream.close();
            return map;
        } catch (IOException e) {
            Logger.error(this, e);
            return null;
        } catch (ClassNotFoundException e) {
            Logger.error(this, e);
            return null;
        }
    }

    @Override
    public Flowable<String> cacheUri(String uri) {
        return Flowable.fromCallable(() -> copyUriToCache(uri));
    }

    /**
     * storeId runs when register is called, not when the Flowable is subscribed. The returned
     * entry carries the given path even if the map write failed.
     */
    @Override
    public Flowable<DocumentImage> register(String label, String path) {
        storeId(label, path);
        DocumentImage image = new DocumentImage();
        image.label = label;
        image.path = path;
        return Flowable.just(image);
    }

    /**
     * Deletes and recreates the "ids" file, then serializes the whole map into it. Exceptions are
     * printed rather than thrown, so callers always continue.
     */
    private void writeIdMap(HashMap<String, String> map) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            File idFile = new File(cacheDir, "ids");
            if (idFile.exists()) idFile.delete();
            idFile.createNewFile();
            idFile.setWritable(true);

            fileOutputStream = new FileOutputStream(idFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(map);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // the object stream buffers its data, so it is flushed before the file stream is closed
                if (objectOutputStream != null) {
                    objectOutputStream.flush();
                    objectOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception ex) {
                //do nothing
            }
        }

    }

    @Override
    public void clear() {
        reset();
    }

    private void reset() {
    }
}
