/*
 * Supplies the signature generator used for socket messages by calling
 * SessionModule.provideSocketSignatureGenerator on every get. It is bound to the same
 * ISignatureGenerator type as the request generator, but it reaches a separate module method.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.network.signature.ISignatureGenerator;

/**
 * Dagger factory for SessionModule.provideSocketSignatureGenerator.
 */
public final class SessionModule_ProvideSocketSignatureGeneratorFactory implements Factory<ISignatureGenerator> {
  private final SessionModule module;

  public SessionModule_ProvideSocketSignatureGeneratorFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public ISignatureGenerator get() {
    // This factory caches nothing, so whether callers share one generator is left to the module
    // method.
    return provideSocketSignatureGenerator(module);
  }

  public static SessionModule_ProvideSocketSignatureGeneratorFactory create(SessionModule module) {
    return new SessionModule_ProvideSocketSignatureGeneratorFactory(module);
  }

  /**
   * Fails with a NullPointerException if the module returns null.
   */
  public static ISignatureGenerator provideSocketSignatureGenerator(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSocketSignatureGenerator());
  }
}
