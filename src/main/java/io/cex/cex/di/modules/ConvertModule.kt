/*
 * Binds IConvertProvider to a ConvertProvider built from the network manager and configuration
 * provider, so every injection within one ConvertScope receives the same instance.
 */
package io.cex.cex.di.modules

import dagger.Module
import dagger.Provides
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IConvertProvider
import io.cex.cex.controllers.impl.ConvertProvider
import io.cex.cex.di.annotation.ConvertScope
import io.cex.cex.network.RxNetworkManager

@Module
class ConvertModule {
    @Provides
    @ConvertScope
    fun provideConvertProvider(rxNetworkManager: RxNetworkManager, configurationProvider: IConfigurationProvider): IConvertProvider = ConvertProvider(rxNetworkManager, configurationProvider)
}
