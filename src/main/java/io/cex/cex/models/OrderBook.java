/*
 * Holds an order book read by Gson: the pair, timestamp, id, buy and sell totals, and bids and
 * asks as lists of string rows. combineList zips asks and bids by position into result, which
 * getAsksAndBidsPairs returns. That list stays empty until combineList is called.
 */
package io.cex.cex.models;

import android.util.Pair;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class OrderBook {
    @Expose
    private String pair;
    @Expose
    private Long timestamp;
    @Expose
    private Integer id;
    @Expose
    @SerializedName("sell_total")
    private String totalSell;
    @Expose
    @SerializedName("buy_total")
    private String totalBuy;

    @Expose
    private List<List<String>> bids = new ArrayList<List<String>>();
    @Expose
    private List<List<String>> asks = new ArrayList<List<String>>();
    private List<Pair<List<String>, List<String>>> result = new ArrayList<>();

    public List<List<String>> getBids() {
        // Callers get an empty list when Gson set the field to null; combineList reads the fields
        // directly, so it needs both lists non-null.
        return bids == null ? Collections.emptyList() : bids;
    }

    public List<List<String>> getAsks() {
        return asks == null ? Collections.emptyList() : asks;
    }

    public void combineList() {
        // Pairs stop at the shorter list: 3 asks and 5 bids give 3 pairs. result is never cleared,
        // so a second call appends the same pairs again.
        int bidsAsksSize = Math.min(asks.size(), bids.size());

        for (int i = 0; i < bidsAsksSize; i++) {
            result.add(Pair.create(asks.get(i), bids.get(i)));
        }
    }

    public List<Pair<List<String>, List<String>>> getAsksAndBidsPairs() {
        return result;
    }

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTotalSell() {
        return totalSell;
    }

    public String getTotalBuy() {
        return totalBuy;
    }

    public void setBids(List<List<String>> bids) {
        this.bids = bids;
    }

    public void setAsks(List<List<String>> asks) {
        this.asks = asks;
    }

    public void setTotalSell(String totalSell) {
        this.totalSell = totalSell;
    }

    public void setTotalBuy(String totalBuy) {
        this.totalBuy = totalBuy;
    }
}
