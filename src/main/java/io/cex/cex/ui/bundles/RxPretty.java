/*
 * Small static helpers that test or unwrap RxTransport payloads, lists and Booleans, each taking
 * one argument so it can be used as a method reference.
 */
package io.cex.cex.ui.bundles;

import java.util.List;

public class RxPretty {

    /**
     * Throws NullPointerException when the transport itself is null, not just its payload.
     */
    public static boolean notNullTransport(RxTransport<?> rxTransport){
        return rxTransport.payload != null;
    }

    public static boolean nullTransport(RxTransport<?> rxTransport){
        return rxTransport.payload == null;
    }

    public static <T> T extractPayload(RxTransport<T> rxTransport){
        return rxTransport.payload;
    }

    public static boolean notEmpty(List<?> list){
        return !list.isEmpty();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so pair it with a notEmpty filter first.
     */
    public static <T> T toFirst(List<T> list){
        return list.get(0);
    }

    /**
     * Unboxing a null Boolean here throws NullPointerException, whereas isTrue returns a null
     * unchanged.
     */
    public static Boolean isFalse(Boolean boo){
        return !boo;
    }

    public static boolean isNull(Object object){
        return object == null;
    }

    public static Boolean isTrue(Boolean boo){
        return boo;
    }

    /**
     * Returns the same list typed as Iterable, for flatMapIterable-style operators.
     */
    public static <T> Iterable<T> iterate(List<T> list){
        return list;
    }

    public static boolean notNull(Object object){
        return object != null;
    }
}
