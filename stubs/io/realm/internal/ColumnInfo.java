// Stand-in for Realm Java (its native core does not load on the JVM): column lookup of one model class, made by
// the generated proxies.
package io.realm.internal;

public abstract class ColumnInfo {
}
