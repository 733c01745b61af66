/*
 * Fills the injectable fields of a WithdrawalFIATActivity from six providers held since
 * construction. Each injectMembers call takes one value from every provider. Shared session
 * storage, analytics and the socket communicator go through BaseActivity_MembersInjector's static
 * helpers, and then formatter, markwon and remoteConfig are written directly. The three static
 * inject methods each set one of those fields from a value the caller already has.
 */
package io.cex.cex.ui.io.withdrawal;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.trade.ValidateUtils;
import io.noties.markwon.Markwon;

import javax.inject.Provider;

public final class WithdrawalFIATActivity_MembersInjector
    implements MembersInjector<WithdrawalFIATActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Supplies the ValidateUtils that is stored in the activity's formatter field.
   */
  private final Provider<ValidateUtils> formatterProvider;

  /**
   * Supplies the Markwon value written into the markwon field. Nothing here configures it; the
   * provider's result is stored exactly as returned.
   */
  private final Provider<Markwon> markwonProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public WithdrawalFIATActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> formatterProvider,
      Provider<Markwon> markwonProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.formatterProvider = formatterProvider;
    this.markwonProvider = markwonProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Wraps the constructor and returns a new injector on each call, holding the same provider
   * references that were passed in.
   */
  public static MembersInjector<WithdrawalFIATActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> formatterProvider,
      Provider<Markwon> markwonProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new WithdrawalFIATActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        formatterProvider,
        markwonProvider,
        remoteConfigProvider);
  }

  @Override
  public void injectMembers(WithdrawalFIATActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    // These writes come after the base-activity fields and read nothing back. Each one gets a
    // single get result per call, and a null result is stored unchanged.
    instance.formatter = formatterProvider.get();
    instance.markwon = markwonProvider.get();
    instance.remoteConfig = remoteConfigProvider.get();
  }

  public static void injectFormatter(
      WithdrawalFIATActivity instance, ValidateUtils formatter) {
    instance.formatter = formatter;
  }

  /**
   * Sets markwon alone and leaves the providers and the other fields as they are.
   */
  public static void injectMarkwon(
      WithdrawalFIATActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  public static void injectRemoteConfig(
      WithdrawalFIATActivity instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
