// Stand-in for the exchange server (tests and the README's start command): the wire form of amounts the app reads in minor units.
package io.cex.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts the app passes through its currency profile (scale 0) travel as whole minor units, 10^-precision of the currency. */
final class Units {

    private Units() {
    }

    static String of(Market.Currency currency, BigDecimal amount) {
        return amount.movePointRight(currency.precision).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** The pair's priceScale: "/" and the factor that turns quote units over the price into base units, or "*" and its inverse. */
    static String priceScale(Market.Pair pair) {
        int digits = pair.base.precision - pair.quote.precision;
        return (digits >= 0 ? "/" : "*") + BigDecimal.ONE.movePointRight(Math.abs(digits)).toPlainString();
    }
}
