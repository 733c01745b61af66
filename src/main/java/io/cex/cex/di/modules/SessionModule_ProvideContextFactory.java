/*
 * Hands out the Context stored in a SessionModule through provideContext, and fails with
 * NullPointerException if that Context is null.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideContextFactory implements Factory<Context> {
  private final SessionModule module;

  public SessionModule_ProvideContextFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // No providers are involved; the module returns the same Context on every call.
    return provideContext(module);
  }

  public static SessionModule_ProvideContextFactory create(SessionModule module) {
    return new SessionModule_ProvideContextFactory(module);
  }

  public static Context provideContext(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
