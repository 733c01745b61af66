/*
 * Dagger scope: bindings marked with it live once per TradeComponent instance.
 */
package io.cex.cex.di.annotation

import javax.inject.Scope

@Scope
annotation class TradeScope
