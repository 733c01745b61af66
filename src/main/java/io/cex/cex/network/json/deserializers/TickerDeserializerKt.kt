/*
 * Returns the named member as a string, or the given default when the key is absent.
 */
@file:JvmName("TickerDeserializerKt")

package io.cex.cex.network.json.deserializers

import com.google.gson.JsonObject

fun JsonObject.optString(name: String, default: String): String {
    return if (has(name)) {
        get(name).asString
    } else {
        return default
    }
}
