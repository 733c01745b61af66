/*
 * Wraps a replaceable Gson instance for conversions to and from strings.
 */
package io.cex.cex.app.utils

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

open class JsonParserProvider(
    var jsonParser: Gson
) {
    fun <T : Any> fromJson(obj: String, clazz: Class<T>): T {
        return jsonParser.fromJson(obj, clazz)
    }

    fun <T : Any> fromJson(obj: LinkedTreeMap<String, String>, clazz: Class<T>): T {
        // The map is first turned into a JSON tree, so Gson can bind its string entries to the
        // fields of clazz.
        return jsonParser.fromJson(jsonParser.toJsonTree(obj).asJsonObject, clazz)
    }

    fun toJson(o: Any): String {
        return jsonParser.toJson(o)
    }
}
