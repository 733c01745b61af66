// Stand-in for Google Play services' API key object: names an API that a GoogleApiClient is asked to use.
package com.google.android.gms.common.api;

/** Identifies one Play services API. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
