/*
 * Turns a server error into one of the WrongQRActivity codes, and that code into a string resource
 * for display. errorReasonCode compares the error text exactly against four known messages. It
 * stores the matching code under the "error" extra of the given intent and returns it.
 * messageReasonByCode then maps such a code to its message resource.
 */
package io.cex.cex.ui.profile.login;

import android.content.Intent;

import io.cex.cex.R;
import io.cex.cex.network.ServerError;
import io.cex.cex.ui.profile.login.qr.WrongQRActivity;

public class ErrorHandlerUtil {

    public static int errorReasonCode(Intent intent, ServerError error) {
        if ("Mobile API Key activated already".equals(error.getError())) {
            intent.putExtra("error", WrongQRActivity.CODE_KEY_IS_ALREADY_ACTIVATED);
        } else if ("Mobile API Key activated already on another device".equals(error.getError())) {
            intent.putExtra("error", WrongQRActivity.CODE_KEY_IS_ALREADY_ACTIVATED_ON_OTHER_DEVICE);
        } else if ("Invalid API key".equals(error.getError())) {
            intent.putExtra("error", WrongQRActivity.CODE_KEY_IS_EXPIRED);
        } else if ("Device is already registered.".equals(error.getError())) {
            intent.putExtra("error", WrongQRActivity.CODE_KEY_THIS_DEVICE_ALREADY_REGISTERED_WITH_ANOTHER_KEY);
        } else {
            // Any other text, including a null error string, falls back to the try-again-later
            // code.
            intent.putExtra("error", WrongQRActivity.CODE_KEY_ERROR_TRY_AGAIN_LATER);
        }
        // Returns the code just stored; the intent also keeps it under "error" for whichever
        // screen it starts.
        return intent.getIntExtra("error", -1);
    }

    public static int messageReasonByCode(int code) {
        // Returns -1 for any code outside the five known ones, so a caller must check for -1
        // before using the result as a resource id.
        return code == WrongQRActivity.CODE_KEY_ERROR_TRY_AGAIN_LATER ? R.string.oops_qrcode_error_try_again_later
                :code == WrongQRActivity.CODE_KEY_THIS_DEVICE_ALREADY_REGISTERED_WITH_ANOTHER_KEY ? R.string.oops_qrcode_device_already_registered_with_another_key
                :code == WrongQRActivity.CODE_KEY_IS_EXPIRED ? R.string.oops_qrcode_activated_expired
                :code == WrongQRActivity.CODE_KEY_IS_ALREADY_ACTIVATED_ON_OTHER_DEVICE ? R.string.oops_qrcode_activated_other_device
                :code == WrongQRActivity.CODE_KEY_IS_ALREADY_ACTIVATED ? R.string.oops_qrcode_activated:-1;
    }

}
