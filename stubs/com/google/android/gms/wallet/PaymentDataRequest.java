// Stand-in for Google Pay's payment request: the request JSON as given.
package com.google.android.gms.wallet;

/** A payment request. */
public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
