package io.cex.cex.di.components;

import com.google.gson.Gson;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.DiscoBallFragment;
import io.cex.cex.ui.about.SupportFragment;
import io.cex.cex.ui.bundles.BundleRepository;
import io.cex.cex.ui.bundles.BuySellBundleFragment;
import io.cex.cex.ui.bundles.BuySellBundleFragment_MembersInjector;
import io.cex.cex.ui.gdpr.MarketingAcceptFragment;
import io.cex.cex.ui.gdpr.MarketingAcceptFragment_MembersInjector;
import io.cex.cex.ui.gdpr.TOSAcceptFragment;
import io.cex.cex.ui.gdpr.TOSAcceptFragment_MembersInjector;
import io.cex.cex.ui.io.deposit.DepositFIATActivity;
import io.cex.cex.ui.io.deposit.DepositFIATActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.EditAddressBottomSheetDialog;
import io.cex.cex.ui.io.withdrawal.EditAddressBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.wpc.AskWpcFragment;
import io.cex.cex.ui.io.withdrawal.wpc.WpcCreatedFragment;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.ProfileFragment;
import io.cex.cex.ui.profile.login.LoginFragment;
import io.cex.cex.ui.profile.login.MainLoginFragment;
import io.cex.cex.ui.profile.login.MainLoginFragment_MembersInjector;
import io.cex.cex.ui.profile.login.ProfileLoginFragment;
import io.cex.cex.ui.profile.login.ProfilesLoginFragment;
import io.cex.cex.ui.profile.login.ProfilesLoginFragment_MembersInjector;
import io.cex.cex.ui.profile.login.passcode.BasePassCodeFragment;
import io.cex.cex.ui.profile.login.passcode.BasePassCodeFragment_MembersInjector;
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity;
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity_MembersInjector;
import io.cex.cex.ui.profile.login.qr.QrAuthActivity;
import io.cex.cex.ui.profile.login.qr.QrAuthActivity_MembersInjector;
import io.cex.cex.ui.profile.registration.BaseRegistrationFragment;
import io.cex.cex.ui.profile.verification.email.BaseVerifyEmailFragment;
import io.cex.cex.ui.profile.verification.email.VerifyEmailCodeFragment;
import io.cex.cex.ui.trade.ValidateUtils;
import io.noties.markwon.Markwon;

import javax.inject.Provider;

/**
 * Implements SessionComponent by holding one Provider per dependency and filling fields of objects
 * that already exist. None of the inject methods creates an instance; each writes into the one it
 * is given and returns that same reference.
 */
public final class DaggerSessionComponent implements SessionComponent {
  /**
   * Every inject method calls get() once per field. Whether two fields, or two screens, receive
   * the same object depends on how each Provider is bound, not on this class.
   */
  private Provider<AppAnalytic> provideAnalyticProvider;

  private Provider<ProfileCase> provideProfileCaseProvider;

  private Provider<IConfigurationProvider> provideConfigurationProvider;

  private Provider<RemoteConfig> provideRemoteConfigProvider;

  private Provider<Markwon> provideMarwonProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<SocketCommunicator> provideSocketCommunicatorProvider;

  private Provider<MagicLinkController> provideMagicLinkControllerProvider;

  private Provider<AppSupport> provideSupportProvider;

  private Provider<BundleRepository> provideBundleRepositoryProvider;

  private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;

  private Provider<ValidateUtils> provideValidateUtilsProvider;

  private Provider<InstrumentsProvider> provideInstrumentsProvider;

  private Provider<CredentialStorage> provideCredentialStorageProvider;

  private Provider<IBalanceProvider> provideBalanceProvider;

  /**
   * Sets only the instruments and configuration providers. No base-class injector runs for this
   * dialog, so any base-class fields it has stay as they were.
   */
  private EditAddressBottomSheetDialog injectEditAddressBottomSheetDialog(
      EditAddressBottomSheetDialog instance) {
    EditAddressBottomSheetDialog_MembersInjector.injectInstrumentsProvider(instance, provideInstrumentsProvider.get());
    EditAddressBottomSheetDialog_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    return instance;
  }

  /**
   * The three BaseActivity fields are written first, then the fields declared on QrAuthActivity. A
   * field added to BaseActivity must be added to every activity method here, not just one.
   */
  private QrAuthActivity injectQrAuthActivity(QrAuthActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    QrAuthActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    QrAuthActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Same three BaseActivity fields as the other activities, plus ProfileCase from the
   * PassCodeActivity injector.
   */
  private PassCodeActivity injectPassCodeActivity(PassCodeActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    PassCodeActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * The BaseFragment block sets seven fields and is repeated verbatim in every fragment method
   * below. Adding a BaseFragment dependency means updating each copy, injectBaseFragment included.
   */
  private MainLoginFragment injectMainLoginFragment(MainLoginFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // ProfileCase is written a second time, into the field MainLoginFragment declares itself. This
    // is a separate get() call, so both fields hold one object only if the provider returns the
    // same instance each time.
    MainLoginFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Only the BaseFragment fields are filled. A field declared on LoginFragment itself would stay
   * unset until its injector call is added here.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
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
   * The BaseFragment block is followed by a second ProfileCase write from ProfilesLoginFragment's
   * own injector, as in injectMainLoginFragment.
   */
  private ProfilesLoginFragment injectProfilesLoginFragment(ProfilesLoginFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    ProfilesLoginFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Only the BaseFragment fields are filled. This is the entry point used when the object is typed
   * as BaseVerifyEmailFragment.
   */
  private BaseVerifyEmailFragment injectBaseVerifyEmailFragment(BaseVerifyEmailFragment instance) {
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
   * Fills the same BaseFragment fields as injectBaseVerifyEmailFragment, without relying on that
   * method.
   */
  private VerifyEmailCodeFragment injectVerifyEmailCodeFragment(VerifyEmailCodeFragment instance) {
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
   * Only the BaseFragment fields are filled for the registration base type.
   */
  private BaseRegistrationFragment injectBaseRegistrationFragment(
      BaseRegistrationFragment instance) {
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
   * Only ProfileCase is written. None of the BaseFragment fields are set here, so this fragment
   * cannot expect the socket, analytics or storage fields to be filled by this method.
   */
  private MarketingAcceptFragment injectMarketingAcceptFragment(MarketingAcceptFragment instance) {
    MarketingAcceptFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Like injectMarketingAcceptFragment, this writes ProfileCase alone.
   */
  private TOSAcceptFragment injectTOSAcceptFragment(TOSAcceptFragment instance) {
    TOSAcceptFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * The BaseActivity fields come first, then three fields declared on DepositFIATActivity.
   */
  private DepositFIATActivity injectDepositFIATActivity(DepositFIATActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    // The field the injector names formatter receives the ValidateUtils binding.
    DepositFIATActivity_MembersInjector.injectFormatter(instance, provideValidateUtilsProvider.get());
    // This value comes from googlePayController() on this class rather than from a Provider field,
    // so it is obtained on every injection through that method.
    DepositFIATActivity_MembersInjector.injectGooglePayController(instance, googlePayController());
    DepositFIATActivity_MembersInjector.injectInstrumentsProvider(instance, provideInstrumentsProvider.get());
    return instance;
  }

  /**
   * The BaseActivity fields are followed by formatter, Markwon and RemoteConfig for the withdrawal
   * screen.
   */
  private WithdrawalFIATActivity injectWithdrawalFIATActivity(WithdrawalFIATActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    // As in the deposit screen, formatter is filled from the ValidateUtils provider.
    WithdrawalFIATActivity_MembersInjector.injectFormatter(instance, provideValidateUtilsProvider.get());
    // Markwon comes from provideMarwonProvider, the only field here that supplies it.
    WithdrawalFIATActivity_MembersInjector.injectMarkwon(instance, provideMarwonProvider.get());
    WithdrawalFIATActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  /**
   * Only the BaseFragment fields are filled.
   */
  private AskWpcFragment injectAskWpcFragment(AskWpcFragment instance) {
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
   * Only the BaseFragment fields are filled.
   */
  private DiscoBallFragment injectDiscoBallFragment(DiscoBallFragment instance) {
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
   * Only the BaseFragment fields are filled.
   */
  private ProfileLoginFragment injectProfileLoginFragment(ProfileLoginFragment instance) {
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
   * Only the BaseFragment fields are filled. AppSupport reaches this fragment through the shared
   * BaseFragment support field.
   */
  private SupportFragment injectSupportFragment(SupportFragment instance) {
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
   * Only the BaseFragment fields are filled.
   */
  private WpcCreatedFragment injectWpcCreatedFragment(WpcCreatedFragment instance) {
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
   * The BaseFragment block runs before the two fields declared on BuySellBundleFragment.
   */
  private BuySellBundleFragment injectBuySellBundleFragment(BuySellBundleFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // The balance and bundle repository are set last. Code that runs during the base injection
    // therefore cannot see them yet.
    BuySellBundleFragment_MembersInjector.injectBalanceProvider(instance, provideBalanceProvider.get());
    BuySellBundleFragment_MembersInjector.injectBundleRepository(instance, provideBundleRepositoryProvider.get());
    return instance;
  }

  /**
   * Fills exactly the seven BaseFragment fields. Any subclass that reaches this method as a
   * BaseFragment gets none of its own extra fields.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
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
   * Adds MagicLinkController after the BaseFragment block.
   */
  private BasePassCodeFragment injectBasePassCodeFragment(BasePassCodeFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // Because this sits in the BasePassCodeFragment method, a subclass injected through it
    // receives the controller only if no other method handles that subclass type.
    BasePassCodeFragment_MembersInjector.injectMagicLinkController(instance, provideMagicLinkControllerProvider.get());
    return instance;
  }

  /**
   * Only the BaseFragment fields are filled.
   */
  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }
}
