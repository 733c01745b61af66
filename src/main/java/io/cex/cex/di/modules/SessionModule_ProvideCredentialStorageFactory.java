/*
 * Supplies CredentialStorage by taking an ISignatureGenerator from its provider and passing it to
 * SessionModule.provideCredentialStorage. The module method expects the REST_GENERATOR binding, so
 * the provider given to create should supply that one.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.network.signature.ISignatureGenerator;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class SessionModule_ProvideCredentialStorageFactory
    implements Factory<CredentialStorage> {
  private final SessionModule module;

  /**
   * The field has an unqualified type, so which generator it yields is decided by whoever builds
   * this factory.
   */
  private final Provider<ISignatureGenerator> signatureGeneratorProvider;

  public SessionModule_ProvideCredentialStorageFactory(
      SessionModule module, Provider<ISignatureGenerator> signatureGeneratorProvider) {
    this.module = module;
    this.signatureGeneratorProvider = signatureGeneratorProvider;
  }

  @Override
  public CredentialStorage get() {
    // The generator is fetched on each get(), immediately before the storage is built around it.
    return provideCredentialStorage(module, signatureGeneratorProvider.get());
  }

  public static SessionModule_ProvideCredentialStorageFactory create(
      SessionModule module, Provider<ISignatureGenerator> signatureGeneratorProvider) {
    return new SessionModule_ProvideCredentialStorageFactory(module, signatureGeneratorProvider);
  }

  public static CredentialStorage provideCredentialStorage(
      SessionModule instance, ISignatureGenerator signatureGenerator) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideCredentialStorage(signatureGenerator));
  }
}
