/*
 * Wraps a card-registration provider, forwarding its interface, and adds in-place fixes of form
 * data for US and UK users.
 */
package io.cex.cex.ui.card.manager

import io.cex.cex.app.utils.DateFormatterUtils
import io.cex.cex.controllers.IRegistrationCardProvider
import java.util.HashMap
import javax.inject.Inject

// All IRegistrationCardProvider members are forwarded to the wrapped provider.
open class DataProcessor @Inject constructor(val provider: IRegistrationCardProvider, val dateFormatter: DateFormatterUtils) : IRegistrationCardProvider by provider {
    open fun correctionUS(dataMap: HashMap<String, String>) {
        // Map delegation throws if billingState is missing; a state with no stateCode entry is
        // stored as an empty string.
        val billingState by dataMap

        dataMap["billingState"] = stateCode[billingState] ?: ""
        dataMap["billingCountry"] = "US"
    }

    open fun correctionUK(dataMap: HashMap<String, String>) {
        with(dataMap) {
            // Moves the UK postcode to the generic key and drops the UK one; absent keys stay
            // untouched.
            dataMap["userResidentialPostcodeUK"]?.apply {
                dataMap["userResidentialPostcode"] = this
                dataMap.remove("userResidentialPostcodeUK")
            }

            dataMap["userDateOfBirth"]?.apply {
                dataMap["userDateOfBirth"] = this@DataProcessor.dateFormatter.formatPattern2ToUtcDate(this)
            }
        }
    }
}
