/*
 * Mutable holder whose payload may be null, so a missing value can travel through Rx streams,
 * which reject null items.
 */
package io.cex.cex.ui.bundles;

import javax.annotation.Nullable;

public class RxTransport<T> {

    @Nullable
    public T payload;

    public RxTransport(@Nullable T payload) {
        this.payload = payload;
    }

    @Nullable
    public T getPayload() {
        return payload;
    }
}
