/*
 * Gates a camera screen on the CAMERA permission and on CameraUtils.canUseCamera(). Each onResume,
 * and each return from the app settings page, re-runs checkPermissions, which reports the outcome
 * to the subclass through onCameraPermissionResult and requests the permission when it is missing.
 * A denial shows a rationale dialog: its OK button opens this app's settings page and its Cancel
 * button finishes the activity. The dialog field is the shared state that stops new checks and
 * requests while that dialog is up.
 */
package com.zentano.sdk.core.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.ui.custom.camera.CameraUtils;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;

public abstract class CameraPermissionActivity extends BaseActivity2 {
   protected abstract void onCameraPermissionResult(boolean hasPermission);

   @Override
   public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
      Logger.debug(this, "onRequestPermissionsResult, " + grantResults.length);

      // Ignores results for other request codes and arrays of the wrong size; an interrupted
      // request arrives with empty arrays, which this check also drops.
      if (requestCode != REQUEST_CAMERA_PERMISSIONS || grantResults.length != requiredPermissions.length) {
         return;
      }

      boolean allGranted = true;
      for (final int grantResult : grantResults) {
         if (grantResult != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
         }
      }

      // Nothing happens here when all are granted; the grant is reported by checkPermissions when
      // the activity resumes.
      if (!allGranted) {
         showPermissionRationale();
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      ViewUtils.applyImmersiveFlags(
            getWindow(),
            true,
            true,
            true
      );
      checkPermissions();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Re-checks after returning from the settings page, so a permission switched on there is
      // picked up.
      if (requestCode == REQUEST_APPLICATION_SETTINGS) {
         checkPermissions();
      }
   }

   private void checkPermissions() {
      // While the rationale dialog is up, no second request or callback is made.
      if (dialog != null) {
         return;
      }

      // Reports false even with permission granted when CameraUtils.canUseCamera() fails, but
      // requests permissions only when they are missing.
      if (!hasAllPermissions() || !CameraUtils.canUseCamera()) {
         onCameraPermissionResult(false);
         if (!hasAllPermissions()) {
            requestPermissions();
         }
      } else {
         onCameraPermissionResult(true);
      }
   }

   private boolean hasAllPermissions() {
      for (int i = 0; i < requiredPermissions.length; i++) {
         if (!ViewUtils.hasPermission(this, requiredPermissions[i])) {
            return false;
         }
      }
      return true;
   }

   private void openAppSettings() {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", getPackageName(), null);
      intent.setData(uri);
      // The request code lets onActivityResult recognise the return from the settings page.
      startActivityForResult(intent, REQUEST_APPLICATION_SETTINGS);
   }

   private void requestPermissions() {
      ActivityCompat.requestPermissions(this,
            requiredPermissions,
            REQUEST_CAMERA_PERMISSIONS);
   }

   private MessageDialogFragment dialog;

   private void showPermissionRationale() {
      // Kept in the field so checkPermissions stays idle until one of the button handlers sets it
      // back to null.
      dialog = new MessageDialogFragment();
      dialog.setTitleRes(R.string.zn__warning_title_need_camera_access);
      dialog.setMessageRes(R.string.zn__warning_message_need_camera_access);
      dialog.setWarning();
      dialog.setPositiveButton(R.string.zn__dialog_button_ok, (dialogInterface, i) -> onSettingsConfirmed(dialogInterface, i));
      dialog.setNegativeButton(R.string.zn__dialog_button_cancel, (dialogInterface, i) -> onRationaleCancelled(dialogInterface, i));
      dialog.setNotFocusable(true);
      presentDialog(dialog);
   }

   private void onSettingsConfirmed(DialogInterface dialogInterface, int i) {
      dialog = null;
      openAppSettings();
   }

   private void onRationaleCancelled(DialogInterface dialogInterface, int i) {
      dialog = null;
      finish();
   }

   private static final int REQUEST_CAMERA_PERMISSIONS = 11001;
   private static final int REQUEST_APPLICATION_SETTINGS = 11091;

   /**
    * hasAllPermissions and the length check in onRequestPermissionsResult both follow this array,
    * which holds one entry.
    */
   private static final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
}
