package com.zentano.sdk.exceptions;

import com.zentano.sdk.providers.rest.rpc.RpcError;

/**
 * A JSON-RPC error the SDK has no specific exception for.
 */
public class RpcErrorException extends RuntimeException {

    public final RpcError error;

    public RpcErrorException(RpcError error) {
        super(String.valueOf(error));
        this.error = error;
    }
}
