package io.cex.cex.delegates

/**
 * All LazyResettable properties are required to have a manager that
 * will keep their instances and manage all instances
 */
class Manager {

    private val list = ArrayList<IResettable>()

    /**
     * Cache new instances which was requested
     */
    fun register(resettable: IResettable) {
        list += resettable
    }

    /**
     * Remove all cached references
     */
    fun reset() {
        // Each reset only swaps a holder without reading it, so nothing re-registers
        // mid-iteration; later reads register again.
        list.forEach { it.reset() }
        // clear the list of cached store
        list.clear()
    }
}
