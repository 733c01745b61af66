/*
 * Supplies the session's request signature generator by calling
 * SessionModule.provideSignatureGenerator on every get; create builds the factory from a module,
 * and the static provideSignatureGenerator gives the value without one.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.network.signature.ISignatureGenerator;

/**
 * Dagger factory for SessionModule.provideSignatureGenerator.
 */
public final class SessionModule_ProvideSignatureGeneratorFactory implements Factory<ISignatureGenerator> {
  /**
   * The one module instance whose provider method runs on each get; this factory keeps no
   * generator of its own.
   */
  private final SessionModule module;

  public SessionModule_ProvideSignatureGeneratorFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public ISignatureGenerator get() {
    return provideSignatureGenerator(module);
  }

  public static SessionModule_ProvideSignatureGeneratorFactory create(SessionModule module) {
    return new SessionModule_ProvideSignatureGeneratorFactory(module);
  }

  /**
   * A null from the module is rejected here with a NullPointerException instead of being handed
   * on.
   */
  public static ISignatureGenerator provideSignatureGenerator(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSignatureGenerator());
  }
}
