/*
 * Parsed server error body, with one boolean check per known error text. Each check compares the
 * error string from DefaultResponse against a constant, mostly by exact match. The error text must
 * therefore equal the server's wording character for character, case included.
 */
package io.cex.cex.network;

import io.cex.cex.network.responses.DefaultResponse;

public class ServerError extends DefaultResponse<ErrorExtraParams> {

    public static final String SYSTEM_UNAVAILABLE = "System temporary unavailable. Please try again later";
    public static final String AUTH_INVALID_API_KEY = "Invalid API key";
    /**
     * Private constants are used only by the checks in this class.
     */
    private static final String RESTRICTED_LOCATION = "User location forbidden";
    /**
     * Values come in two forms, full sentences and lower-case codes such as limit_exceeded. Each
     * check compares against whichever form its constant holds.
     */
    public static final String WITHDRAWAL_LIMIT = "limit_exceeded";
    private static final String API_KEY_IS_NOT_ACTIVATED = "API key is not activated";
    public static final String AUTH_EMAIL_NOT_CONFIRMED = "email_not_confirmed";
    public static final String WPC_NEED_SET = "set_wpc";
    private static final String WITHDRAWAL_BLOCKED_AFTER_2FA = "Withdrawal temporary blocked by 2fa";
    public static final String IS_INVALID_SERVER_KEY = "Invalid API key";
    private static final String INVALID_ADDRESS = "Invalid address";
    public static final String INVALID_DESTINATION = "Invalid destination tag";
    public static final String WPC_WRONG = "wrong_wpc";
    public static final String WPC_2FA_DISABLED = "2fa_disabled";

    /**
     * Calls equals on the constant, so a null error returns false here, as the constant-first
     * checks below do.
     */
    public boolean isSystemUnavailable() {
        return SYSTEM_UNAVAILABLE.equals(getError());
    }

    public boolean isWpcWrong() {
        return getError().equals(WPC_WRONG);
    }

    public boolean isWpcNeedSet() {
        return getError().equals(WPC_NEED_SET);
    }

    public boolean isMinimumAmount() {
        // Substring match, unlike the others: any error text containing "Minimum amount", such as
        // one followed by a figure, returns true.
        return getError().contains("Minimum amount");
    }

    public boolean isWpc2faDisabled() {
        return getError().equals(WPC_2FA_DISABLED);
    }

    public boolean isWithdrawalLimit() {
        return getError().equals(WITHDRAWAL_LIMIT);
    }

    public boolean isInvalidTag() {
        return INVALID_DESTINATION.equals(getError());
    }

    public boolean isAuthEmailNotConfirmed() {
        return getError().equals(AUTH_EMAIL_NOT_CONFIRMED);
    }

    public boolean isInvalidServerKey() {
        // IS_INVALID_SERVER_KEY and AUTH_INVALID_API_KEY hold identical text, so this method and
        // isInvalidApiKey always return the same result.
        return IS_INVALID_SERVER_KEY.equals(getError());
    }

    public boolean isInvalidApiKey() {
        return AUTH_INVALID_API_KEY.equals(getError());
    }

    public boolean isInvalidAddress() {
        return INVALID_ADDRESS.equals(getError());
    }

    public boolean isInactiveApiKey() {
        return API_KEY_IS_NOT_ACTIVATED.equals(getError());
    }

    public boolean isRestrictedLocation() {
        return RESTRICTED_LOCATION.equals(getError());
    }

    public boolean isWithdrawalBlockedAfter2FAChanged() {
        return WITHDRAWAL_BLOCKED_AFTER_2FA.equals(getError());
    }

}
