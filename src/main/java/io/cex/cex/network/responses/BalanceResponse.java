package io.cex.cex.network.responses;

import io.cex.cex.models.Balance;

import java.util.HashMap;
import java.util.Map;

/**
 * A REST balance answer: its time, the user and each currency's balance by code.
 */
public class BalanceResponse {
    private final long timestamp;
    private final String userName;
    private final Map<String, Balance> balanceMap = new HashMap<>();

    public BalanceResponse(long timestamp, String userName) {
        this.timestamp = timestamp;
        this.userName = userName;
    }

    public Map<String, Balance> getBalanceMap() {
        return balanceMap;
    }
}
