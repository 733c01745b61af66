/*
 * Creates a TypefaceSpan that sets text in the sans-serif-medium family.
 */
package com.zentano.sdk.util;

import android.text.style.TypefaceSpan;

public class MediumSpanFactory {

    public static TypefaceSpan create() {
        return new TypefaceSpan("sans-serif-medium");
    }
}
