/*
 * Builds the trade Validators through SessionModule.provideValidators from five inputs:
 * configuration, balances, an Android Context, the current-candle deserializer and a
 * ValidateUtils. That last input is the type produced by the ValidateUtils factory. Each get
 * resolves all five providers in parameter order and then calls the module once. The static
 * provideValidators skips the providers for callers that already hold every value.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.ui.trade.ValidateUtils;
import io.cex.cex.ui.trade.trade.validators.Validators;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideValidators.
 */
public final class SessionModule_ProvideValidatorsFactory implements Factory<Validators> {
  private final SessionModule module;

  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<IBalanceProvider> balanceProvider;

  /**
   * An Android Context handed to the module along with the trading inputs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider;

  /**
   * Provides the ValidateUtils passed last. It can come from the module's own provideValidateUtils
   * binding.
   */
  private final Provider<ValidateUtils> validateUtilsProvider;

  public SessionModule_ProvideValidatorsFactory(
      SessionModule module,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<Context> contextProvider,
      Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider,
      Provider<ValidateUtils> validateUtilsProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.balanceProvider = balanceProvider;
    this.contextProvider = contextProvider;
    this.currentCandleDeserializerProvider = currentCandleDeserializerProvider;
    this.validateUtilsProvider = validateUtilsProvider;
  }

  @Override
  public Validators get() {
    // Providers are resolved from left to right. An exception in any of them stops construction
    // before the module runs, and no partial Validators is built.
    return provideValidators(
        module,
        configurationProvider.get(),
        balanceProvider.get(),
        contextProvider.get(),
        currentCandleDeserializerProvider.get(),
        validateUtilsProvider.get());
  }

  /**
   * Holds only the providers and resolves none of them, so dependencies are first looked up when
   * get is called.
   */
  public static SessionModule_ProvideValidatorsFactory create(
      SessionModule module,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<Context> contextProvider,
      Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider,
      Provider<ValidateUtils> validateUtilsProvider) {
    return new SessionModule_ProvideValidatorsFactory(
        module,
        configurationProvider,
        balanceProvider,
        contextProvider,
        currentCandleDeserializerProvider,
        validateUtilsProvider);
  }

  /**
   * A null returned by the module throws a NullPointerException here.
   */
  public static Validators provideValidators(
      SessionModule instance,
      IConfigurationProvider configurationProvider,
      IBalanceProvider balanceProvider,
      Context context,
      CurrentCandleDeserializer currentCandleDeserializer,
      ValidateUtils validateUtils) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideValidators(configurationProvider, balanceProvider, context, currentCandleDeserializer, validateUtils));
  }
}
