/*
 * Yields a LayoutInflater from SessionModule for the Context its provider returns, fetching that
 * context afresh on each get and keeping nothing between calls.
 */
package io.cex.cex.di.modules;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideLayoutInflater.
 */
public final class SessionModule_ProvideLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final SessionModule module;

  /**
   * Resolved lazily in get, so building the factory does not yet require a Context.
   */
  private final Provider<Context> contextProvider;

  public SessionModule_ProvideLayoutInflaterFactory(
      SessionModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module, contextProvider.get());
  }

  public static SessionModule_ProvideLayoutInflaterFactory create(
      SessionModule module,
      Provider<Context> contextProvider) {
    return new SessionModule_ProvideLayoutInflaterFactory(module, contextProvider);
  }

  /**
   * A null inflater from the module throws NullPointerException instead of being injected.
   */
  public static LayoutInflater provideLayoutInflater(SessionModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLayoutInflater(context));
  }
}
