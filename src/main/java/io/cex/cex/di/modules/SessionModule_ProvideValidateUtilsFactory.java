/*
 * Builds ValidateUtils from the configuration provider and a CurrentCandleDeserializer through
 * SessionModule.provideValidateUtils. The ValidateUtils it yields is also one of the inputs of the
 * Validators factory. get resolves both providers on each call, and the static
 * provideValidateUtils lets a caller supply the two values directly.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideValidateUtils.
 */
public final class SessionModule_ProvideValidateUtilsFactory implements Factory<ValidateUtils> {
  private final SessionModule module;

  /**
   * Read once per get, before the candle deserializer.
   */
  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * Supplies the deserializer passed as the second module argument.
   */
  private final Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider;

  public SessionModule_ProvideValidateUtilsFactory(
      SessionModule module,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.currentCandleDeserializerProvider = currentCandleDeserializerProvider;
  }

  @Override
  public ValidateUtils get() {
    // Both dependencies are fetched fresh on every call. This factory keeps no earlier result.
    return provideValidateUtils(
        module,
        configurationProvider.get(),
        currentCandleDeserializerProvider.get());
  }

  public static SessionModule_ProvideValidateUtilsFactory create(
      SessionModule module,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider) {
    return new SessionModule_ProvideValidateUtilsFactory(
        module,
        configurationProvider,
        currentCandleDeserializerProvider);
  }

  /**
   * Delegates to the module with the arguments in its declared order. A null return throws a
   * NullPointerException instead of reaching consumers.
   */
  public static ValidateUtils provideValidateUtils(
      SessionModule instance,
      IConfigurationProvider configurationProvider,
      CurrentCandleDeserializer currentCandleDeserializer) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideValidateUtils(configurationProvider, currentCandleDeserializer));
  }
}
