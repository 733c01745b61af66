/*
 * Builds intents that pick images or PDFs from another app, or that open the SDK's own camera
 * screen, according to a PhotoSource. Each picker intent is an ACTION_GET_CONTENT request listing
 * the accepted MIME types. The PackageManager is asked which activities handle it, and the intent
 * is pinned to one handler's package, preferring a name match and otherwise taking the last
 * handler listed. The icon and label helpers then describe the activity the chosen intent resolves
 * to.
 */
package com.zentano.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.zentano.sdk.model.enums.PhotoSource;
import com.zentano.sdk.ui.base.simplescan.SimpleCameraActivity;

import java.util.List;

public class ImagePickerIntents {

    private static final String[] IMAGE_MIME_TYPES = new String[]{"image/jpg", "image/jpeg", "image/png", "image/gif"};
    private static final String[] IMAGE_AND_PDF_MIME_TYPES = new String[]{"image/jpg", "image/jpeg", "image/png", "image/gif", "application/pdf"};


    /**
     * Returns null for any PhotoSource not matched by a case, and passes on null from a picker
     * builder when no activity handles the request.
     */
    public static Intent createPickerIntent(Context context, PhotoSource photoSource) {
        Intent intent = null;
        switch (photoSource) {
            case GALLERY:
                intent = createGalleryIntent(context);
                break;
            case FILE_MANAGER:
                intent = createFileManagerIntent(context);
                break;
            case SNAPSHOT:
                intent = createCameraIntent(context);
                break;
        }
        return intent;
    }


    /**
     * Picks the first handler whose activity class name contains "gallery" in any case, else the
     * last one queried; returns null when nothing handles images.
     */
    public static Intent createGalleryIntent(Context context) {
        Intent defaultIntent = new Intent(Intent.ACTION_GET_CONTENT);
        setMimeTypes(defaultIntent, IMAGE_MIME_TYPES);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolvedIntentActivities = packageManager.queryIntentActivities(defaultIntent, 0);

        ResolveInfo lastResolveInfo = null;
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            lastResolveInfo = resolvedIntentInfo;
            String activityName = resolvedIntentInfo.activityInfo.name;

            if (activityName.toLowerCase().contains("gallery")) {
                return withPackage(defaultIntent, resolvedIntentInfo);
            }
        }

        if (lastResolveInfo != null) {
            return withPackage(defaultIntent, lastResolveInfo);
        }

        return null;
    }

    public static Intent createCameraIntent(Context context) {
        return SimpleCameraActivity.createIntent(context);
    }


    /**
     * Same selection as createGalleryIntent, but PDFs are accepted too and activity names
     * containing "pickactivity" or "document" are preferred.
     */
    public static Intent createFileManagerIntent(Context context) {
        Intent defaultIntent = new Intent(Intent.ACTION_GET_CONTENT);
        setMimeTypes(defaultIntent, IMAGE_AND_PDF_MIME_TYPES);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolvedIntentActivities = packageManager.queryIntentActivities(defaultIntent, 0);
        ResolveInfo lastResolveInfo = null;
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            lastResolveInfo = resolvedIntentInfo;
            String activityName = resolvedIntentInfo.activityInfo.name;

            if (activityName.toLowerCase().contains("pickactivity") ||
                    activityName.toLowerCase().contains("document")) {
                return withPackage(defaultIntent, resolvedIntentInfo);
            }
        }

        if (lastResolveInfo != null) {
            return withPackage(defaultIntent, lastResolveInfo);
        }

        return null;
    }


    /**
     * Expects an intent that resolves to an activity, since the icon is loaded from the resolved
     * ActivityInfo; getAppLabel works the same way.
     */
    public static Drawable getAppIcon(Context context, Intent intent) {
        return intent.resolveActivityInfo(context.getPackageManager(), 0)
                .loadIcon(context.getPackageManager());
    }

    public static CharSequence getAppLabel(Context context, Intent intent) {
        return intent.resolveActivityInfo(context.getPackageManager(), 0)
                .loadLabel(context.getPackageManager());
    }

    /**
     * Clones, so the returned intent is restricted to one package while sourceIntent stays
     * unrestricted.
     */
    private static Intent withPackage(Intent sourceIntent, ResolveInfo resolveInfo) {
        Intent intentCopy = (Intent) sourceIntent.clone();
        intentCopy.setPackage(resolveInfo.activityInfo.packageName);
        return intentCopy;
    }


    /**
     * Joins the types with "|" as the intent type, e.g.
     * "image/jpg|image/jpeg|image/png|image/gif". On KitKat and later the array also goes in
     * EXTRA_MIME_TYPES. At least one type is expected.
     */
    private static void setMimeTypes(Intent intent, String[] mimetypes) {
        StringBuilder mimeTypes = new StringBuilder();
        for (String mime : mimetypes) {
            mimeTypes.append(mime).append("|");
        }
        intent.setType(mimeTypes.substring(0, mimeTypes.length() - 1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mimetypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            }
        }
    }

}
