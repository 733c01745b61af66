// Stand-in for Realm Java (its native core does not load on the JVM): a stored row; the stand-in keeps objects, not rows.
package io.realm.internal;

public interface Row {
}
