/*
 * Yields the Markwon instance from SessionModule.provideMarwon, which takes no arguments; get
 * forwards to the static helper each time.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.noties.markwon.Markwon;

/**
 * Dagger factory for SessionModule.provideMarwon.
 */
public final class SessionModule_ProvideMarwonFactory implements Factory<Markwon> {
  private final SessionModule module;

  public SessionModule_ProvideMarwonFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public Markwon get() {
    return provideMarwon(module);
  }

  public static SessionModule_ProvideMarwonFactory create(SessionModule module) {
    return new SessionModule_ProvideMarwonFactory(module);
  }

  /**
   * A null Markwon throws NullPointerException here instead of being injected.
   */
  public static Markwon provideMarwon(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMarwon());
  }
}
