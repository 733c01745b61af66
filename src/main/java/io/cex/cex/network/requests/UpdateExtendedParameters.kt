/*
 * Wraps a string map as its own type by copying the given entries.
 */
package io.cex.cex.network.requests

class UpdateExtendedParameters(map: HashMap<String, String>) : HashMap<String, String>(map)
