/*
 * Builds a Ticker from a JSON object whose pair may be a single string or a two-element array
 * joined with a colon. Required fields are read directly, optional ones go through optString with
 * string defaults, and the timestamp is set after construction.
 */
package io.cex.cex.network.json.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.cex.cex.network.web.sockets.models.Ticker
import java.lang.reflect.Type

class TickerDeserializer : JsonDeserializer<Ticker> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Ticker {

        val jsonObject = json.asJsonObject
        // In Gson, asString on an array with more than one element throws IllegalStateException,
        // which sends that form to the catch, so ["BTC","USD"] becomes "BTC:USD".
        val pair = try {
            jsonObject["pair"].asString
        } catch (e: IllegalStateException) {
            val pairObject = jsonObject["pair"].asJsonArray
            pairObject.first().asString + ":" +  pairObject.elementAt(1).asString
        }
        // These four keys are mandatory: a missing key makes get return null, and the asString
        // call then fails.
        val low = jsonObject["low"].asString
        val high = jsonObject["high"].asString
        val last = jsonObject["last"].asString
        val volume = jsonObject["volume"].asString
        // A missing bid, ask, volume30d or priceChange becomes "0", and a missing percentage
        // becomes "0.00".
        val bid = jsonObject.optString("bid", "0")
        val ask = jsonObject.optString("ask", "0")
        val volume30d = jsonObject.optString("volume30d", "0")
        val priceChange = jsonObject.optString("priceChange", "0")
        val priceChangePercentage = jsonObject.optString("priceChangePercentage", "0.00")

        val ticker = Ticker(low, high, last,
                volume, pair, bid, ask, volume30d, priceChange, priceChangePercentage, 0)

        // The timestamp is set on the built object rather than passed to the constructor; a
        // missing key makes this fail.
        ticker.timestamp = jsonObject["timestamp"].asString

        return ticker

    }

}
