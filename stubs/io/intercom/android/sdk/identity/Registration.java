// Stand-in for the Intercom support SDK: the identity a user is registered under.
package io.intercom.android.sdk.identity;

/** A user identity. */
public final class Registration {
    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
