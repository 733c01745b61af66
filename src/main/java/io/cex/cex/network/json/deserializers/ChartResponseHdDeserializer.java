/*
 * Builds a ChartResponse from an object whose "data1m", "data1h" and "data1d" fields hold JSON
 * arrays encoded as strings, plus a "time" date string. Each string is parsed a second time with
 * JsonParser into rows of a time and five numbers, giving three candle lists. The date becomes
 * epoch milliseconds.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.cex.cex.ui.charts.ChartResponse;
import io.cex.cex.ui.charts.model.CandleOHLCV;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChartResponseHdDeserializer implements JsonDeserializer<ChartResponse> {
    @Override
    public ChartResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        String time = jsonObject.get("time").getAsString();
        String data1m = jsonObject.get("data1m").getAsString();
        String data1h = jsonObject.get("data1h").getAsString();
        String data1d = jsonObject.get("data1d").getAsString();

        return new ChartResponse(getTime(time), getCandles(data1m), getCandles(data1h), getCandles(data1d));
    }

    private long getTime(String time) {
        // Parsed as yyyyMMdd in the default time zone, so "20200115" gives local midnight on that
        // day; the US locale fixes how digits are read.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Stays -1 when the date cannot be parsed, so callers get -1 instead of an exception.
        long timeInMillis = -1;

        try {
            Date date = simpleDateFormat.parse(time);
            timeInMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMillis;
    }

    private ArrayList<CandleOHLCV> getCandles(String data) {
        ArrayList<CandleOHLCV> dataList = new ArrayList<>();

        JsonParser parser = new JsonParser();
        // The field holds JSON text rather than an array, so it needs its own parse; text that is
        // not an array throws.
        JsonArray asJsonArray = parser.parse(data).getAsJsonArray();

        for (JsonElement aData : asJsonArray) {
            JsonArray row = aData.getAsJsonArray();
            // Seconds times 1000 give milliseconds, and the five values after the time are read as
            // doubles in order.
            CandleOHLCV value = new CandleOHLCV(row.get(0).getAsLong() * 1000,
                    row.get(1).getAsDouble(),
                    row.get(2).getAsDouble(),
                    row.get(3).getAsDouble(),
                    row.get(4).getAsDouble(),
                    row.get(5).getAsDouble());
            dataList.add(value);
        }
        return dataList;
    }
}
