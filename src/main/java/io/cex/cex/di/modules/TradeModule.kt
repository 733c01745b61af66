/*
 * Declares an empty Dagger module that contributes no bindings.
 */
package io.cex.cex.di.modules

import dagger.Module
import io.cex.cex.app.utils.OpenForTesting

@OpenForTesting
@Module
class TradeModule
