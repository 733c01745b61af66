/*
 * A request message asking for fokBundles, whose event name is set by default.
 */
package io.cex.cex.models.bundles

class RequestFokBundles(
        val e: String = "fokBundles"
)
