/*
 * Wraps a bundle id, where the literal id "error" marks a failure through isError.
 */
package io.cex.cex.network.requests

class BundleId(val bundleId: String) {

    val isError : Boolean
        get() = bundleId == "error"

}
