/*
 * Injects CryptoInterceptor's four fields: Gson, Encryptor, SecureRandom and CredentialStorage. It
 * does this either all at once through injectMembers using stored providers, or one at a time
 * through static setters that the factory calls after construction. Every setter assigns a field
 * directly, so those fields must remain visible within this package.
 */
package io.cex.cex.network.interceptors;

import com.google.gson.Gson;

import dagger.MembersInjector;

import io.cex.cex.app.utils.Encryptor;
import io.cex.cex.ui.profile.CredentialStorage;

import java.security.SecureRandom;

import javax.inject.Provider;

public final class CryptoInterceptor_MembersInjector implements MembersInjector<CryptoInterceptor> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Encryptor> encryptorProvider;

  private final Provider<SecureRandom> generatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  /**
   * Providers are stored, not resolved; nothing is fetched until injectMembers runs.
   */
  public CryptoInterceptor_MembersInjector(
      Provider<Gson> gsonProvider,
      Provider<Encryptor> encryptorProvider,
      Provider<SecureRandom> generatorProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    this.gsonProvider = gsonProvider;
    this.encryptorProvider = encryptorProvider;
    this.generatorProvider = generatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  public static MembersInjector<CryptoInterceptor> create(
      Provider<Gson> gsonProvider,
      Provider<Encryptor> encryptorProvider,
      Provider<SecureRandom> generatorProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    return new CryptoInterceptor_MembersInjector(
        gsonProvider, encryptorProvider, generatorProvider, credentialStorageProvider);
  }

  @Override
  public void injectMembers(CryptoInterceptor instance) {
    // Sets the fields in the same order as the factory. Each call reads its provider again, so
    // repeated injection may replace earlier values.
    injectGson(instance, gsonProvider.get());
    injectEncryptor(instance, encryptorProvider.get());
    injectGenerator(instance, generatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  /**
   * Overwrites any existing value without checks; a null argument leaves the field null.
   */
  public static void injectGson(CryptoInterceptor instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectEncryptor(
      CryptoInterceptor instance, Encryptor encryptor) {
    instance.encryptor = encryptor;
  }

  public static void injectGenerator(
      CryptoInterceptor instance, SecureRandom generator) {
    instance.generator = generator;
  }

  public static void injectCredentialStorage(
      CryptoInterceptor instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }
}
