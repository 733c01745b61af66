// Stand-in for Realm Java (its native core does not load on the JVM): order of a sorted query.
package io.realm;

public enum Sort {
    /** Smallest first, nulls before any value. */
    ASCENDING
}
