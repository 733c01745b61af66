/*
 * Converts and formats trade amounts between the two currencies of a pair, working on whole-number
 * unit counts held in longs. Text amounts come in through parseAmount, which uses a symbol's scale
 * and precision to get an integer count. symbol1ToSymbol2 and symbol2ToSymbol1 move counts across
 * the pair using the pair's price-scale rule. Fees are applied as a percentage and rounded up.
 * formatAmount turns a count back into text for the target symbol. Symbol profiles are looked up
 * through the configuration provider, and currProfile must be set before any method that converts
 * across the pair is called.
 */
package io.cex.cex.ui.trade;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.models.CurrencyProfile;

import java.math.BigDecimal;

public class ValidateUtils {
    /**
     * Stays null after the one-argument constructor until setCurrProfile is called. Every pair
     * conversion reads it.
     */
    private CurrencyProfile.Pair currProfile;
    /**
     * Divisor that turns a fee given in percent into a fraction.
     */
    private final BigDecimal HUNDRED = new BigDecimal(100);
    private final IConfigurationProvider configurationProvider;

    public ValidateUtils(IConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public ValidateUtils(CurrencyProfile.Pair currProfile, IConfigurationProvider configurationProvider) {
        this.currProfile = currProfile;
        this.configurationProvider = configurationProvider;
    }

    public IConfigurationProvider getConfigurationProvider() {
        return configurationProvider;
    }

    public void setCurrProfile(CurrencyProfile.Pair currProfile) {
        this.currProfile = currProfile;
    }

    /**
     * Text that is not a number throws NumberFormatException from the BigDecimal constructor.
     * Example with scale 8 and precision 2, a difference of 6: "2500000" divided by 10^6 and
     * floored gives 2. Example with scale 2 and precision 4, a difference of -2: "1.23456" times
     * 100 is 123.456, which is set to four decimals and then truncated by longValue to 123.
     */
    public static long parseAmount(CurrencyProfile.Symbol symbol, String strAmount) {
        BigDecimal amount = new BigDecimal(strAmount);
        final int currencyScale = symbol.getScale();
        final int currencyPrecision = symbol.getPrecision();
        int scaleDiff = currencyScale - currencyPrecision;

        // Equal scale and precision only floor to an integer, so "12.7" gives 12.
        if (scaleDiff == 0) {
            return amount.setScale(0, BigDecimal.ROUND_FLOOR).longValue();
        } else if (scaleDiff > 0) {
            return amount.divide(new BigDecimal(Math.pow(10, scaleDiff)), BigDecimal.ROUND_FLOOR).longValue();
        } else {
            // A difference of exactly -8 takes its own path. It rounds up to the precision first
            // and then multiplies by 10^8, while other negative differences multiply first and
            // floor afterwards.
            if(scaleDiff == -8) {
                return amount.setScale(currencyPrecision, BigDecimal.ROUND_CEILING).multiply(new BigDecimal("100000000")).longValue();
            } else {
                return amount.multiply(new BigDecimal(Math.pow(10, -scaleDiff))).setScale(currencyPrecision, BigDecimal.ROUND_FLOOR).longValue();
            }
        }
    }

    /**
     * A null rule divides by the price directly. Otherwise the first character picks the operation
     * and the rest is the factor. With "/100", 5000 at price 2 gives 5000 × 100 / 2 = 250000. Each
     * division keeps the dividend's scale, which is 0 here, and rounds up.
     */
    private long symbol2ToSymbol1(long amountSymbol2, BigDecimal price) {
        String priceScale = currProfile.getPriceScale();

        if(priceScale == null) {
            return BigDecimal.valueOf(amountSymbol2).divide(price, BigDecimal.ROUND_CEILING).longValue();
        }

        BigDecimal scale = new BigDecimal(priceScale.substring(1));

        if(priceScale.charAt(0) == '/') {
            return BigDecimal.valueOf(amountSymbol2).multiply(scale).divide(price, BigDecimal.ROUND_CEILING).longValue();
        }

        return BigDecimal.valueOf(amountSymbol2).divide(scale).divide(price, BigDecimal.ROUND_CEILING).longValue();
    }

    /**
     * With a null rule the amount is read with two implied decimals: 12345 at price 2 is 123.45 ×
     * 2 = 246.90, which truncates to 246. With the rule "/100" the result is rounded up instead:
     * 12345 / 100 × 2 = 246.9 gives 247.
     */
    private long symbol1ToSymbol2(long amountSymbol1, BigDecimal price) {
        String priceScale = currProfile.getPriceScale();

        if(priceScale == null) {
            return BigDecimal.valueOf(amountSymbol1, 2).multiply(price).longValue();
        }

        BigDecimal scale = new BigDecimal(priceScale.substring(1));

        if(priceScale.charAt(0) == '/') {
            return BigDecimal.valueOf(amountSymbol1).divide(scale).multiply(price).setScale(0, BigDecimal.ROUND_CEILING).longValue();
        }

        return BigDecimal.valueOf(amountSymbol1).multiply(scale).multiply(price).setScale(0, BigDecimal.ROUND_CEILING).longValue();
    }

    /**
     * Parses the total in symbol2 units and converts it to symbol1 at the price. It then removes
     * the fee and checks the result against the entered total before formatting it as symbol1.
     */
    public String buySymbol1AmountBySymbol2AmountWithFee(String amountSymbol2, BigDecimal price, BigDecimal feeBuy) {
        final long totalInSellCurrUnits = parseAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol2()), amountSymbol2);

        if (feeBuy == null) feeBuy = BigDecimal.ZERO;

        // Returns before either conversion divides by the price.
        if (price.signum() == 0) return "0";

        long amountSymbol1 = symbol2ToSymbol1(totalInSellCurrUnits, price);

        // Takes amount * feeBuy / 100 off the amount. Example: 100000 with fee 0.2 gives 99800.
        amountSymbol1 = BigDecimal.valueOf(amountSymbol1).subtract(BigDecimal.valueOf(amountSymbol1).multiply(feeBuy).divide(new BigDecimal("100"))).longValue();

        // A fee above 100 percent would make the amount negative, so it is clamped to zero.
        if(amountSymbol1 < 0) {
            amountSymbol1 = 0;
        }
        // convert back to check that the result does not exceed the entered total
        long convertedSymbol2 = symbol1ToSymbol2(amountSymbol1, price);

        // The back-converted value gets a margin of one ten-thousandth of itself before the
        // comparison, so 10000 is compared as 10001. If it still exceeds the total, the amount is
        // cut by the symbol1 value of one symbol2 unit. That value is read with two implied
        // decimals and scaled by (1 + fee/100).
        if(BigDecimal.valueOf(convertedSymbol2).add(BigDecimal.valueOf(convertedSymbol2, 2).divide(new BigDecimal("100"))).longValue() > totalInSellCurrUnits) {
            amountSymbol1 -= BigDecimal.valueOf(symbol2ToSymbol1(1, price), 2).multiply(feeBuy.divide(new BigDecimal("100")).add(new BigDecimal("1"))).longValue();
            if(amountSymbol1 < 0) {
                amountSymbol1 = 0;
            }
        }

        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol1()), amountSymbol1);
    }

    public String formatAmount(String amount, String curr) {
        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(curr), amount);
    }

    public String formatAmount(CurrencyProfile.Symbol symbol, long amount) {
        return formatAmount(symbol, String.valueOf(amount));
    }

    /**
     * When scale exceeds precision, zeros are appended as text: scale 8, precision 2 and "5" give
     * "5000000.00". Otherwise the value is scaled numerically: scale 2, precision 2 and "123" give
     * 123 × 100 × 0.01 = "123.00".
     */
    public String formatAmount(CurrencyProfile.Symbol symbol, String amountZeroRounding) {
        final int currencyScale = symbol.getScale();
        final int currencyPrecision = symbol.getPrecision();
        String strAmount;

        if (currencyScale > currencyPrecision) {
            strAmount = new String(new char[currencyScale - currencyPrecision]).replace('\0', '0');
            if (currencyPrecision > 0) {
                strAmount += "." + new String(new char[currencyPrecision]).replace('\0', '0');
            }
            strAmount = amountZeroRounding + strAmount;
        } else {
            // 1 divided by a power of ten always terminates, so this exact divide cannot fail.
            strAmount = new BigDecimal(amountZeroRounding).multiply(new BigDecimal("10").pow(currencyScale)).multiply(
                    (currencyPrecision == 0) ? BigDecimal.ONE : BigDecimal.ONE.divide(BigDecimal.TEN.pow(currencyPrecision))
            ).toPlainString();
        }
        return strAmount;
    }

    /**
     * Converts the symbol1 amount to symbol2 units at the price and returns only the fee on that
     * value, formatted as symbol2.
     */
    public String getFeeAmountStr(String amountSymbol1, BigDecimal price, BigDecimal fee) {
        final long amountInSymbol2 = getFeeAmount(symbol1ToSymbol2(
                parseAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol1()), amountSymbol1), price),
                fee
        );

        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol2()), amountInSymbol2);
    }

    public String getTotalBuyStr(String amountSymbol1, BigDecimal price, BigDecimal fee) {
        // Holds the converted value in symbol2 units, even though the name says symbol1. The buy
        // total adds the fee to it, and getTotalSellStr subtracts it.
        final long totalInSymbol1 = symbol1ToSymbol2(
                parseAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol1()), amountSymbol1),
                price
        );

        final long totalWithFeeInSymbol2 = totalInSymbol1 + getFeeAmount(totalInSymbol1, fee);

        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol2()), totalWithFeeInSymbol2);
    }

    public String getTotalSellStr(String amountSymbol1, BigDecimal price, BigDecimal fee) {
        final long totalInSymbol1 = symbol1ToSymbol2(
                parseAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol1()), amountSymbol1),
                price
        );

        final long totalWithoutFeeInSymbol2 = totalInSymbol1 - getFeeAmount(totalInSymbol1, fee);

        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(currProfile.getSymbol2()), totalWithoutFeeInSymbol2);
    }

    /**
     * Rounds up to a whole unit: 1001 at a fee of 0.25 is 2.5025, which gives 3. Dividing by 100
     * always terminates, so the exact divide cannot fail.
     */
    private long getFeeAmount(final long amountInSymbol2, BigDecimal fee) {
        return BigDecimal.valueOf(amountInSymbol2).multiply(fee).divide(HUNDRED).setScale(0, BigDecimal.ROUND_CEILING).longValue();
    }
}
