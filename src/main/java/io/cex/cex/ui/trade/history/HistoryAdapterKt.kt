/*
 * Shared date patterns, order status codes and a zero string; HistoryAdapter uses the cd and pc
 * codes to split partially executed orders into two rows.
 */
@file:JvmName("HistoryAdapterKt")

package io.cex.cex.ui.trade.history

const val DATE_PATTERN = "yyyy.MM.dd HH:mm:ss"
const val ISO_8601_24H_FULL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

const val STATUS_DONE = "d"
const val STATUS_CANCELED = "c"
const val STATUS_PARTIALLY_EXECUTED = "cd"
const val STATUS_PARTIALLY_CANCELED = "pc"

const val EMPTY_ZERO = "0"
