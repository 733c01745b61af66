/*
 * An rpc-bus request for bundle limits; its data holds the method name and an Originator.
 */
package io.cex.cex.models.bundles

class RequestBundleLimit(
        val e: String = "rpc-bus",
        val url: String = "bundle-get-bundle-limits",
        val data: List<Any> = listOf("bundle-get-bundle-limits", Originator())
)
