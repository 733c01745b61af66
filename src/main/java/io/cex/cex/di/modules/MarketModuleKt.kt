/*
 * Holds the qualifier names MarketModule uses for its two subjects.
 */
@file:JvmName("MarketModuleKt")

package io.cex.cex.di.modules

const val STATUS_UPDATE = "status_update"
const val EDIT_FAVS = "edit_favs"
