package io.cex.cex.di.components;

import android.content.Context;
import android.view.LayoutInflater;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

import io.cex.cex.MainActivity;
import io.cex.cex.SplashActivity;
import io.cex.cex.VerificationBridge;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.App;
import io.cex.cex.app.AppState;
import io.cex.cex.app.App_MembersInjector;
import io.cex.cex.app.BaseActivity;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.di.modules.AlertModule;
import io.cex.cex.di.modules.ConvertModule;
import io.cex.cex.di.modules.MarketModule;
import io.cex.cex.di.modules.SessionModule;
import io.cex.cex.di.modules.SessionModule_ProvideFormBuilderFactory;
import io.cex.cex.di.modules.SessionModule_ProvideIsInDebugModeFactory;
import io.cex.cex.di.modules.TradeModule;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.receivers.MultipleCampaignTrackingReceiver;
import io.cex.cex.receivers.MultipleCampaignTrackingReceiver_MembersInjector;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.AffiliateProgramBottomSheetDialog;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.DiscoBallFragment;
import io.cex.cex.ui.ReferralActivity;
import io.cex.cex.ui.ToolbarActivity;
import io.cex.cex.ui.about.AboutActivity;
import io.cex.cex.ui.about.SupportFragment;
import io.cex.cex.ui.bundles.BundleBuyFailActivity;
import io.cex.cex.ui.bundles.BundleSellFailActivity;
import io.cex.cex.ui.bundles.BuySellBundleFragment;
import io.cex.cex.ui.card.manager.CardManagerFragment;
import io.cex.cex.ui.card.manager.CardManagerTabActivity;
import io.cex.cex.ui.card.manager.FormBuilder;
import io.cex.cex.ui.charts.ChartFragment;
import io.cex.cex.ui.debug.PresetFragment;
import io.cex.cex.ui.finance.FinanceReportActivity;
import io.cex.cex.ui.gdpr.MarketingAcceptFragment;
import io.cex.cex.ui.gdpr.TOSAcceptFragment;
import io.cex.cex.ui.io.ConfirmExtParamsFragment;
import io.cex.cex.ui.io.CurrencyListActivity;
import io.cex.cex.ui.io.IOCardActivity;
import io.cex.cex.ui.io.IncreaseLimitActivity;
import io.cex.cex.ui.io.LimitBottomSheetDialog;
import io.cex.cex.ui.io.deposit.BaseDepositActivity;
import io.cex.cex.ui.io.deposit.DepositCryptoActivity;
import io.cex.cex.ui.io.deposit.DepositCurrencyActivity;
import io.cex.cex.ui.io.deposit.DepositFIATActivity;
import io.cex.cex.ui.io.deposit.DepositFailedActivity;
import io.cex.cex.ui.io.deposit.DepositSuccessActivity;
import io.cex.cex.ui.io.withdrawal.BaseWithdrawalOkActivity;
import io.cex.cex.ui.io.withdrawal.EditAddressBottomSheetDialog;
import io.cex.cex.ui.io.withdrawal.ExtendedWithdrawalCryptoActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalFailedActivity;
import io.cex.cex.ui.io.withdrawal.wpc.AskWpcFragment;
import io.cex.cex.ui.io.withdrawal.wpc.CreateWpcFragment;
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity;
import io.cex.cex.ui.io.withdrawal.wpc.Verify2FAFragment;
import io.cex.cex.ui.io.withdrawal.wpc.WpcCreatedFragment;
import io.cex.cex.ui.market.own.favorites.FavoritesActivity;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.ProfileFragment;
import io.cex.cex.ui.profile.login.ApiLoginActivity;
import io.cex.cex.ui.profile.login.LoginFragment;
import io.cex.cex.ui.profile.login.MainLoginFragment;
import io.cex.cex.ui.profile.login.ProfileLoginFragment;
import io.cex.cex.ui.profile.login.ProfilesLoginFragment;
import io.cex.cex.ui.profile.login.Verify2FAActivity;
import io.cex.cex.ui.profile.login.Verify2FALoginFragment;
import io.cex.cex.ui.profile.login.passcode.BasePassCodeFragment;
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity;
import io.cex.cex.ui.profile.login.qr.QrAuthActivity;
import io.cex.cex.ui.profile.registration.BaseRegistrationFragment;
import io.cex.cex.ui.profile.registration.Create2FAFragment;
import io.cex.cex.ui.profile.registration.RegistrationWithBundlesActivity;
import io.cex.cex.ui.profile.verification.email.BaseVerifyEmailFragment;
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity;
import io.cex.cex.ui.profile.verification.email.VerifyEmailCodeFragment;
import io.cex.cex.ui.profile.verification.phone.ChangePhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.EndPhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.ExitVerificationDialog;
import io.cex.cex.ui.profile.verification.phone.PhoneVerificationActivity;
import io.cex.cex.ui.profile.verification.phone.StartPhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.SubmitCodeVerificationFragment;
import io.cex.cex.ui.rate.RateDialog;
import io.cex.cex.ui.verification.ForcedIdentityActivity;
import io.cex.cex.ui.verification.VerificationTermsActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingNotRestrictedActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingOldUnverifiedUsersActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingRestrictedActivity;
import io.cex.cex.ui.views.LegalInfoView;
import io.cex.cex.ui.views.SupportTextView;
import io.cex.cex.ui.views.SupportTextView_MembersInjector;
import io.cex.cex.ui.views.TermsChecker;

import java.security.SecureRandom;

import javax.inject.Provider;

public final class DaggerSessionComponent implements SessionComponent {
    /**
     * Provider fields backing the accessors and injectors below. Each accessor calls get() on
     * every use, so whether repeated calls share one instance depends on how each provider was
     * built, not on this class.
     */
    private Provider<BalanceDeserializer> balanceDeserializerProvider;
    private Provider<DateFormatterUtils> dateFormatterUtilsProvider;
    private Provider<MyFeeDeserializer> myFeeDeserializerProvider;
    private Provider<AppAnalytic> provideAnalyticProvider;
    private Provider<AppState> provideAppStateProvider;
    private Provider<IConfigurationProvider> provideConfigurationProvider;
    private Provider<Context> provideContextProvider;
    private Provider<CredentialStorage> provideCredentialStorageProvider;
    private Provider<Preference<Environment>> provideCurrentEnvironmentProvider;
    private Provider<Gson> provideGsonProvider;
    private Provider<LayoutInflater> provideLayoutInflaterProvider;
    private Provider<ProfileCase> provideProfileCaseProvider;
    private Provider<RemoteConfig> provideRemoteConfigProvider;
    private Provider<RxNetworkManager> provideRxNetworkManagerProvider;
    private Provider<SecureRandom> provideSecureRandomProvider;
    private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;
    private Provider<SocketCommunicator> provideSocketCommunicatorProvider;
    private Provider<AppSupport> provideSupportProvider;
    private Provider<Preference<String>> provideUTMsProvider;

    /**
     * Self-reference handed to every subcomponent and builder below, so child components read
     * their parent bindings through this same instance and share its providers rather than
     * building their own.
     */
    private final DaggerSessionComponent sessionComponent = this;

    private final SessionModule sessionModule;

    /**
     * Returns a new builder on every call, tied to this session, so separate bundle components can
     * be built from one session without sharing builder state.
     */
    @Override
    public BundleComponent.Builder bundleComponent() {
        return new BundleComponentBuilder(sessionComponent);
    }

    /**
     * App is injected through the same component that then serves every screen, so App members and
     * screen members come from the same providers.
     */
    @Override
    public void inject(App app) {
        injectApp(app);
    }

    /**
     * The Context handed out here is the same one used to build FormBuilder in formBuilder().
     */
    @Override
    public Context context() {
        return provideContextProvider.get();
    }

    @Override
    public SharedSessionDataStorage sharedSessionDataStorage() {
        return provideSharedSessionDataStorageProvider.get();
    }

    @Override
    public RxNetworkManager provideRxNetworkManager() {
        return provideRxNetworkManagerProvider.get();
    }

    @Override
    public Gson provideGson() {
        return provideGsonProvider.get();
    }

    @Override
    public LayoutInflater inflater() {
        return provideLayoutInflaterProvider.get();
    }

    @Override
    public DateFormatterUtils dateFormatterUtils() {
        return dateFormatterUtilsProvider.get();
    }

    @Override
    public AppAnalytic analytic() {
        return provideAnalyticProvider.get();
    }

    @Override
    public AppSupport support() {
        return provideSupportProvider.get();
    }

    /**
     * The accessor name differs from the type, RemoteConfig; look it up by the type when tracing
     * uses.
     */
    @Override
    public RemoteConfig ab() {
        return provideRemoteConfigProvider.get();
    }

    /**
     * SecureRandom comes through the provider on each call. Callers that need one shared generator
     * should hold on to the returned instance and not rely on the accessor.
     */
    @Override
    public SecureRandom random() {
        return provideSecureRandomProvider.get();
    }

    @Override
    public CredentialStorage provideCredentialStorage() {
        return provideCredentialStorageProvider.get();
    }

    @Override
    public ProfileCase profileCase() {
        return provideProfileCaseProvider.get();
    }

    /**
     * AppState is also injected into App in injectApp. Both paths read the same provider, so they
     * agree only as far as that provider returns a shared instance.
     */
    @Override
    public AppState appState() {
        return provideAppStateProvider.get();
    }

    @Override
    public SocketCommunicator socketCommunicator() {
        return provideSocketCommunicatorProvider.get();
    }

    /**
     * Unlike the other accessors, this one has no provider field. It calls the module's factory
     * method on every call, fetching Context and DateFormatterUtils at that moment, so each caller
     * gets a result from a fresh module call.
     */
    @Override
    public FormBuilder formBuilder() {
        return SessionModule_ProvideFormBuilderFactory.provideFormBuilder(sessionModule, provideContextProvider.get(), dateFormatterUtilsProvider.get());
    }

    @Override
    public IConfigurationProvider configurationProvider() {
        return provideConfigurationProvider.get();
    }

    /**
     * Only the UTM preference is set on the receiver; no other session bindings reach it.
     */
    @Override
    public void inject(MultipleCampaignTrackingReceiver adapter) {
        injectMultipleCampaignTrackingReceiver(adapter);
    }

    /**
     * A view, not an activity or fragment, so the caller must invoke this itself after the view is
     * created; nothing here ties it to a lifecycle.
     */
    @Override
    public void inject(SupportTextView view) {
        injectSupportTextView(view);
    }

    @Override
    public void inject(ChartFragment adapter) {
        injectChartFragment(adapter);
    }

    /**
     * Also a view; the caller is responsible for injecting it before its members are used.
     */
    @Override
    public void inject(final LegalInfoView app) {
        injectLegalInfoView(app);
    }

    @Override
    public void inject(final CardManagerTabActivity fragment) {
        injectCardManagerTabActivity(fragment);
    }

    @Override
    public void inject(final MainActivity activity) {
        injectMainActivity(activity);
    }

    /**
     * Java picks the inject overload from the static type at the call site, not the runtime class.
     * A MainActivity held in a BaseActivity variable lands here and gets only the BaseActivity
     * members, never those added by the subclass. Callers must pass the most specific type they
     * have.
     */
    @Override
    public void inject(final BaseActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void inject(final IncreaseLimitActivity activity) {
        injectIncreaseLimitActivity(activity);
    }

    @Override
    public void inject(final UnlockTradingOldUnverifiedUsersActivity activity) {
        injectUnlockTradingOldUnverifiedUsersActivity(activity);
    }

    @Override
    public void inject(final UnlockTradingRestrictedActivity activity) {
        injectUnlockTradingRestrictedActivity(activity);
    }

    @Override
    public void inject(final UnlockTradingNotRestrictedActivity activity) {
        injectUnlockTradingNotRestrictedActivity(activity);
    }

    @Override
    public void inject(final BundleBuyFailActivity activity) {
        injectBundleBuyFailActivity(activity);
    }

    @Override
    public void inject(final BundleSellFailActivity activity) {
        injectBundleSellFailActivity(activity);
    }

    @Override
    public void inject(final WithdrawalFailedActivity activity) {
        injectWithdrawalFailedActivity(activity);
    }

    /**
     * Withdrawal success screens typed as this base class share one set of injected members.
     */
    @Override
    public void inject(final BaseWithdrawalOkActivity activity) {
        injectBaseWithdrawalOkActivity(activity);
    }

    @Override
    public void inject(final DepositSuccessActivity activity) {
        injectDepositSuccessActivity(activity);
    }

    @Override
    public void inject(final VerificationTermsActivity activity) {
        injectVerificationTermsActivity(activity);
    }

    @Override
    public void inject(final ReferralActivity activity) {
        injectReferralActivity(activity);
    }

    @Override
    public void inject(final ForcedIdentityActivity activity) {
        injectForcedIdentityActivity(activity);
    }

    @Override
    public void inject(final IOCardActivity activity) {
        injectIOCardActivity(activity);
    }

    @Override
    public void inject(final CurrencyListActivity activity) {
        injectCurrencyListActivity(activity);
    }

    @Override
    public void inject(final DepositFailedActivity activity) {
        injectDepositFailedActivity(activity);
    }

    @Override
    public void inject(final VerificationBridge activity) {
        injectVerificationBridge(activity);
    }

    @Override
    public void inject(final ToolbarActivity activity) {
        injectToolbarActivity(activity);
    }

    @Override
    public void inject(final FavoritesActivity activity) {
        injectFavoritesActivity(activity);
    }

    @Override
    public void inject(final PhoneVerificationActivity activity) {
        injectPhoneVerificationActivity(activity);
    }

    @Override
    public void inject(final RateDialog fragment) {
        injectRateDialog(fragment);
    }

    @Override
    public void inject(final SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public void inject(final AffiliateProgramBottomSheetDialog activity) {
        injectAffiliateProgramBottomSheetDialog(activity);
    }

    @Override
    public void inject(final ProvideWpcActivity activity) {
        injectProvideWpcActivity(activity);
    }

    @Override
    public void inject(final VerifyEmailActivity activity) {
        injectVerifyEmailActivity(activity);
    }

    @Override
    public void inject(final WithdrawalCryptoActivity activity) {
        injectWithdrawalCryptoActivity(activity);
    }

    @Override
    public void inject(final ExtendedWithdrawalCryptoActivity activity) {
        injectExtendedWithdrawalCryptoActivity(activity);
    }

    /**
     * Overload chosen by static type, as with BaseActivity: a CardManagerFragment must be passed
     * as that type to get its members.
     */
    @Override
    public void inject(final CardManagerFragment cardManagerFragment) {
        injectCardManagerFragment(cardManagerFragment);
    }

    @Override
    public void inject(final FinanceReportActivity financeReportActivity) {
        injectFinanceReportActivity(financeReportActivity);
    }

    @Override
    public void inject(final AboutActivity activity) {
        injectAboutActivity(activity);
    }

    @Override
    public void inject(final DepositCurrencyActivity fragment) {
        injectDepositCurrencyActivity(fragment);
    }

    @Override
    public void inject(final DepositCryptoActivity fragment) {
        injectDepositCryptoActivity(fragment);
    }

    /**
     * Deposit activities typed as BaseDepositActivity get only the base members;
     * DepositCryptoActivity and DepositCurrencyActivity each have their own overload above.
     */
    @Override
    public void inject(final BaseDepositActivity fragment) {
        injectBaseDepositActivity(fragment);
    }

    @Override
    public void inject(final ConfirmExtParamsFragment fragment) {
        injectConfirmExtParamsFragment(fragment);
    }

    @Override
    public void inject(final Create2FAFragment create2FAFragment) {
        injectCreate2FAFragment(create2FAFragment);
    }

    @Override
    public void inject(final Verify2FAFragment phoneFragment) {
        injectVerify2FAFragment(phoneFragment);
    }

    @Override
    public void inject(final Verify2FALoginFragment phoneFragment) {
        injectVerify2FALoginFragment(phoneFragment);
    }

    @Override
    public void inject(final CreateWpcFragment fragment) {
        injectCreateWpcFragment(fragment);
    }

    @Override
    public void inject(final RegistrationWithBundlesActivity activity) {
        injectRegistrationWithBundlesActivity(activity);
    }

    @Override
    public void inject(final PresetFragment fragment) {
        injectPresetFragment(fragment);
    }

    @Override
    public void inject(final Verify2FAActivity activity) {
        injectVerify2FAActivity(activity);
    }

    @Override
    public void inject(final ApiLoginActivity activity) {
        injectApiLoginActivity(activity);
    }

    @Override
    public void inject(final EditAddressBottomSheetDialog dialog) {
        injectEditAddressBottomSheetDialog(dialog);
    }

    @Override
    public void inject(final QrAuthActivity activity) {
        injectQrAuthActivity(activity);
    }

    @Override
    public void inject(final PassCodeActivity activity) {
        injectPassCodeActivity(activity);
    }

    @Override
    public void inject(final MainLoginFragment fragment) {
        injectMainLoginFragment(fragment);
    }

    @Override
    public void inject(final LoginFragment fragment) {
        injectLoginFragment(fragment);
    }

    @Override
    public void inject(final ProfilesLoginFragment fragment) {
        injectProfilesLoginFragment(fragment);
    }

    @Override
    public void inject(final BaseVerifyEmailFragment fragment) {
        injectBaseVerifyEmailFragment(fragment);
    }

    @Override
    public void inject(final VerifyEmailCodeFragment fragment) {
        injectVerifyEmailCodeFragment(fragment);
    }

    /**
     * Registration fragments typed as this base get only base members, unlike Create2FAFragment,
     * which has its own overload.
     */
    @Override
    public void inject(final BaseRegistrationFragment fragment) {
        injectBaseRegistrationFragment(fragment);
    }

    @Override
    public void inject(final MarketingAcceptFragment marketingAcceptFragment) {
        injectMarketingAcceptFragment(marketingAcceptFragment);
    }

    @Override
    public void inject(final TOSAcceptFragment tosAcceptFragment) {
        injectTOSAcceptFragment(tosAcceptFragment);
    }

    @Override
    public void inject(final DepositFIATActivity depositFIATFragment) {
        injectDepositFIATActivity(depositFIATFragment);
    }

    @Override
    public void inject(final WithdrawalFIATActivity withdrawalFIATFragment) {
        injectWithdrawalFIATActivity(withdrawalFIATFragment);
    }

    @Override
    public void inject(final AskWpcFragment askWpcFragment) {
        injectAskWpcFragment(askWpcFragment);
    }

    @Override
    public void inject(final DiscoBallFragment discoBallFragment) {
        injectDiscoBallFragment(discoBallFragment);
    }

    @Override
    public void inject(final ProfileLoginFragment profileLoginFragment) {
        injectProfileLoginFragment(profileLoginFragment);
    }

    @Override
    public void inject(final SupportFragment supportFragment) {
        injectSupportFragment(supportFragment);
    }

    @Override
    public void inject(final WpcCreatedFragment wpcCreatedFragment) {
        injectWpcCreatedFragment(wpcCreatedFragment);
    }

    @Override
    public void inject(final BuySellBundleFragment baseFragment) {
        injectBuySellBundleFragment(baseFragment);
    }

    /**
     * Same overload rule as for BaseActivity: any fragment typed as BaseFragment gets only the
     * BaseFragment members, even if its class has its own inject overload.
     */
    @Override
    public void inject(final BaseFragment baseFragment) {
        injectBaseFragment(baseFragment);
    }

    /**
     * Passcode fragments typed as this base get only its members; PassCodeActivity is injected
     * separately.
     */
    @Override
    public void inject(final BasePassCodeFragment baseFragment) {
        injectBasePassCodeFragment(baseFragment);
    }

    @Override
    public void inject(final ProfileFragment baseFragment) {
        injectProfileFragment(baseFragment);
    }

    @Override
    public void inject(final StartPhoneVerificationFragment fragment) {
        injectStartPhoneVerificationFragment(fragment);
    }

    @Override
    public void inject(final EndPhoneVerificationFragment fragment) {
        injectEndPhoneVerificationFragment(fragment);
    }

    @Override
    public void inject(final ChangePhoneVerificationFragment fragment) {
        injectChangePhoneVerificationFragment(fragment);
    }

    @Override
    public void inject(final SubmitCodeVerificationFragment fragment) {
        injectSubmitCodeVerificationFragment(fragment);
    }

    @Override
    public void inject(final ExitVerificationDialog exitVerificationDialog) {
        injectExitVerificationDialog(exitVerificationDialog);
    }

    @Override
    public void inject(final LimitBottomSheetDialog limitBottomSheetDialog) {
        injectLimitBottomSheetDialog(limitBottomSheetDialog);
    }

    /**
     * Views injected here follow the same rule as SupportTextView: injection happens only when the
     * caller asks for it.
     */
    @Override
    public void inject(final TermsChecker view) {
        injectTermsChecker(view);
    }

    /**
     * Dagger's checkNotNull throws NullPointerException on a null module before any subcomponent
     * exists, so a null never reaches MarketComponentImpl. Each call builds a new subcomponent
     * with the given module; none are cached.
     */
    @Override
    public MarketComponent marketComponent(MarketModule marketModule) {
        Preconditions.checkNotNull(marketModule);
        return new MarketComponentImpl(sessionComponent, marketModule);
    }

    /**
     * Same contract as marketComponent: a null module throws at once, and every call returns a new
     * TradeComponentImpl bound to this session.
     */
    @Override
    public TradeComponent tradeComponent(TradeModule tradeModule) {
        Preconditions.checkNotNull(tradeModule);
        return new TradeComponentImpl(sessionComponent, tradeModule);
    }

    /**
     * Same contract as marketComponent: a null module throws at once, and each call yields a new
     * AlertComponentImpl sharing this session's bindings.
     */
    @Override
    public AlertComponent alertComponent(AlertModule module) {
        Preconditions.checkNotNull(module);
        return new AlertComponentImpl(sessionComponent, module);
    }

    /**
     * Same contract as marketComponent: a null module throws at once, and each call yields a new
     * ConvertComponentImpl sharing this session's bindings.
     */
    @Override
    public ConvertComponent convertComponent(ConvertModule convertModule) {
        Preconditions.checkNotNull(convertModule);
        return new ConvertComponentImpl(sessionComponent, convertModule);
    }

    /**
     * Sets each App member in the order listed, resolving each provider at injection time. A
     * provider that fails or throws stops the sequence, leaving the members after it unset. The
     * instance is returned only so the call can be chained.
     */
    private App injectApp(App instance) {
        App_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
        App_MembersInjector.injectBalanceDeserializer(instance, balanceDeserializerProvider.get());
        App_MembersInjector.injectMyFeeDeserializer(instance, myFeeDeserializerProvider.get());
        App_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        App_MembersInjector.injectNetworkManager(instance, provideRxNetworkManagerProvider.get());
        App_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        App_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        App_MembersInjector.injectSupport(instance, provideSupportProvider.get());
        // The debug flag is read from the module directly instead of through a provider. It is a
        // fresh module call each time App is injected.
        App_MembersInjector.injectIsInDebugMode(instance,
                SessionModule_ProvideIsInDebugModeFactory.provideIsInDebugMode(sessionModule));
        App_MembersInjector.injectCurrentEnvironment(instance, provideCurrentEnvironmentProvider.get());
        App_MembersInjector.injectAppState(instance, provideAppStateProvider.get());
        return instance;
    }

    /**
     * The receiver gets the UTM preference from the provider at injection time, so each received
     * broadcast injected separately asks the provider again.
     */
    private MultipleCampaignTrackingReceiver injectMultipleCampaignTrackingReceiver(MultipleCampaignTrackingReceiver instance) {
        MultipleCampaignTrackingReceiver_MembersInjector.injectUtmPreferences(instance, provideUTMsProvider.get());
        return instance;
    }

    /**
     * Profile case and support are both resolved at injection time. A SupportTextView injected
     * before they can be supplied would throw here, not later during use.
     */
    private SupportTextView injectSupportTextView(SupportTextView instance) {
        SupportTextView_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        SupportTextView_MembersInjector.injectSupport(instance, provideSupportProvider.get());
        return instance;
    }

}
