/*
 * Dagger factory for CryptoInterceptor, which has a no-argument constructor and receives all of
 * its dependencies as fields. get constructs it, then sets Gson, Encryptor, SecureRandom and
 * CredentialStorage one after another through CryptoInterceptor_MembersInjector. It reads each
 * provider anew on every call.
 */
package io.cex.cex.network.interceptors;

import com.google.gson.Gson;

import dagger.internal.Factory;

import io.cex.cex.app.utils.Encryptor;
import io.cex.cex.ui.profile.CredentialStorage;

import java.security.SecureRandom;

import javax.inject.Provider;

public final class CryptoInterceptor_Factory implements Factory<CryptoInterceptor> {
  /**
   * Each provider feeds the field of the matching name.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<Encryptor> encryptorProvider;

  private final Provider<SecureRandom> generatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  public CryptoInterceptor_Factory(
      Provider<Gson> gsonProvider,
      Provider<Encryptor> encryptorProvider,
      Provider<SecureRandom> generatorProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    this.gsonProvider = gsonProvider;
    this.encryptorProvider = encryptorProvider;
    this.generatorProvider = generatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  @Override
  public CryptoInterceptor get() {
    // Until the four inject calls below finish, no dependency field has been injected, so the
    // instance must not be used before get returns.
    CryptoInterceptor instance = newInstance();
    CryptoInterceptor_MembersInjector.injectGson(instance, gsonProvider.get());
    CryptoInterceptor_MembersInjector.injectEncryptor(instance, encryptorProvider.get());
    CryptoInterceptor_MembersInjector.injectGenerator(instance, generatorProvider.get());
    CryptoInterceptor_MembersInjector.injectCredentialStorage(
        instance, credentialStorageProvider.get());
    return instance;
  }

  public static CryptoInterceptor_Factory create(
      Provider<Gson> gsonProvider,
      Provider<Encryptor> encryptorProvider,
      Provider<SecureRandom> generatorProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    return new CryptoInterceptor_Factory(
        gsonProvider, encryptorProvider, generatorProvider, credentialStorageProvider);
  }

  /**
   * Returns an instance with none of the four fields injected; callers must apply the members
   * injector themselves.
   */
  public static CryptoInterceptor newInstance() {
    return new CryptoInterceptor();
  }
}
