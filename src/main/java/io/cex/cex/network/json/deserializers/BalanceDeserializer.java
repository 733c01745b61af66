/*
 * Turns a balance JSON object into a BalanceResponse holding timestamp, tvUserName and one Balance
 * for each currency code in the list given to setCurrencies. That list has to be set before
 * deserialize runs, because the loop reads it directly. Codes absent from the JSON are skipped,
 * and each nested object is handed back to Gson's context for mapping to Balance. A response
 * containing an "error" key is logged and yields null instead of an exception.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.cex.cex.logs.Logr;
import io.cex.cex.models.Balance;
import io.cex.cex.models.CurrencyProfile;
import io.cex.cex.network.responses.BalanceResponse;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BalanceDeserializer implements JsonDeserializer<BalanceResponse>{

    /**
     * Symbols whose codes are looked up as top-level keys; JSON keys not in this list are ignored.
     */
    private List<CurrencyProfile.Symbol> currencies;

    @Inject
    public BalanceDeserializer() {
    }

    @Override
    public BalanceResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // Only the presence of "error" decides the branch, whatever its value.
        if(!jsonObject.has("error")){
            long timestamp = jsonObject.get("timestamp").getAsLong();
            String userName = jsonObject.get("tvUserName").getAsString();
            BalanceResponse balanceResponse = new BalanceResponse(timestamp, userName);
            for (CurrencyProfile.Symbol symbol : currencies) {
                JsonElement currencyJson = jsonObject.get(symbol.getCode());
                if(currencyJson != null){
                    JsonObject asJsonObject = currencyJson.getAsJsonObject();
                    if(asJsonObject != null){
                        Balance balance = context.deserialize(asJsonObject, Balance.class);
                        // Keyed by the same code used for the lookup, so the map holds at most one
                        // entry per code.
                        balanceResponse.getBalanceMap().put(symbol.getCode(), balance);
                    }
                }
            }
            return balanceResponse;
        } else {
            Logr.e("ServerException in balance response: %s", jsonObject.toString());
            // Callers receive null rather than an exception for a server error.
            return null;
        }
    }

    public void setCurrencies(List<CurrencyProfile.Symbol> currencies) {
        this.currencies = currencies;
    }
}
