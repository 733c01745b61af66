/*
 * Answers per-currency questions about deposit and withdrawal instruments, using a UserInstruments
 * set kept in memory and saved through SharedPrefs. Each query reads the instruments property,
 * looks up the currency, and takes its in list or its out list. A missing set, currency or list
 * gives false or null, never an exception.
 */
package io.cex.cex.controllers.impl

import io.cex.cex.app.App
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.models.InstrumentInfo
import io.cex.cex.models.UserInstruments

@OpenForTesting
class InstrumentsProvider {

    // Falls back to the stored instruments without caching them in the field
    var instruments: UserInstruments? = null
        get() {
            return field ?: SharedPrefs.getInstruments(App.app)
        }
        set(value) {
            field = value
            // Only non-null values may be assigned: the !! throws on null, and by then the field
            // has already been set to null.
            SharedPrefs.saveInstruments(App.app, value!!)
        }

    var configurationProvider: IConfigurationProvider? = null

    fun isDepositAvailable(curr: String): Boolean {
        val deposit = instruments?.get(curr)?.`in`.orEmpty()
        return deposit.isNotEmpty()
    }

    fun isWithdrawalAvailable(curr: String): Boolean {
        val withdrawal = instruments?.get(curr)?.out.orEmpty()
        return withdrawal.isNotEmpty()
    }

    fun getDepositInstruments(curr: String): List<InstrumentInfo>? {
        return instruments?.get(curr)?.`in`
    }

    fun getWithdrawalInstruments(curr: String): List<InstrumentInfo>? {
        return instruments?.get(curr)?.out
    }

    fun getWithdrawalInstrumentInfo(curr: String, instrument: String, provider: String): InstrumentInfo? {
        return getWithdrawalInstruments(curr)?.find { it.instrument == instrument && it.provider == provider }
    }

    fun isGooglePayEnable(curr: String): Boolean {
        // Matches the instrument name "googlepay" with any provider, so the first such deposit
        // entry counts.
        return getDepositInstruments(curr)?.find { it.instrument == "googlepay" } != null
    }

    fun getGooglePayInstrument(curr: String): InstrumentInfo? {
        return getDepositInstruments(curr)?.find { it.instrument == "googlepay" }
    }
}
