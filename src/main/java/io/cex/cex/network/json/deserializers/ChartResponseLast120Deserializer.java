/*
 * Converts a response holding a "data" array of candle rows into a ChartLast120Response, with one
 * CandleOHLCV per row. Each row is positional: a time in seconds at index 0, then five doubles.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.cex.cex.ui.charts.ChartLast120Response;
import io.cex.cex.ui.charts.model.CandleOHLCV;

import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChartResponseLast120Deserializer implements JsonDeserializer<ChartLast120Response> {
    @Inject
    public ChartResponseLast120Deserializer() {
    }

    @Override
    public ChartLast120Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonArray ohlcv = jsonObject.getAsJsonArray("data");
        return new ChartLast120Response(getCandles(ohlcv));
    }

    private ArrayList<CandleOHLCV> getCandles(JsonArray data) {
        ArrayList<CandleOHLCV> dataList = new ArrayList<>();

        // Rows keep the order the server sent; nothing is sorted or deduplicated.
        for (JsonElement aData : data) {
            JsonArray asJsonArray = aData.getAsJsonArray();
            // Time times 1000 turns seconds into milliseconds, e.g. 60 becomes 60000; a row that
            // is not an array, or has fewer than six entries, throws.
            CandleOHLCV value = new CandleOHLCV(asJsonArray.get(0).getAsLong() * 1000,
                    asJsonArray.get(1).getAsDouble(),
                    asJsonArray.get(2).getAsDouble(),
                    asJsonArray.get(3).getAsDouble(),
                    asJsonArray.get(4).getAsDouble(),
                    asJsonArray.get(5).getAsDouble());
            dataList.add(value);
        }
        return dataList;
    }
}
