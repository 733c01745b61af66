// Stand-in for Google Pay's constants: the environment a payments client is made for.
package com.google.android.gms.wallet;

/** Google Pay constants. */
public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}
