/*
 * Maps a daily chart response to a ChartDailyResponse by reading the "ohlcv" array. Each row is a
 * positional array of a time followed by five numbers, and each row becomes one CandleOHLCV in the
 * same order.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.cex.cex.ui.charts.ChartDailyResponse;
import io.cex.cex.ui.charts.model.CandleOHLCV;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChartResponseDDeserializer implements JsonDeserializer<ChartDailyResponse> {
    @Override
    public ChartDailyResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonArray ohlcv = jsonObject.getAsJsonArray("ohlcv");
        return new ChartDailyResponse(getCandles(ohlcv));
    }

    private ArrayList<CandleOHLCV> getCandles(JsonArray data) {
        ArrayList<CandleOHLCV> dataList = new ArrayList<>();

        for (JsonElement aData : data) {
            JsonArray asJsonArray = aData.getAsJsonArray();
            // Index 0 is in seconds and times 1000 gives milliseconds, e.g. 1500000000 becomes
            // 1500000000000; indices 1 to 5 are read as doubles in order, and a row with fewer
            // than six entries throws.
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
