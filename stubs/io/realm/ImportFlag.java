// Stand-in for Realm Java (its native core does not load on the JVM): options of a copy into a Realm; none are used.
package io.realm;

public enum ImportFlag {
}
