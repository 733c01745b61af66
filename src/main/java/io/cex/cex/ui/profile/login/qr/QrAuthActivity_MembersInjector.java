/*
 * Fills a QrAuthActivity's five dependency fields from Providers held since construction.
 * injectMembers sets the three base-activity fields through BaseActivity_MembersInjector, then
 * sets gson and profileCase with this class's own static setters. create is a static factory that
 * only forwards its arguments to the constructor.
 */
package io.cex.cex.ui.profile.login.qr;

import com.google.gson.Gson;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class QrAuthActivity_MembersInjector implements MembersInjector<QrAuthActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * Providers are stored unchecked, so a null one fails only when injectMembers calls get() on it,
   * and the parameter order must stay aligned with create's positional forwarding.
   */
  public QrAuthActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider, Provider<Gson> gsonProvider,
      Provider<ProfileCase> profileCaseProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.gsonProvider = gsonProvider;
    this.profileCaseProvider = profileCaseProvider;
  }

  public static MembersInjector<QrAuthActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider, Provider<Gson> gsonProvider,
      Provider<ProfileCase> profileCaseProvider) {
    return new QrAuthActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, gsonProvider, profileCaseProvider);
  }

  /**
   * Inherited fields are filled first, then gson and profileCase. Each injection calls get() once
   * per Provider, so sharing across activities depends on each binding's scope.
   */
  @Override
  public void injectMembers(QrAuthActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectGson(instance, gsonProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * Public static setters let callers set a single field without running the full injection. The
   * direct assignments require gson and profileCase to remain non-private and visible from this
   * package.
   */
  public static void injectGson(QrAuthActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectProfileCase(QrAuthActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
