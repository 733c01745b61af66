/*
 * Uses the base class's status check and, on success, turns the "data" array into a List of
 * MarketLastPrice through Gson's context.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.cex.cex.models.MarketLastPrice;
import io.cex.cex.network.responses.MarketLastPriceResponse;

import java.util.List;

public class LastPriceResponseDeserializer extends AbstractJsonDeserializer<MarketLastPriceResponse> {

    public LastPriceResponseDeserializer() {
        super(MarketLastPriceResponse.class);
    }

    @Override
    public Object parseData(JsonDeserializationContext context, JsonObject jsonObject) {
        JsonArray data = jsonObject.get("data").getAsJsonArray();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson maps each
        // element as MarketLastPrice.
        return context.deserialize(data, new TypeToken<List<MarketLastPrice>>() {
        }.getType());
    }
}
