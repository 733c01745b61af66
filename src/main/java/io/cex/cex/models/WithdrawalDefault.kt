/*
 * Withdrawal defaults: the inherited Default fields plus a required withdrawal commission, all
 * serializable.
 */
package io.cex.cex.models

import java.io.Serializable

class WithdrawalDefault(provider: String?, instrumentId: String?, preselectCardRequired: Boolean?, limit: CardLimit?, var commission: WithdrawalCommission) : Default(provider, instrumentId, preselectCardRequired, limit), Serializable
