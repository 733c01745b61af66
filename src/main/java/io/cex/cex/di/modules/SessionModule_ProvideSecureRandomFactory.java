/*
 * Yields the SecureRandom from SessionModule.provideSecureRandom, the type DH takes in its
 * constructor. get calls the module each time, so whether instances are shared depends on the
 * module and the graph.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.SecureRandom;

/**
 * Dagger factory for SessionModule.provideSecureRandom.
 */
public final class SessionModule_ProvideSecureRandomFactory implements Factory<SecureRandom> {
  private final SessionModule module;

  public SessionModule_ProvideSecureRandomFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public SecureRandom get() {
    return provideSecureRandom(module);
  }

  public static SessionModule_ProvideSecureRandomFactory create(SessionModule module) {
    return new SessionModule_ProvideSecureRandomFactory(module);
  }

  /**
   * A null generator throws NullPointerException here.
   */
  public static SecureRandom provideSecureRandom(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecureRandom());
  }
}
