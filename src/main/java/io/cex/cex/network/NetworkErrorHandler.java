/*
 * Turns a failed network call into a user-facing message. handle sorts the throwable: IOException
 * and HttpException yield a localized no-connection text, and a ServerException has its JSON error
 * body parsed into ServerError and mapped to a message; anything else is only logged. Callers pass
 * Consumer callbacks for the parsed error and for messages. Any callback may be null, which skips
 * that step, and exceptions thrown by a callback are swallowed.
 */
package io.cex.cex.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import io.cex.cex.R;
import io.cex.cex.logs.Logr;
import io.cex.cex.network.responses.ServerException;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import retrofit2.HttpException;

public class NetworkErrorHandler {

    /**
     * Passes no server-error callback, so only the message callback gets output, for both
     * connection and server failures.
     */
    public static void handle(Throwable throwable, Context context, Consumer<String> handleMsgAction) {
        handle(throwable, context, null, handleMsgAction);
    }

    public static void handle(Throwable throwable,
                              Context context,
                              Consumer<ServerError> handleServerErrorAction,
                              Consumer<String> handleMsgAction) {
        // Reuses the message callback for connection failures too.
        handle(throwable, context, handleServerErrorAction, handleMsgAction, handleMsgAction);
    }

    public static void handle(Throwable throwable,
                              Context context,
                              Consumer<ServerError> handleServerErrorAction,
                              Consumer<String> handleMsgAction,
                              Consumer<String> handleConnectionMsgAction) {
        if (throwable instanceof IOException || throwable instanceof HttpException) {
            parseConnectionExceptions(throwable, context, handleConnectionMsgAction);
        } else if (throwable instanceof ServerException) {
            parseServerError((ServerException) throwable, context, handleServerErrorAction, handleMsgAction);
        } else {
            Logr.e(throwable);
        }

    }

    /**
     * When the callback throws, the original throwable is logged, not the callback's exception.
     */
    private static void parseConnectionExceptions(Throwable throwable,
                                                  Context context,
                                                  Consumer<String> handleMsgAction) {
        if (handleMsgAction != null) {
            try {
                handleMsgAction.accept(context.getString(R.string.error_no_internet_connection));
            } catch (Exception e) {
                Logr.e(throwable);
            }
        } else {
            Logr.e(throwable);
        }
    }

    private static void parseServerError(ServerException e,
                                         Context context,
                                         Consumer<ServerError> handleServerErrorAction,
                                         Consumer<String> handleMsgAction) {
        ServerError error = null;
        try {
            // Gson returns null for a null or empty body, and malformed JSON is caught below. Both
            // leave error null and fall through to the generic message.
            error = new Gson().fromJson(e.getError(), ServerError.class);
        } catch (JsonSyntaxException | JsonIOException ex) {
            Logr.e(ex);
        }

        String errorData = null;
        if (error != null && !TextUtils.isEmpty(error.getError())) {
            // The raw server text is the lookup key. If the map has no entry for it, the raw text
            // itself becomes the message.
            errorData = NetworkUtilsKt.getErrorMap().get(error.getError());

            if (errorData == null || TextUtils.isEmpty(errorData)) {
                errorData = error.getError();
            }

            // The server-error callback runs only when the body parsed and carried non-empty error
            // text.
            if (handleServerErrorAction != null) {
                try {
                    handleServerErrorAction.accept(error);
                } catch (Exception ignored) {
                }
            }
        }

        // Covers unparsed bodies and empty error text with a localized generic message.
        if (TextUtils.isEmpty(errorData)) {
            errorData = context.getString(R.string.error_unexpected);
        }

        if (handleMsgAction != null && !TextUtils.isEmpty(errorData)) {
            try {
                handleMsgAction.accept(errorData);
            } catch (Exception ignored) {
            }
        }

        // The server exception is logged on every path, after the callbacks run.
        Logr.e(e);
    }
}
