/*
 * Turns an RPC error into a runtime exception by mapping it through ErrorMapper in the identity
 * error domain.
 */
package com.zentano.sdk.data.cache;

import com.zentano.sdk.data.storage.ErrorMapper;
import com.zentano.sdk.providers.rest.rpc.RpcError;
import com.zentano.sdk.providers.rest.rpc.RpcErrorHandler;

public class IdentityErrorHandler implements RpcErrorHandler {
    @Override
    public RuntimeException handle(RpcError error) {
        return ErrorMapper.toException(error, ErrorMapper.ErrorDomain.IDENTITY);
    }
}
