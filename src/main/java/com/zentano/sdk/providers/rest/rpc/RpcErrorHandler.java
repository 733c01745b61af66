package com.zentano.sdk.providers.rest.rpc;

/**
 * Turns the error member of a JSON-RPC response into the exception the caller receives.
 */
public interface RpcErrorHandler {
    RuntimeException handle(RpcError error);
}
