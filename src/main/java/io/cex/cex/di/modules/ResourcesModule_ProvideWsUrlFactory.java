/*
 * Supplies the web-socket URL string. Each get() resolves a Context from its provider and hands it
 * to ResourcesModule.provideWsUrl. The static form serves callers that already hold a Context.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesModule_ProvideWsUrlFactory implements Factory<String> {
  private final ResourcesModule module;

  private final Provider<Context> contextProvider;

  public ResourcesModule_ProvideWsUrlFactory(
      ResourcesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideWsUrl(module, contextProvider.get());
  }

  public static ResourcesModule_ProvideWsUrlFactory create(
      ResourcesModule module, Provider<Context> contextProvider) {
    return new ResourcesModule_ProvideWsUrlFactory(module, contextProvider);
  }

  public static String provideWsUrl(ResourcesModule instance, Context context) {
    // The module's result is null-checked here, so a null URL fails with NullPointerException at
    // this point.
    return Preconditions.checkNotNullFromProvides(instance.provideWsUrl(context));
  }
}
