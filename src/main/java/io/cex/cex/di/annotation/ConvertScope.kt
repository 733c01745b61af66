/*
 * Dagger scope: bindings marked with it live once per ConvertComponent instance.
 */
package io.cex.cex.di.annotation

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ConvertScope
