/*
 * Request part that names the caller, with "cex" as the default value.
 */
package io.cex.cex.models.bundles

class Originator(
        val originator: String = "cex"
)
