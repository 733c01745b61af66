/*
 * Yields the debug flag from SessionModule as a Boolean, calling the module and boxing its
 * primitive result on each get.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;

/**
 * Dagger factory for SessionModule.provideIsInDebugMode.
 */
public final class SessionModule_ProvideIsInDebugModeFactory implements Factory<Boolean> {
  private final SessionModule module;

  public SessionModule_ProvideIsInDebugModeFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideIsInDebugMode(module);
  }

  public static SessionModule_ProvideIsInDebugModeFactory create(SessionModule module) {
    return new SessionModule_ProvideIsInDebugModeFactory(module);
  }

  /**
   * No null check here: the module returns a primitive boolean, which cannot be null.
   */
  public static boolean provideIsInDebugMode(SessionModule instance) {
    return instance.provideIsInDebugMode();
  }
}
