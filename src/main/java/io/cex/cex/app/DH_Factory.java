package io.cex.cex.app;

import dagger.internal.Factory;

import io.cex.cex.app.utils.Encryptor;

import java.security.SecureRandom;

import javax.inject.Provider;

/**
 * Dagger factory for DH. Every get() constructs a new DH from the current provider values.
 */
public final class DH_Factory implements Factory<DH> {
  private final Provider<Encryptor> encryptorProvider;

  private final Provider<SecureRandom> generatorProvider;

  public DH_Factory(
      Provider<Encryptor> encryptorProvider, Provider<SecureRandom> generatorProvider) {
    this.encryptorProvider = encryptorProvider;
    this.generatorProvider = generatorProvider;
  }

  @Override
  public DH get() {
    return newInstance(encryptorProvider.get(), generatorProvider.get());
  }

  public static DH_Factory create(
      Provider<Encryptor> encryptorProvider, Provider<SecureRandom> generatorProvider) {
    return new DH_Factory(encryptorProvider, generatorProvider);
  }

  /** Proxies {@link DH#DH(Encryptor, SecureRandom)}. */
  public static DH newInstance(Encryptor encryptor, SecureRandom generator) {
    return new DH(encryptor, generator);
  }
}
