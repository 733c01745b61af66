/*
 * Computes the total and fee shown for a limit order from two numeric fields. It also holds the
 * rules for turning decimal amounts into whole units of each currency of the pair and back. Each
 * text change calls calculate, which reads the pair's profiles through the configuration provider
 * inherited from RangeWatcher. So setPair, setConfigurationProvider and setFee must all be called
 * before totals appear. Amounts are parsed to longs, converted between symbol1 and symbol2 at the
 * entered price and price scale, charged the percentage fee, then formatted back per currency
 * profile.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import io.cex.cex.app.utils.CurrencyShortener;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.CurrencyProfile;

import java.math.BigDecimal;

public class LimitWatcher extends RangeWatcher {
    protected TextView firstView, secondView;
    private TextView resultView, feeTextView;

    private final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    /**
     * Used only by the minus-eight case of parseAmount.
     */
    private final BigDecimal HUNDREDMILLIONS = BigDecimal.valueOf(100000000);

    /*    Fee in percents
        See realisation of getFeeAmount or getFeeAmountStr
    */
    protected Float fee;

    public LimitWatcher(TextView setFirstView, TextView setSecondView, TextView resultView, TextView feeTextView) {
        this.secondView = setSecondView;
        this.firstView = setFirstView;
        this.resultView = resultView;
        this.feeTextView = feeTextView;
    }

    /**
     * Nothing is written unless both fields hold numbers and a fee has been set.
     */
    private void calculate(String s) {

        // The text passed in supplies the first factor, while the second is always read from
        // secondView.
        Double setSecondViewValue = getMultiplierValue(secondView.getText().toString());
        Double setFirstViewValue = getMultiplierValue(s);

        if (TextUtils.isEmpty(firstView.getText()) || TextUtils.isEmpty(secondView.getText()) || fee == null
                || setFirstViewValue == null || setSecondViewValue == null) {
            return;
        }



        Double total = setFirstViewValue * setSecondViewValue;
        String newFeeAmountStr;
        newFeeAmountStr = getFeeAmountStr(setFirstViewValue.toString(), new BigDecimal(setSecondViewValue.toString()), new BigDecimal(fee.toString()));
        Float feeValue = Float.parseFloat(newFeeAmountStr);

        String totalsStr = null;

        // On the sell tab the fee is taken from the symbol2 proceeds; on any other tab, including
        // a null tab, it is added to the cost.
        if ("sell".equals(tab)) {
            totalsStr = getTotalSellStr(setFirstViewValue.toString(), new BigDecimal(setSecondViewValue.toString()), new BigDecimal(fee.toString()));
        } else {
            totalsStr = getTotalBuyStr(setFirstViewValue.toString(), new BigDecimal(setSecondViewValue.toString()), new BigDecimal(fee.toString()));
        }

        Logr.i("Calculate " + feeValue + " of " + total + " is " + totalsStr);

        boolean editTextIsEmpty = TextUtils.isEmpty(setSecondViewValue.toString()) && TextUtils.isEmpty(firstView.getText());
        if (editTextIsEmpty) {
            totalsStr = "0";
        }

        Logr.i("Fee: " + feeValue + " total: " + total + " is " + totalsStr);
        resultView.setText(totalsStr);
        // The fee label carries the symbol2 short sign, so it is only written when a pair is set.
        if(pair != null) {
            feeTextView.setText(String.format("%s %s", newFeeAmountStr, CurrencyShortener.shortSign(pair.second)));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        calculate(s.toString());
    }

    /**
     * Empty text counts as 1.0 so it does not change the product. Non-numeric text gives null.
     */
    private Double getMultiplierValue(String value) {
        try {
            return TextUtils.isEmpty(value) ? 1.0 : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Looks the profile up again on every call, so callers must set the pair and configuration
     * provider first.
     */
    public CurrencyProfile.Pair getCurrencyProfile() {
        return getConfigurationProvider().getPairProfileByCode(pair);
    }

    /**
     * Turns a decimal string into a whole count of units, with the step set by scale minus
     * precision. With scale 6 and precision 2 the difference is 4, so "123456" becomes 12.3456 and
     * floors to 12. With equal scale and precision the input is simply floored.
     */
    public long parseAmount(CurrencyProfile.Symbol symbolProfile, String strAmount) {
        BigDecimal bigAmount = new BigDecimal(strAmount);
        int scale = symbolProfile.getScale();
        int precision = symbolProfile.getPrecision();
        int maxDecimalFractionDigits = scale - precision;
        if (maxDecimalFractionDigits == 0) {
            return bigAmount.setScale(0, BigDecimal.ROUND_FLOOR).longValue();
        }
        // Dividing by a power of ten always terminates, so divide needs no rounding mode here.
        if (maxDecimalFractionDigits > 0) {
            return bigAmount.divide(new BigDecimal(Math.pow(10, maxDecimalFractionDigits))).setScale(0, BigDecimal.ROUND_FLOOR).longValue();
        }
        // Example with precision 8 and scale 0: "0.5" is kept at 8 decimals, rounded up, then
        // multiplied by 100000000 to give 50000000. Any other negative difference multiplies by
        // ten to its magnitude and drops the fraction. For instance, scale 2 and precision 4 turn
        // "1.2345" into 123.45 and then 123.
        if (maxDecimalFractionDigits == -8) {
            return bigAmount.setScale(precision, BigDecimal.ROUND_CEILING)
                    .multiply(HUNDREDMILLIONS)
                    .longValue();
        }
        // if maxDecimalFractionDigits < 0
        return bigAmount.multiply(new BigDecimal(Math.pow(10, -maxDecimalFractionDigits)))
                .setScale(precision, BigDecimal.ROUND_FLOOR)
                .longValue();
    }

    /**
     * Converts symbol2 units to symbol1 units at the price, rounding up; with no price scale, 1000
     * at price 3 gives 334. A leading '/' multiplies the amount by the scale number before
     * dividing by the price. Any other first character divides by the scale number first.
     */
    private long symbol2ToSymbol1(long amountSymbol2, BigDecimal price) {
        String priceScale = getCurrencyProfile().getPriceScale(); // may be null
        if (priceScale == null) {
            return BigDecimal.valueOf(amountSymbol2)
                    .divide(price, BigDecimal.ROUND_CEILING)
                    .setScale(0, BigDecimal.ROUND_CEILING)
                    .longValue();
        }
        // The first character picks the direction, and the rest must parse as a number.
        BigDecimal scaleValue = new BigDecimal(priceScale.substring(1));
        if (priceScale.charAt(0) == '/') {
            return BigDecimal.valueOf(amountSymbol2)
                    .multiply(scaleValue)
                    .divide(price, BigDecimal.ROUND_CEILING)
                    .setScale(0, BigDecimal.ROUND_CEILING)
                    .longValue();
        }
        return BigDecimal.valueOf(amountSymbol2)
                .divide(scaleValue)
                .divide(price, BigDecimal.ROUND_CEILING)
                .setScale(0, BigDecimal.ROUND_CEILING)
                .longValue();
    }

    /**
     * The reverse conversion, multiplying by the price: with no scale, 3 units at price 2.5 give
     * 7.5, which rounds up to 8. With '/' it divides by the scale and rounds up. Any other prefix
     * multiplies by the scale, and longValue drops the fraction.
     */
    private long symbol1ToSymbol2(long amountSymbol1, BigDecimal price) {
        String priceScale = getCurrencyProfile().getPriceScale(); // may be null
        if (priceScale == null) {
            return BigDecimal.valueOf(amountSymbol1)
                    .multiply(price)
                    .setScale(0, BigDecimal.ROUND_CEILING)
                    .longValue();
        }
        BigDecimal scaleValue = new BigDecimal(priceScale.substring(1));
        if (priceScale.charAt(0) == '/') {
            return BigDecimal.valueOf(amountSymbol1)
                    .multiply(price)
                    .divide(scaleValue)
                    .setScale(0, BigDecimal.ROUND_CEILING)
                    .longValue();
        }
        return BigDecimal
                .valueOf(amountSymbol1)
                .multiply(price)
                .multiply(scaleValue)
                .longValue();
    }

    /**
     * Finds the largest symbol1 amount the symbol2 balance buys once the fee is paid. The estimate
     * floors the fee; the check converts back and charges the fee rounded up. If that check
     * exceeds the balance, one symbol2 unit's worth plus fee is taken off. Example, no price
     * scale, 1% fee, 1000 units at price 2: 500, minus fee 5, leaves 495. Buying 495 costs 990
     * plus fee 10, exactly 1000, so 495 stays.
     */
    public String buySymbol1AmountBySymbol2AmountWithFee(String inputAmountSymbol2, BigDecimal price, BigDecimal feePcnts) {
        CurrencyProfile.Symbol symbol2Profile = getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol2());
        long amountSymbol2 = parseAmount(symbol2Profile, inputAmountSymbol2);
        if (feePcnts == null) {
            feePcnts = BigDecimal.ZERO;
        }
        // A zero price returns "0" before any division by it; a null fee has already become zero.
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        long amountSymbol1 = symbol2ToSymbol1(amountSymbol2, price);
        long feeOfAmount = BigDecimal.valueOf(amountSymbol1)
                .multiply(feePcnts)
                .divide(HUNDRED)
                .setScale(0, BigDecimal.ROUND_FLOOR)
                .longValue();
        amountSymbol1 = BigDecimal.valueOf(amountSymbol1)
                .subtract(BigDecimal.valueOf(feeOfAmount))
                .longValue();
        if (amountSymbol1 < 0) {
            amountSymbol1 = 0;
        }
        long convertedSymbol2 = symbol1ToSymbol2(amountSymbol1, price);
        long feeOfAmount2 = BigDecimal.valueOf(convertedSymbol2)
                .multiply(feePcnts)
                .divide(HUNDRED)
                .setScale(0, BigDecimal.ROUND_CEILING)
                .longValue();
        long totalSymbol2 = BigDecimal.valueOf(convertedSymbol2)
                .add(BigDecimal.valueOf(feeOfAmount2))
                .longValue();
        if (totalSymbol2 > amountSymbol2) {
            amountSymbol1 -= BigDecimal // take off the smallest symbol2 unit converted to symbol1, fee included
                    .valueOf(symbol2ToSymbol1(1, price))
                    .multiply(feePcnts
                            .divide(HUNDRED)
                            .add(BigDecimal.ONE))
                    .setScale(0, BigDecimal.ROUND_CEILING)
                    .longValue();
            if (amountSymbol1 < 0) {
                amountSymbol1 = 0;
            }
        }
        CurrencyProfile.Symbol symbol1Profile = getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol1());
        return formatAmount(symbol1Profile, amountSymbol1);
    }

    /**
     * Turns a unit count back into text. When scale exceeds precision, it appends scale minus
     * precision zeros, then a point and precision zeros: scale 4, precision 2 and 12 give
     * "1200.00". Otherwise it multiplies by ten to the scale and divides by ten to the precision:
     * scale 0, precision 2 and 150 give "1.50".
     */
    public static String formatAmount(CurrencyProfile.Symbol symbolProfile, long amount) {
        int scale = symbolProfile.getScale();
        int prec = symbolProfile.getPrecision();
        if (scale > prec) {
            String zeros;
            String result;
            zeros = new String(new char[scale - prec]).replace('\0', '0');
            if (prec > 0) {
                zeros += '.' + new String(new char[prec]).replace('\0', '0');
            }
            result = Long.toString(amount) + zeros;
            return result;
        } else {
            BigDecimal pu = BigDecimal.TEN.pow(scale);
            BigDecimal pv = (prec == 0) ? BigDecimal.ONE : BigDecimal.ONE.divide(BigDecimal.TEN.pow(prec));
            String result = BigDecimal.valueOf(amount)
                    .multiply(pu)
                    .multiply(pv)
                    .toPlainString();
            return result;
        }
    }

    /**
     * Same rules as the long overload. The text is appended as it stands in the first branch, and
     * must parse as a number in the second.
     */
    public static String formatAmount(CurrencyProfile.Symbol symbolProfile, String bigAmount) {
        int scale = symbolProfile.getScale();
        int prec = symbolProfile.getPrecision();
        if (scale > prec) {
            String zeros;
            String result;
            zeros = new String(new char[scale - prec]).replace('\0', '0');
            if (prec > 0) {
                zeros += '.' + new String(new char[prec]).replace('\0', '0');
            }
            result = bigAmount + zeros;
            return result;
        } else {
            BigDecimal pu = BigDecimal.TEN.pow(scale);
            BigDecimal pv = (prec == 0) ? BigDecimal.ONE : BigDecimal.ONE.divide(BigDecimal.TEN.pow(prec));
            String result = new BigDecimal(bigAmount)
                    .multiply(pu)
                    .multiply(pv)
                    .toPlainString();
            return result;
        }
    }

    public void setFee(Float fee) {
        this.fee = fee;
    }

    /**
     * Fee on a symbol2 unit count, rounded up: 990 at 1% is 9.9 and becomes 10.
     */
    private long getFeeAmount(long amountInSymbol2, BigDecimal feeInPercent) {
        return BigDecimal
                .valueOf(amountInSymbol2)
                .multiply(feeInPercent)
                .divide(HUNDRED)
                .setScale(0, BigDecimal.ROUND_CEILING)
                .longValue();
    }

    /**
     * Parses a symbol1 amount, converts it to symbol2 at the price and returns the fee on that
     * value, formatted for symbol2.
     */
    public String getFeeAmountStr(String inputAmountSymbol1, BigDecimal price, BigDecimal feePcnts) {
        long amountSymbol1 = parseAmount(getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol1()), inputAmountSymbol1);
        long amountSymbol2 = symbol1ToSymbol2(amountSymbol1, price);
        long feeSymbol2 = getFeeAmount(amountSymbol2, feePcnts);
        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol2()), feeSymbol2);

    }

    /**
     * Buy total: the symbol2 cost plus the rounded-up fee.
     */
    public String getTotalBuyStr(String inputAmountSymbol1, BigDecimal price, BigDecimal feePcnts) {
        long amountSymbol1 = parseAmount(getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol1()), inputAmountSymbol1);
        long amountSymbol2 = symbol1ToSymbol2(amountSymbol1, price);
        long total = amountSymbol2 + getFeeAmount(amountSymbol2, feePcnts);
        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol2()), total);

    }

    /**
     * Sell total: the symbol2 proceeds minus the rounded-up fee.
     */
    public String getTotalSellStr(String inputAmountSymbol1, BigDecimal price, BigDecimal feePcnts) {
        long amountSymbol1 = parseAmount(getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol1()), inputAmountSymbol1);
        long amountSymbol2 = symbol1ToSymbol2(amountSymbol1, price);
        long total = amountSymbol2 - getFeeAmount(amountSymbol2, feePcnts);
        return formatAmount(getConfigurationProvider().getCurrencyProfileByCode(getCurrencyProfile().getSymbol2()), total);

    }

}
