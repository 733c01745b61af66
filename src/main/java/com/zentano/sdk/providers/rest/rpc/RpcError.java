package com.zentano.sdk.providers.rest.rpc;

/**
 * The error member of a JSON-RPC response, with the details some error codes carry in data.
 */
public class RpcError {

    public int code;
    public String message;
    public Data data;

    public long getTimestamp() {
        return data.timestamp;
    }

    public int getDateOfNextVerification() {
        return data.dateOfNextVerification;
    }

    public boolean getIsRetryAvailable() {
        return data.isRetryAvailable;
    }

    @Override
    public String toString() {
        return "RpcError{code=" + code + ", message=" + message + '}';
    }

    /**
     * Details of an error: when a new code may be sent, when verification may be retried.
     */
    public static class Data {
        public long timestamp;
        public int dateOfNextVerification;
        public boolean isRetryAvailable;
    }
}
