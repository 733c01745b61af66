package com.zentano.sdk.exceptions;

/**
 * The host app's token provider failed to supply a token.
 */
public class TokenException extends RuntimeException {
}
