/*
 * Turns document and request errors into UI on a host BaseActivity2. Some errors start a dedicated
 * error activity; the rest build a MessageDialogFragment styled as an error and pass it to the
 * host's presentDialog. The size, type and corruption dialogs share one shape: cancelable, with
 * fixed title and message resources and an OK button with no listener. showError and
 * showErrorWithRetry take a title and message from the caller, and the retry variant forwards its
 * two buttons to the caller's Cancellable objects. The handler keeps only the activity passed to
 * its constructor.
 */
package com.zentano.sdk.core.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.ui.verificationErrors.unsupportedField.UnsupportedCardCountryActivity;
import com.zentano.sdk.ui.verificationErrors.unsupportedField.UnsupportedCountryActivity;
import com.zentano.sdk.ui.verificationErrors.unsupportedField.UnsupportedStateActivity;
import com.zentano.sdk.ui.verificationStatuses.updatesRequired.UpdatesRequiredActivity;
import com.zentano.sdk.util.ViewUtils;

/**
 * Class used for showing document errors
 */
public class DocumentErrorHandler implements ErrorHandler {

   /**
    * Used both as the Context for building intents and as the host that presents dialogs.
    */
   private BaseActivity2 activity;

   public DocumentErrorHandler(BaseActivity2 activity) {
      this.activity = activity;
   }

   @Override
   public void showUnsupportedCardCountry() {
      activity.startActivity(UnsupportedCardCountryActivity.createIntent(activity));
   }

   @Override
   public void showDocumentTooBig() {
      MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setCancelable(true);
      dialog.setTitleRes(R.string.zn__error_title_document_too_big);
      dialog.setMessageRes(R.string.zn__error_message_document_too_big);
      // Passing null means this method attaches no action of its own to the OK button.
      dialog.setPositiveButton(R.string.zn__dialog_button_ok, null);
      dialog.setError();
      activity.presentDialog(dialog);
   }

   @Override
   public void showDocumentTypeNotSupported() {
      MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setCancelable(true);
      dialog.setTitleRes(R.string.zn__error_title_document_type_not_supported);
      dialog.setMessageRes(R.string.zn__error_message_document_type_not_supported);
      dialog.setPositiveButton(R.string.zn__dialog_button_ok, null);
      dialog.setError();
      activity.presentDialog(dialog);
   }

   @Override
   public void showUnsupportedCountry() {
      activity.startActivity(UnsupportedCountryActivity.createIntent(activity));
   }

   @Override
   public void showDocumentCorrupted() {
      MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setCancelable(true);
      dialog.setTitleRes(R.string.zn__error_title_document_corrupted);
      dialog.setMessageRes(R.string.zn__error_message_document_corrupted);
      dialog.setPositiveButton(R.string.zn__dialog_button_ok, null);
      dialog.setError();
      activity.presentDialog(dialog);
   }

   @Override
   public void showDocumentTooSmall() {
      MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setCancelable(true);
      dialog.setTitleRes(R.string.zn__error_title_document_too_small);
      dialog.setMessageRes(R.string.zn__error_message_document_too_small);
      dialog.setPositiveButton(R.string.zn__dialog_button_ok, null);
      dialog.setError();
      activity.presentDialog(dialog);
   }

   @Override
   public void showUpdatesRequired() {
      // Sends the interrupt broadcast first, then opens the updates screen with the host's request
      // source.
      ViewUtils.sendInterruptBroadcast(
            activity,
            null
      );

      Intent intent = UpdatesRequiredActivity.createIntent(activity, activity.getRequestSource());
      activity.startActivity(intent);
   }

   @Override
   public void showPdfCorrupted() {
      MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setCancelable(true);
      // Reuses the generic corrupted-document message under a PDF-specific title.
      dialog.setTitleRes(R.string.zn__error_pdf_file_corrupted);
      dialog.setMessageRes(R.string.zn__error_message_document_corrupted);
      dialog.setPositiveButton(R.string.zn__dialog_button_ok, null);
      dialog.setError();
      activity.presentDialog(dialog);
   }

   @Override
   public void showUnsupportedState() {
      activity.startActivity(
            UnsupportedStateActivity.createIntent(activity)
      );
   }

   @Override
   public void showError(final Throwable t, CharSequence title, CharSequence message) {
      // Unlike the fixed dialogs, this one does not call setCancelable, and its OK button is
      // routed to onOkClicked.
      final MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setTitle(title);
      dialog.setMessage(message);
      dialog.setError();
      dialog.setPositiveButton(R.string.zn__dialog_button_ok, (dialogInterface, i) -> onOkClicked(dialogInterface, i));
      activity.presentDialog(dialog);
   }

   /**
    * Empty body, so pressing OK runs no further work from this class.
    */
   private static void onOkClicked(DialogInterface dialogInterface, int i) {
   }

   @Override
   public void showErrorWithRetry(final Throwable t,
                                  CharSequence title, CharSequence message,
                                  Cancellable onRetry, Cancellable onCancel) {
      final MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setTitle(title);
      dialog.setMessage(message);
      dialog.setError();
      // Retry and Cancel each call cancel() on their own Cancellable.
      dialog.setPositiveButton(R.string.zn__dialog_button_retry, (dialogInterface, i) -> onRetryClicked(onRetry, dialogInterface, i));
      dialog.setNegativeButton(R.string.zn__dialog_button_cancel, (dialogInterface, i) -> onCancelClicked(onCancel, dialogInterface, i));
      activity.presentDialog(dialog);
   }

   private static void onRetryClicked(Cancellable onRetry, DialogInterface dialogInterface, int i) {
      // With a null onRetry, the retry press runs nothing here.
      if (onRetry != null) {
         onRetry.cancel();
      }
   }

   private static void onCancelClicked(Cancellable onCancel, DialogInterface dialogInterface, int i) {
      // With a null onCancel, the cancel press runs nothing here.
      if (onCancel != null) {
         onCancel.cancel();
      }
   }

}
