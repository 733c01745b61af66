/*
 * Looks up the country for a locale, defaulting to the device locale, and returns the UK entry
 * whenever the lookup gives null or throws.
 */
package io.cex.cex.ui.profile.verification

import com.mukesh.countrypicker.Country
import java.util.Locale

fun getCountryFromLocaleSafely(locale: Locale = Locale.getDefault() ?: Locale.UK)
        : Country {
    var country: Country
    try {
        country = Country.getCountryByLocale(locale) ?: Country.getCountryByLocale(
            Locale.UK
        )
    } catch (e: Exception) {
        country = Country.getCountryByLocale(Locale.UK)
    }
    return country
}
