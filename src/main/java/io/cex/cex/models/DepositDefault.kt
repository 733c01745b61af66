/*
 * Adds a CVV flag and a Commission to Default, passing the shared fields up to the parent
 * constructor.
 */
package io.cex.cex.models

import java.io.Serializable

class DepositDefault(
    provider: String?,
    instrumentId: String?,
    preselectCardRequired: Boolean?,
    var cvvIsRequired: Boolean,
    limit: CardLimit?,
    var commission: Commission
) : Default(provider, instrumentId, preselectCardRequired, limit), Serializable
