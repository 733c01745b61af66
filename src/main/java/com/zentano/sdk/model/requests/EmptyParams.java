package com.zentano.sdk.model.requests;

/**
 * Params of a JSON-RPC call that takes none; sent as an empty object.
 */
public class EmptyParams {
}
