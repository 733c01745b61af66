/*
 * Supplies the shared Gson. get() resolves the balance, current-candle and fee deserializers from
 * their providers and passes them to SessionModule.provideGson, which registers them alongside its
 * other adapters. create wires the factory from the three providers, and the static provideGson is
 * for callers that already hold the deserializers.
 */
package io.cex.cex.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;

import javax.inject.Provider;

public final class SessionModule_ProvideGsonFactory implements Factory<Gson> {
  private final SessionModule module;

  /**
   * Each deserializer provider is read once per get(), so the Gson that is built holds the
   * instances resolved at that call.
   */
  private final Provider<BalanceDeserializer> balanceDeserializerProvider;

  private final Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider;

  private final Provider<MyFeeDeserializer> myFeeDeserializerProvider;

  public SessionModule_ProvideGsonFactory(
      SessionModule module,
      Provider<BalanceDeserializer> balanceDeserializerProvider,
      Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider,
      Provider<MyFeeDeserializer> myFeeDeserializerProvider) {
    this.module = module;
    this.balanceDeserializerProvider = balanceDeserializerProvider;
    this.currentCandleDeserializerProvider = currentCandleDeserializerProvider;
    this.myFeeDeserializerProvider = myFeeDeserializerProvider;
  }

  @Override
  public Gson get() {
    // Resolving the current-candle deserializer here does not touch ValidateUtils;
    // provideValidateUtils sets that link separately.
    return provideGson(
        module,
        balanceDeserializerProvider.get(),
        currentCandleDeserializerProvider.get(),
        myFeeDeserializerProvider.get());
  }

  public static SessionModule_ProvideGsonFactory create(
      SessionModule module,
      Provider<BalanceDeserializer> balanceDeserializerProvider,
      Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider,
      Provider<MyFeeDeserializer> myFeeDeserializerProvider) {
    return new SessionModule_ProvideGsonFactory(
        module,
        balanceDeserializerProvider,
        currentCandleDeserializerProvider,
        myFeeDeserializerProvider);
  }

  public static Gson provideGson(
      SessionModule instance,
      BalanceDeserializer balanceDeserializer,
      CurrentCandleDeserializer currentCandleDeserializer,
      MyFeeDeserializer myFeeDeserializer) {
    // The built Gson is null-checked before return; GsonBuilder.create does not return null, so in
    // practice this check passes.
    return Preconditions.checkNotNullFromProvides(
        instance.provideGson(balanceDeserializer, currentCandleDeserializer, myFeeDeserializer));
  }
}
