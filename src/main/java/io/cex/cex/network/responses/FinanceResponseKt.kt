/*
 * Limit helpers that work out the remaining amount, total minus used, formatted for a currency.
 */
@file:JvmName("FinanceResponseKt")

package io.cex.cex.network.responses

import io.cex.cex.ui.trade.ValidateUtils

/**
 * Compares the formatted remainder with amount as floats, and a total of "-1" also passes. For
 * example, total 100, used 40 and amount 50 gives 60 >= 50, which is enough.
 */
@Suppress("MagicNumber", "FunctionName")
fun Limits.isEnoughLimit(
    formatter: ValidateUtils,
    amount: String,
    currency: String
) =
    formatter.formatAmount((total.toFloat() - used.toFloat()).toString(), currency).toFloat() >= amount.toFloat()
        || total == "-1"

/**
 * Returns the formatted remainder, total minus used, as text.
 */
@Suppress("MagicNumber", "FunctionName")
fun Limits.leftAmount(
    formatter: ValidateUtils,
    amount: String,
    currency: String
): String =
    formatter.formatAmount((total.toFloat() - used.toFloat()).toString(), currency)
