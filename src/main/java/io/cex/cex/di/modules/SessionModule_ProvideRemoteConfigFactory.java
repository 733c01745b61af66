/*
 * Yields RemoteConfig from SessionModule.provideRemoteConfig with no dependencies; get calls the
 * module method anew each time and keeps nothing.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.ab.RemoteConfig;

/**
 * Dagger factory for SessionModule.provideRemoteConfig.
 */
public final class SessionModule_ProvideRemoteConfigFactory implements Factory<RemoteConfig> {
  private final SessionModule module;

  public SessionModule_ProvideRemoteConfigFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfig get() {
    return provideRemoteConfig(module);
  }

  public static SessionModule_ProvideRemoteConfigFactory create(SessionModule module) {
    return new SessionModule_ProvideRemoteConfigFactory(module);
  }

  /**
   * A null RemoteConfig throws NullPointerException here rather than reaching the code that
   * injects it.
   */
  public static RemoteConfig provideRemoteConfig(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfig());
  }
}
