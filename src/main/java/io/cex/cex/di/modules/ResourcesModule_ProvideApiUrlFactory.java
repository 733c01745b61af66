/*
 * Supplies the API URL string. Each get() pulls a Context from the injected provider and passes it
 * to ResourcesModule.provideApiUrl. The static method lets a caller that already holds a Context
 * skip the factory object.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesModule_ProvideApiUrlFactory implements Factory<String> {
  private final ResourcesModule module;

  private final Provider<Context> contextProvider;

  public ResourcesModule_ProvideApiUrlFactory(
      ResourcesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context is fetched on every call rather than stored, so each get() runs the module
    // method again.
    return provideApiUrl(module, contextProvider.get());
  }

  public static ResourcesModule_ProvideApiUrlFactory create(
      ResourcesModule module, Provider<Context> contextProvider) {
    return new ResourcesModule_ProvideApiUrlFactory(module, contextProvider);
  }

  public static String provideApiUrl(ResourcesModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiUrl(context));
  }
}
