/*
 * Injects a TradeGeneralFragment's twelve dependencies for Dagger. The constructor or create only
 * stores the providers. injectMembers later resolves them one at a time. It first sets the seven
 * base-fragment fields through BaseFragment_MembersInjector, then the five trade fields through
 * this class's static setters: balance checker, balance provider, orders provider, validators and
 * validate utils. Nothing is cached between calls, so each injection asks every provider anew.
 */
package io.cex.cex.ui.trade.trade;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.trade.ValidateUtils;
import io.cex.cex.ui.trade.trade.validators.Validators;

import javax.inject.Provider;

public final class TradeGeneralFragment_MembersInjector implements MembersInjector<TradeGeneralFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * BalanceChecker's constructor takes an IBalanceProvider, as BalanceChecker_Factory shows. The
   * fragment therefore reaches balance data both through this checker and directly through
   * balanceProvider. Whether both use one IBalanceProvider instance depends on how that binding is
   * scoped.
   */
  private final Provider<BalanceChecker> balanceCheckerProvider;

  private final Provider<IBalanceProvider> balanceProvider;

  /**
   * Named orderProvider here, unlike ordersProvider in the OrdersFragment injector. The setter and
   * the fragment field use this same singular name.
   */
  private final Provider<IOrdersProvider> orderProvider;

  private final Provider<Validators> validatorsProvider;

  private final Provider<ValidateUtils> validateUtilsProvider;

  /**
   * Only stores the providers. The twelve arguments all differ in type, so passing them in the
   * wrong order fails to compile.
   */
  public TradeGeneralFragment_MembersInjector(Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<BalanceChecker> balanceCheckerProvider, Provider<IBalanceProvider> balanceProvider,
      Provider<IOrdersProvider> orderProvider, Provider<Validators> validatorsProvider,
      Provider<ValidateUtils> validateUtilsProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.balanceCheckerProvider = balanceCheckerProvider;
    this.balanceProvider = balanceProvider;
    this.orderProvider = orderProvider;
    this.validatorsProvider = validatorsProvider;
    this.validateUtilsProvider = validateUtilsProvider;
  }

  /**
   * Same as the constructor, but returns the injector typed only as the MembersInjector interface.
   */
  public static MembersInjector<TradeGeneralFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<BalanceChecker> balanceCheckerProvider, Provider<IBalanceProvider> balanceProvider,
      Provider<IOrdersProvider> orderProvider, Provider<Validators> validatorsProvider,
      Provider<ValidateUtils> validateUtilsProvider) {
    return new TradeGeneralFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, balanceCheckerProvider, balanceProvider, orderProvider, validatorsProvider, validateUtilsProvider);
  }

  @Override
  public void injectMembers(TradeGeneralFragment instance) {
    // Fields are written in this fixed order. If any get() throws, every field after it keeps
    // whatever value it held before the call.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // The remaining five setters belong to this class and target fields declared on
    // TradeGeneralFragment itself.
    injectBalanceChecker(instance, balanceCheckerProvider.get());
    injectBalanceProvider(instance, balanceProvider.get());
    injectOrderProvider(instance, orderProvider.get());
    injectValidators(instance, validatorsProvider.get());
    injectValidateUtils(instance, validateUtilsProvider.get());
  }

  /**
   * Each setter assigns directly with no null check, and needs the target field to be non-private.
   * Being static, each can set one field on its own outside injectMembers.
   */
  public static void injectBalanceChecker(TradeGeneralFragment instance,
      BalanceChecker balanceChecker) {
    instance.balanceChecker = balanceChecker;
  }

  public static void injectBalanceProvider(TradeGeneralFragment instance,
      IBalanceProvider balanceProvider) {
    instance.balanceProvider = balanceProvider;
  }

  public static void injectOrderProvider(TradeGeneralFragment instance,
      IOrdersProvider orderProvider) {
    instance.orderProvider = orderProvider;
  }

  public static void injectValidators(TradeGeneralFragment instance, Validators validators) {
    instance.validators = validators;
  }

  public static void injectValidateUtils(TradeGeneralFragment instance,
      ValidateUtils validateUtils) {
    instance.validateUtils = validateUtils;
  }
}
