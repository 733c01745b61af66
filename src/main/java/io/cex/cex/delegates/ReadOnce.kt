package io.cex.cex.delegates

import kotlin.reflect.KProperty

/**
 * Property delegate whose value can be read once: reading gives the value and clears it.
 */
class ReadOnce<T> {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = value.also { value = null }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}
