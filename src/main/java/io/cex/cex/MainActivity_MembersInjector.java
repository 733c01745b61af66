/*
 * Fills the injected fields of a MainActivity from six providers held since construction. Each
 * call to injectMembers takes one object from each provider. It sets the three shared activity
 * fields through BaseActivity_MembersInjector first, then the three MainActivity fields through
 * the static inject methods below. Those methods can also be called alone to set a single field.
 */
package io.cex.cex;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  public MainActivity_MembersInjector(Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider, Provider<AppAnalytic> analyticProvider, Provider<SocketCommunicator> socketCommunicatorProvider, Provider<ProfileCase> profileCaseProvider, Provider<AppSupport> supportProvider, Provider<CredentialStorage> credentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.supportProvider = supportProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  /**
   * Static factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MainActivity> create(Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider, Provider<AppAnalytic> analyticProvider, Provider<SocketCommunicator> socketCommunicatorProvider, Provider<ProfileCase> profileCaseProvider, Provider<AppSupport> supportProvider, Provider<CredentialStorage> credentialStorageProvider) {
    return new MainActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, profileCaseProvider, supportProvider, credentialStorageProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get() goes to its provider, so whether two injections receive the same object depends
    // on how that provider is bound.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    // These fields are assigned directly, so MainActivity must keep profileCase, support and
    // credentialStorage visible to this package.
    injectProfileCase(instance, profileCaseProvider.get());
    injectSupport(instance, supportProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  /**
   * Sets the field with no check, so a null argument leaves the field null.
   */
  public static void injectProfileCase(MainActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectSupport(MainActivity instance, AppSupport support) {
    instance.support = support;
  }

  public static void injectCredentialStorage(MainActivity instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }
}
