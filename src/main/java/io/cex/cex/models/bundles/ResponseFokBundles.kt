/*
 * Reply to a fokBundles request, holding the parsed map and the server time.
 */
package io.cex.cex.models.bundles

class ResponseFokBundles(
        val e: String,
        val event: String,
        val data: FokBundlesMap,
        val now: Long
)
