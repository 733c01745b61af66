/*
 * Translates an RpcError from the server into a runtime exception chosen by error domain and
 * numeric code. toException dispatches to the identity or card table. Each table handles a few
 * domain-specific codes below 1000 and passes codes of 1000 and above to a shared table, and
 * anything unrecognised becomes an RpcErrorException wrapping the error. Extra details for
 * rejection and OTP-timeout errors come from the error's data, with zero or false used when there
 * is no data.
 */
package com.zentano.sdk.data.storage;

import com.zentano.sdk.exceptions.CardAlreadyExistsException;
import com.zentano.sdk.exceptions.CardExpiredException;
import com.zentano.sdk.exceptions.CardNotFoundException;
import com.zentano.sdk.exceptions.CountryDisabledException;
import com.zentano.sdk.exceptions.OtpBadPhoneException;
import com.zentano.sdk.exceptions.OtpExpiredException;
import com.zentano.sdk.exceptions.OtpPhoneAlreadyValidatedException;
import com.zentano.sdk.exceptions.OtpTimeoutNotExpiredException;
import com.zentano.sdk.exceptions.RpcErrorException;
import com.zentano.sdk.exceptions.StageLockedException;
import com.zentano.sdk.exceptions.VerificationRejectedException;
import com.zentano.sdk.providers.rest.rpc.RpcError;

public class ErrorMapper {
    /**
     * Returns null for a null error; otherwise it returns the exception to use, which is never
     * null for either domain value.
     */
    public static RuntimeException toException(RpcError rpcError, ErrorDomain domain) {
        if (rpcError == null) return null;

        switch (domain) {
            case IDENTITY:
                return identityException(rpcError);
            case CARD:
                return cardException(rpcError);
            default:
                return null; // Shouldn't happen if used correctly
        }
    }

    private static RuntimeException cardException(RpcError e) {
        // Example: code 3 gives CardExpiredException here, while the same code under IDENTITY
        // falls through to a plain RpcErrorException.
        switch (e.code) {
            case 1:
                return new CardAlreadyExistsException();
            case 3:
                return new CardExpiredException();
            case 4:
                return new CardNotFoundException();
        }

        // Codes of 1000 and up are shared across domains, so a card call can also produce, for
        // instance, StageLockedException for 1001.
        if (e.code >= 1000) {
            return codeException(e); // Common for every domain
        }

        return new RpcErrorException(e);
    }

    private static RuntimeException identityException(RpcError e) {
        // Codes 2 and 6 carry rejection details and use the same builder as shared code 1013.
        switch (e.code) {
            case 2:
            case 6:
                // Verification was rejected
                return rejectedException(e);
            case 7:
                // Stage screen is locked
                return new StageLockedException();
        }

        if (e.code >= 1000) {
            return codeException(e); // Common for every domain
        }

        return new RpcErrorException(e);
    }

    private static RuntimeException codeException(RpcError e) {
        // Cases mapped to RpcErrorException behave the same as the fallback after the switch; only
        // codes mapped to specific exceptions change the outcome. Card codes in the 2000 range are
        // reachable from the IDENTITY domain too, for example 2003 gives CardNotFoundException.
        switch (e.code) {
            case 1001:
                return new StageLockedException();
            case 1004:
                return new RpcErrorException(e);
            case 1076:
                return new OtpPhoneAlreadyValidatedException();
            case 1077:
                return new OtpBadPhoneException();
            case 1012:
                return new RpcErrorException(e);
            case 1075:
                long timestamp;
                // Without data the retry timestamp passed on is 0.
                if (e.data == null) {
                    timestamp = 0;
                } else {
                    timestamp = e.getTimestamp();
                }

                return new OtpTimeoutNotExpiredException(timestamp);
            case 1079:
                return new OtpExpiredException();
            case 1013:
                return rejectedException(e);
            case 1011:
                return new RpcErrorException(e);
            case 1006:
                return new RpcErrorException(e);
            case 1005:
                return new RpcErrorException(e);
            case 1007:
                return new RpcErrorException(e);
            case 1008:
                return new RpcErrorException(e);
            case 1009:
                return new RpcErrorException(e);
            case 1010:
                return new RpcErrorException(e);
            case 1014:
                return new RpcErrorException(e);
            case 2010:
                return new RpcErrorException(e);
            case 2003:
                return new CardNotFoundException();
            case 2011:
                return new RpcErrorException(e);
            case 2002:
                return new RpcErrorException(e);
            case 2006:
                return new CardExpiredException();
            case 2001:
                return new RpcErrorException(e);
            case 2004:
                return new CardAlreadyExistsException();
            case 2012:
                return new CountryDisabledException();
            case 2009:
                return new RpcErrorException(e);
            case 2007:
                return new RpcErrorException(e);
            case 2005:
                return new RpcErrorException(e);
            case 2008:
                return new RpcErrorException(e);
        }

        return new RpcErrorException(e);
    }

    /**
     * Builds a rejection carrying the next verification date and the retry flag from the error
     * data, using 0 and false when there is no data.
     */
    private static VerificationRejectedException rejectedException(RpcError e) {
        int date;
        if (e.data == null) {
            date = 0;
        } else {
            date = e.getDateOfNextVerification();
        }

        boolean retry;
        if (e.data == null) {
            retry = false;
        } else {
            retry = e.getIsRetryAvailable();
        }

        return new VerificationRejectedException(date, retry);
    }

    /**
     * Selects which table of low codes applies; codes of 1000 and above are handled the same in
     * both.
     */
    public enum ErrorDomain {
        IDENTITY, CARD,
    }
}
