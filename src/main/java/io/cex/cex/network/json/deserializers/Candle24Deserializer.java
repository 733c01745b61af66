/*
 * Turns an ohlcv24 socket message into a Candle24Response by reading the nested data object. Each
 * numeric field is read as a double and the pair as a string.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.cex.cex.ui.charts.Candle24Response;

import java.lang.reflect.Type;

/**
 * Reads an ohlcv24 message: data {pair, o, h, l, c, v} for the last 24 hours.
 */
public class Candle24Deserializer implements JsonDeserializer<Candle24Response> {

    @Override
    public Candle24Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Expects the top-level element to be an object holding a data object. If data is missing,
        // this yields null and the next reads throw.
        JsonObject data = json.getAsJsonObject().getAsJsonObject("data");
        // Values are passed in the order o, h, l, c, v, then pair. getAsDouble also accepts
        // numbers sent as strings, such as "12.5", and throws on text that does not parse or on a
        // missing key.
        return new Candle24Response(
                data.get("o").getAsDouble(),
                data.get("h").getAsDouble(),
                data.get("l").getAsDouble(),
                data.get("c").getAsDouble(),
                data.get("v").getAsDouble(),
                data.get("pair").getAsString());
    }
}
