// Stand-in for Realm Java (its native core does not load on the JVM): a list field of a model; the stand-in Realm
// copies its elements like any other linked objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
