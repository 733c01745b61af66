/*
 * Obtains an E from SessionModule.provideE, both through get() and through the static call, and
 * rejects a null result.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.utils.E;

public final class SessionModule_ProvideEFactory implements Factory<E> {
  private final SessionModule module;

  public SessionModule_ProvideEFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public E get() {
    // Needs no other binding, only the module.
    return provideE(module);
  }

  public static SessionModule_ProvideEFactory create(SessionModule module) {
    return new SessionModule_ProvideEFactory(module);
  }

  public static E provideE(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideE());
  }
}
