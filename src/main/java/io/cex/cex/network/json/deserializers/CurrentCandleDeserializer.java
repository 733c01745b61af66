/*
 * Reads a single live candle from the "data" object into a CurrentCandleResponse. The volume
 * passes through ValidateUtils.formatAmount for the pair's first symbol and is then parsed back to
 * a double. setValidateUtils has to be called before deserialize.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.cex.cex.ui.charts.CurrentCandleResponse;
import io.cex.cex.ui.trade.ValidateUtils;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CurrentCandleDeserializer implements JsonDeserializer<CurrentCandleResponse> {

    private ValidateUtils validateUtils;

    @Inject
    public CurrentCandleDeserializer() {
    }

    public void setValidateUtils(ValidateUtils validateUtils) {
        this.validateUtils = validateUtils;
    }

    @Override
    public CurrentCandleResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject data = jsonObject.getAsJsonObject("data");
        // Splits the pair on ":" and keeps the first part, so "A:B" gives "A"; a pair with no
        // colon yields the whole string.
        String symbol = data.get("pair").getAsString().split(":")[0];
        // Double.valueOf below needs this formatted text to be a plain number.
        String amount = validateUtils.formatAmount(data.get("v").getAsString(), symbol);
        // Time is scaled from seconds to milliseconds, and the full pair string is kept alongside
        // the prices.
        return new CurrentCandleResponse(
                data.get("time").getAsLong() * 1000,
                data.get("o").getAsDouble(),
                data.get("h").getAsDouble(),
                data.get("l").getAsDouble(),
                data.get("c").getAsDouble(),
                Double.valueOf(amount),
                data.get("pair").getAsString());
    }
}
