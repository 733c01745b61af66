/*
 * Wraps the Gson from its provider into a JsonParserProvider through SessionModule. Each get
 * fetches Gson first and then calls the module, so a failing Gson provider stops the chain before
 * the module runs.
 */
package io.cex.cex.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.utils.JsonParserProvider;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideJsonParserProvider.
 */
public final class SessionModule_ProvideJsonParserProviderFactory implements Factory<JsonParserProvider> {
  private final SessionModule module;

  /**
   * Asked on every get, not once at construction.
   */
  private final Provider<Gson> gsonProvider;

  public SessionModule_ProvideJsonParserProviderFactory(
      SessionModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public JsonParserProvider get() {
    return provideJsonParserProvider(module, gsonProvider.get());
  }

  public static SessionModule_ProvideJsonParserProviderFactory create(
      SessionModule module,
      Provider<Gson> gsonProvider) {
    return new SessionModule_ProvideJsonParserProviderFactory(module, gsonProvider);
  }

  /**
   * A null from the module throws NullPointerException here, so every injected JsonParserProvider
   * is non-null.
   */
  public static JsonParserProvider provideJsonParserProvider(SessionModule instance, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideJsonParserProvider(gson));
  }
}
