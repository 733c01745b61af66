/*
 * Property delegate that computes its value lazily and can discard it to recompute later, with a
 * Manager tracking each instance that was read.
 */
package io.cex.cex.delegates

import kotlin.reflect.KProperty

class LazyResettable<T>(
        val manager: Manager,
        val init: () -> T
) : IResettable {

    var holder: Lazy<T> = initValue()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = holder.value

    override fun reset() {
        holder = initValue()
    }

    /**
     * Registration happens inside the lazy block, so only delegates read since the last reset are
     * in the Manager's list.
     */
    private fun initValue(): Lazy<T> = lazy {
        // register instance
        manager.register(this)
        init()
    }
}
