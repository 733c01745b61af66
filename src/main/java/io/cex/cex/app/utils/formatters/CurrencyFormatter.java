/*
 * Formats numbers with at most four fraction digits and English symbols, so the decimal separator
 * stays a dot on any device locale.
 */
package io.cex.cex.app.utils.formatters;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CurrencyFormatter extends DecimalFormat {

    public CurrencyFormatter() {
        super("#.####", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }
}
