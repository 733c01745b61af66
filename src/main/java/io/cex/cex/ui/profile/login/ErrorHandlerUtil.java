package io.cex.cex.ui.profile.login;

import android.content.Intent;

import io.cex.cex.R;
import io.cex.cex.network.ServerError;

public class ErrorHandlerUtil {

    /**
     * Maps the server error text to a code from 1 to 4 by exact, case-sensitive match, and any
     * other text, null included, to 5. The code is stored as the "error" extra and then returned.
     */
    public static int errorReasonCode(Intent intent, ServerError error) {
        if ("Mobile API Key activated already".equals(error.getError())) {
            intent.putExtra("error", 1);
        } else if ("Mobile API Key activated already on another device".equals(error.getError())) {
            intent.putExtra("error", 2);
        } else if ("Invalid API key".equals(error.getError())) {
            intent.putExtra("error", 3);
        } else if ("Device is already registered.".equals(error.getError())) {
            intent.putExtra("error", 4);
        } else {
            intent.putExtra("error", 5);
        }
        return intent.getIntExtra("error", -1);
    }

    /**
     * Codes 1 to 5 map to a message resource and anything else to -1. -1 is not a valid resource
     * id.
     */
    public static int messageReasonByCode(int code) {
        return code == 5 ? R.string.oops_qrcode_error_try_again_later
                :code == 4 ? R.string.oops_qrcode_device_already_registered_with_another_key
                :code == 3 ? R.string.oops_qrcode_activated_expired
                :code == 2 ? R.string.oops_qrcode_activated_other_device
                :code == 1 ? R.string.oops_qrcode_activated:-1;
    }

}
