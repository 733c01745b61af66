/*
 * A class-only marker annotation that is kept at runtime.
 */
package io.cex.cex.app.utils

import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class OpenForTesting
