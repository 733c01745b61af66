/*
 * Lets the component obtain AppAnalytic. get() pulls FirebaseAnalytics, Context and
 * CredentialStorage from their providers in that order and passes them to
 * SessionModule.provideAnalytic. The static create builds the factory from the three providers.
 * The static provideAnalytic runs the module method directly when the arguments are already in
 * hand.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class SessionModule_ProvideAnalyticFactory implements Factory<AppAnalytic> {
  private final SessionModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  public SessionModule_ProvideAnalyticFactory(
      SessionModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<Context> contextProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.contextProvider = contextProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  @Override
  public AppAnalytic get() {
    // The providers are read on every call, so each get() builds a new Analytic unless the caller
    // keeps the result.
    return provideAnalytic(
        module,
        firebaseAnalyticsProvider.get(),
        contextProvider.get(),
        credentialStorageProvider.get());
  }

  public static SessionModule_ProvideAnalyticFactory create(
      SessionModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<Context> contextProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    return new SessionModule_ProvideAnalyticFactory(
        module, firebaseAnalyticsProvider, contextProvider, credentialStorageProvider);
  }

  public static AppAnalytic provideAnalytic(
      SessionModule instance,
      FirebaseAnalytics firebaseAnalytics,
      Context context,
      CredentialStorage credentialStorage) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAnalytic(firebaseAnalytics, context, credentialStorage));
  }
}
