package io.cex.cex.di.components;
import com.f2prateek.rx.preferences2.Preference;
import io.cex.cex.SplashActivity;
import io.cex.cex.SplashActivity_MembersInjector;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.di.modules.SessionModule;
import io.cex.cex.di.modules.SessionModule_ProvideIsInDebugModeFactory;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.AffiliateProgramBottomSheetDialog;
import io.cex.cex.ui.AffiliateProgramBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.about.AboutActivity;
import io.cex.cex.ui.card.manager.CardManagerFragment;
import io.cex.cex.ui.card.manager.FormValidator;
import io.cex.cex.ui.debug.PresetFragment;
import io.cex.cex.ui.debug.PresetFragment_MembersInjector;
import io.cex.cex.ui.debug.ViewInstantiator;
import io.cex.cex.ui.finance.FinanceReportActivity;
import io.cex.cex.ui.finance.FinanceReportActivity_MembersInjector;
import io.cex.cex.ui.io.ConfirmExtParamsFragment;
import io.cex.cex.ui.io.ConfirmExtParamsFragment_MembersInjector;
import io.cex.cex.ui.io.deposit.BaseDepositActivity;
import io.cex.cex.ui.io.deposit.BaseDepositActivity_MembersInjector;
import io.cex.cex.ui.io.deposit.DepositCryptoActivity;
import io.cex.cex.ui.io.deposit.DepositCurrencyActivity;
import io.cex.cex.ui.io.withdrawal.ExtendedWithdrawalCryptoActivity;
import io.cex.cex.ui.io.withdrawal.ExtendedWithdrawalCryptoActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.wpc.CreateWpcFragment;
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity;
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.wpc.Verify2FAFragment;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.login.ApiLoginActivity;
import io.cex.cex.ui.profile.login.ApiLoginActivity_MembersInjector;
import io.cex.cex.ui.profile.login.Verify2FAActivity;
import io.cex.cex.ui.profile.login.Verify2FAActivity_MembersInjector;
import io.cex.cex.ui.profile.login.Verify2FALoginFragment;
import io.cex.cex.ui.profile.login.Verify2FALoginFragment_MembersInjector;
import io.cex.cex.ui.profile.registration.Create2FAFragment;
import io.cex.cex.ui.profile.registration.RegistrationWithBundlesActivity;
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity;
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity_MembersInjector;
import io.cex.cex.ui.trade.ValidateUtils;
import io.noties.markwon.Markwon;

import javax.inject.Provider;

// Session-scoped component; the helpers below inject dependencies into
// various activities, fragments and dialogs.
public final class DaggerSessionComponent implements SessionComponent {
  /**
   * The only direct use of the module is the debug flag. It is passed to its static factory at
   * injection time rather than held in a Provider field.
   */
  private final SessionModule sessionModule;

  /**
   * Every injector calls get() on these providers once for each member it sets. A screen therefore
   * shares an object with other screens only when the provider returns the same instance on
   * repeated calls.
   */
  private Provider<IConfigurationProvider> provideConfigurationProvider;

  private Provider<AppAnalytic> provideAnalyticProvider;

  private Provider<CredentialStorage> provideCredentialStorageProvider;

  private Provider<IMarketProvider> provideMarketProvider;

  private Provider<IBalanceProvider> provideBalanceProvider;

  private Provider<SocketCommunicator> provideSocketCommunicatorProvider;

  private Provider<InstrumentsProvider> provideInstrumentsProvider;

  private Provider<Preference<TradePair>> provideTradeTradePairProvider;

  /**
   * Feeds the Markwon member of every deposit activity. The field name is used as spelled.
   */
  private Provider<Markwon> provideMarwonProvider;

  private Provider<ProfileCase> provideProfileCaseProvider;

  private Provider<MagicLinkController> provideMagicLinkControllerProvider;

  private Provider<Preference<Environment>> provideCurrentEnvironmentProvider;

  private Provider<RemoteConfig> provideRemoteConfigProvider;

  private Provider<AppSupport> provideSupportProvider;

  private Provider<DateFormatterUtils> dateFormatterUtilsProvider;

  private Provider<ViewInstantiator> provideViewInstantiatorProvider;

  private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;

  private Provider<ValidateUtils> provideValidateUtilsProvider;

  /**
   * Members declared on the base activity (shared session storage, analytics, socket) are set
   * before the splash activity's own members. Every activity injector here follows that same
   * order.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    SplashActivity_MembersInjector.injectViewInstantiator(instance, provideViewInstantiatorProvider.get());
    SplashActivity_MembersInjector.injectMagicLinkController(instance, provideMagicLinkControllerProvider.get());
    SplashActivity_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    SplashActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    SplashActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // The Preference wrapper itself is injected, not its current value. The screen can read or
    // change the environment later through it.
    SplashActivity_MembersInjector.injectCurrentEnvironment(instance, provideCurrentEnvironmentProvider.get());
    // The debug flag is read from the module on every call. A change in the module therefore shows
    // up in the next injected splash instance, not in ones already injected.
    SplashActivity_MembersInjector.injectIsInDebugMode(instance, SessionModule_ProvideIsInDebugModeFactory.provideIsInDebugMode(sessionModule));
    return instance;
  }

  /**
   * This dialog receives only ProfileCase. None of the base fragment or base activity members are
   * set here.
   */
  private AffiliateProgramBottomSheetDialog injectAffiliateProgramBottomSheetDialog(AffiliateProgramBottomSheetDialog instance) {
    AffiliateProgramBottomSheetDialog_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Besides the base activity members, the only member set here is credential storage.
   */
  private ProvideWpcActivity injectProvideWpcActivity(ProvideWpcActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ProvideWpcActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  private VerifyEmailActivity injectVerifyEmailActivity(VerifyEmailActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    VerifyEmailActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    VerifyEmailActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * The plain and extended withdrawal activities differ. Both get the validator, but only the
   * plain one also receives credential storage and remote config.
   */
  private WithdrawalCryptoActivity injectWithdrawalCryptoActivity(WithdrawalCryptoActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    WithdrawalCryptoActivity_MembersInjector.injectValidator(instance, provideValidateUtilsProvider.get());
    WithdrawalCryptoActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    WithdrawalCryptoActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  /**
   * Only the validator is added on top of the base activity members. Credential storage and remote
   * config stay unset here.
   */
  private ExtendedWithdrawalCryptoActivity injectExtendedWithdrawalCryptoActivity(ExtendedWithdrawalCryptoActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ExtendedWithdrawalCryptoActivity_MembersInjector.injectValidator(instance, provideValidateUtilsProvider.get());
    return instance;
  }

  /**
   * Every fragment injector sets the same seven base fragment members in this fixed order.
   * Class-specific members come only after them. A new base fragment member must be added to each
   * fragment injector.
   */
  private CardManagerFragment injectCardManagerFragment(CardManagerFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  /**
   * Finance report needs market, instrument and trade pair data on top of the base members. It
   * also needs a date formatter.
   */
  private FinanceReportActivity injectFinanceReportActivity(FinanceReportActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    FinanceReportActivity_MembersInjector.injectFormatter(instance, dateFormatterUtilsProvider.get());
    FinanceReportActivity_MembersInjector.injectInstrumentProvider(instance, provideInstrumentsProvider.get());
    FinanceReportActivity_MembersInjector.injectMarketProvider(instance, provideMarketProvider.get());
    // As with the environment, the trade pair Preference object is injected so the screen sees
    // later changes. A one-time snapshot would miss them.
    FinanceReportActivity_MembersInjector.injectTradePairPref(instance, provideTradeTradePairProvider.get());
    return instance;
  }

  /**
   * About and registration screens take only the three base activity members.
   */
  private AboutActivity injectAboutActivity(AboutActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * The two deposit activities and BaseDepositActivity run identical steps through the
   * BaseDepositActivity injector. A member added to the base deposit class must be added in all
   * three methods.
   */
  private DepositCurrencyActivity injectDepositCurrencyActivity(DepositCurrencyActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseDepositActivity_MembersInjector.injectBalanceProvider(instance, provideBalanceProvider.get());
    BaseDepositActivity_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    BaseDepositActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    BaseDepositActivity_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseDepositActivity_MembersInjector.injectMarkwon(instance, provideMarwonProvider.get());
    return instance;
  }

  private DepositCryptoActivity injectDepositCryptoActivity(DepositCryptoActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseDepositActivity_MembersInjector.injectBalanceProvider(instance, provideBalanceProvider.get());
    BaseDepositActivity_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    BaseDepositActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    BaseDepositActivity_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseDepositActivity_MembersInjector.injectMarkwon(instance, provideMarwonProvider.get());
    return instance;
  }

  /**
   * Injects the base deposit class directly with the same members as its two subclasses above.
   */
  private BaseDepositActivity injectBaseDepositActivity(BaseDepositActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseDepositActivity_MembersInjector.injectBalanceProvider(instance, provideBalanceProvider.get());
    BaseDepositActivity_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    BaseDepositActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    BaseDepositActivity_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseDepositActivity_MembersInjector.injectMarkwon(instance, provideMarwonProvider.get());
    return instance;
  }

  /**
   * The builder and validator are set after all base fragment members.
   */
  private ConfirmExtParamsFragment injectConfirmExtParamsFragment(ConfirmExtParamsFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // The builder comes from formBuilder(), which is called again on each injection.
    ConfirmExtParamsFragment_MembersInjector.injectBuilder(instance, formBuilder());
    // A new FormValidator is created on every injection. No validator instance is ever shared
    // between two injected fragments.
    ConfirmExtParamsFragment_MembersInjector.injectValidator(instance, new FormValidator());
    return instance;
  }

  private Create2FAFragment injectCreate2FAFragment(Create2FAFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  private Verify2FAFragment injectVerify2FAFragment(Verify2FAFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  private Verify2FALoginFragment injectVerify2FALoginFragment(Verify2FALoginFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // Among the fragments, only the 2FA login one also receives the magic link controller.
    Verify2FALoginFragment_MembersInjector.injectMagicLinkController(instance, provideMagicLinkControllerProvider.get());
    return instance;
  }

  private CreateWpcFragment injectCreateWpcFragment(CreateWpcFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  /**
   * Same three base activity members as About, with nothing class-specific.
   */
  private RegistrationWithBundlesActivity injectRegistrationWithBundlesActivity(RegistrationWithBundlesActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  private PresetFragment injectPresetFragment(PresetFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // The debug preset fragment gets the same environment Preference type that the splash activity
    // receives.
    PresetFragment_MembersInjector.injectCurrentEnvironment(instance, provideCurrentEnvironmentProvider.get());
    return instance;
  }

  /**
   * The 2FA activity takes both ProfileCase and the magic link controller on top of the base
   * activity members.
   */
  private Verify2FAActivity injectVerify2FAActivity(Verify2FAActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    Verify2FAActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    Verify2FAActivity_MembersInjector.injectMagicLinkController(instance, provideMagicLinkControllerProvider.get());
    return instance;
  }

  /**
   * API login adds only ProfileCase to the base activity members.
   */
  private ApiLoginActivity injectApiLoginActivity(ApiLoginActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ApiLoginActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }
}
