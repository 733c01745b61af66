/*
 * Lets an rx-preferences Preference store a TradePair as a JSON string, writing it with
 * Gson.toJson and reading it back with Gson.fromJson.
 */
package io.cex.cex.preferences

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson

class TradePairConverter(val gson: Gson) : Preference.Converter<TradePair> {
    override fun deserialize(serialized: String): TradePair {
        return gson.fromJson(serialized, TradePair::class.java)
    }

    override fun serialize(value: TradePair): String {
        return gson.toJson(value)
    }
}
