/*
 * Serializable pair of a DepositDefault and a WithdrawalDefault, both reassignable.
 */
package io.cex.cex.models

import java.io.Serializable

class ProcessingData(var default: DepositDefault, var premium: WithdrawalDefault) : Serializable
