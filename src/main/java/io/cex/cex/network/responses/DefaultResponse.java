/*
 * Generic reply envelope that holds an e string, a status enum, a typed data payload and an error
 * message. Each subclass fixes T to the payload type of its endpoint.
 */
package io.cex.cex.network.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultResponse<T> implements Serializable {
    /**
     * A fixed id keeps serialized instances compatible while the field set stays the same.
     */
    private static final long serialVersionUID = 1L;
    private String e;

    /**
     * The JSON key ok fills status, and the values accepted are the enum constant names ok and
     * error.
     */
    @SerializedName("ok")
    private EStatus status;

    /**
     * Java serialization of this object succeeds only if the payload is also serializable.
     */
    private T data;
    private String error;

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public EStatus getStatus() {
        return status;
    }

    public void setStatus(EStatus ok) {
        this.status = ok;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return this.error;
    }

    @Override
    public String toString() {
        return "DefaultResponse{" +
                "e='" + e + '\'' +
                ", status=" + status +
                ", data=" + data +
                '}';
    }

    public enum EStatus {
        ok,
        error
    }
}
