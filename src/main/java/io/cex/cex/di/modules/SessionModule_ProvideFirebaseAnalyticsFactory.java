/*
 * Yields FirebaseAnalytics from SessionModule, which needs a Context. get takes that Context from
 * the provider at call time, so the module receives whatever context the graph supplies then.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideFirebaseAnalytics.
 */
public final class SessionModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  public SessionModule_ProvideFirebaseAnalyticsFactory(
      SessionModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module, contextProvider.get());
  }

  public static SessionModule_ProvideFirebaseAnalyticsFactory create(
      SessionModule module,
      Provider<Context> contextProvider) {
    return new SessionModule_ProvideFirebaseAnalyticsFactory(module, contextProvider);
  }

  /**
   * Static entry point shared by get and by direct callers. A null from the module throws
   * NullPointerException, so a missing analytics instance fails at injection and not at first use.
   */
  public static FirebaseAnalytics provideFirebaseAnalytics(
      SessionModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(context));
  }
}
