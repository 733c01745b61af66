/*
 * Fills a MyFee map from the "data" object of a fee response, one entry for each pair given to
 * setPairList. That list has to be set before a successful response is parsed. Keys are looked up
 * as symbol1:symbol2 and stored under an Android Pair of the two symbols. Pairs missing from the
 * JSON are skipped, and error responses are handled by the base class.
 */
package io.cex.cex.network.json.deserializers;

import android.util.Pair;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.cex.cex.models.CurrencyProfile;
import io.cex.cex.models.MyFee;
import io.cex.cex.network.responses.MyFeeResponse;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyFeeDeserializer extends AbstractJsonDeserializer<MyFeeResponse> {
    private static final String TAG = MyFeeDeserializer.class.getName();

    private List<CurrencyProfile.Pair> pairList;

    @Inject
    public MyFeeDeserializer() {
        super(MyFeeResponse.class);
    }

    @Override
    public Object parseData(JsonDeserializationContext context, JsonObject jsonObject) {
        MyFee myFee = new MyFee();
        JsonObject data = jsonObject.getAsJsonObject("data");
        for (CurrencyProfile.Pair pair : pairList) {
            // A pair with symbols A and B looks up the key "A:B".
            JsonElement feeJson = data.get(pair.getSymbol1() + ":" + pair.getSymbol2());
            if (feeJson != null) {
                JsonObject asJsonObject = feeJson.getAsJsonObject();
                if (asJsonObject != null) {
                    MyFee.Fee fee = context.deserialize(asJsonObject, MyFee.Fee.class);
                    // Android Pair compares both symbols for equality, so a new Pair of the same
                    // two strings finds this entry.
                    myFee.getFeeMap().put(Pair.create(pair.getSymbol1(), pair.getSymbol2()), fee);
                }
            }
        }

        return myFee;
    }

    public void setPairList(List<CurrencyProfile.Pair> pairList) {
        this.pairList = pairList;
    }
}
