/*
 * Envelope whose data is an object that wraps the list of currency boundaries under the JSON key
 * pairs.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.CurrencyBoundary;

import java.util.List;

public class CurrencyBoundariesResponse extends DefaultResponse<CurrencyBoundariesResponse.CurrencyBoundaryResponse> {
    public static class CurrencyBoundaryResponse {
        /**
         * Gson leaves this null when the payload has no pairs field.
         */
        private List<CurrencyBoundary> pairs;

        public List<CurrencyBoundary> getPairs() {
            return pairs;
        }

        public void setPairs(List<CurrencyBoundary> pairs) {
            this.pairs = pairs;
        }
    }
}
