/*
 * Declares the application-wide Dagger component, whose modules supply networking, resources, data
 * providers, Realm, preferences, charts and debug bindings. The inject methods fill the injected
 * fields of the given screen, view or helper. The provision methods hand single objects to callers
 * and to components that depend on this one, such as the card and onboarding components. The
 * methods taking a module or returning a builder create child components that reuse every binding
 * here. Singleton-scoped bindings exist once per instance of this component.
 */
package io.cex.cex.di.components;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.gson.Gson;

import dagger.Component;

import io.cex.cex.MainActivity;
import io.cex.cex.SplashActivity;
import io.cex.cex.VerificationBridge;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.App;
import io.cex.cex.app.AppState;
import io.cex.cex.app.BaseActivity;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.di.modules.AlertModule;
import io.cex.cex.di.modules.ChartModule;
import io.cex.cex.di.modules.ConvertModule;
import io.cex.cex.di.modules.DataProvidersModule;
import io.cex.cex.di.modules.DebugModule;
import io.cex.cex.di.modules.MarketModule;
import io.cex.cex.di.modules.NetworkModule;
import io.cex.cex.di.modules.RealmModule;
import io.cex.cex.di.modules.ResourcesModule;
import io.cex.cex.di.modules.SessionModule;
import io.cex.cex.di.modules.TradeModule;
import io.cex.cex.fcm.MessagingService;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.PreferenceModule;
import io.cex.cex.receivers.MultipleCampaignTrackingReceiver;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.AffiliateProgramBottomSheetDialog;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.DiscoBallFragment;
import io.cex.cex.ui.ReferralActivity;
import io.cex.cex.ui.TabsPagerAdapter;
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
import io.cex.cex.ui.dialogs.NotificationDialogFragment;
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
import io.cex.cex.ui.trade.trade.validators.Validators;
import io.cex.cex.ui.trade.views.TradeView;
import io.cex.cex.ui.verification.ForcedIdentityActivity;
import io.cex.cex.ui.verification.VerificationTermsActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingNotRestrictedActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingOldUnverifiedUsersActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingRestrictedActivity;
import io.cex.cex.ui.views.LegalInfoView;
import io.cex.cex.ui.views.SupportTextView;
import io.cex.cex.ui.views.TermsChecker;

import java.security.SecureRandom;

import javax.inject.Singleton;

/**
 * Each chain of {@link android.app.Activity} share the same component.
 * Objects created on this component live until application will be killed
 *
 * @see io.cex.cex.app.App
 * @see SessionModule
 * @see DataProvidersModule
 */
@Singleton
@Component(
        modules = {
                SessionModule.class,
                NetworkModule.class,
                ResourcesModule.class,
                DataProvidersModule.class,
                RealmModule.class,
                PreferenceModule.class,
                ChartModule.class, // TODO remove this ?
                DebugModule.class
        }
)
public interface SessionComponent {

    // region ACTIVITY

    void inject(MainActivity target);

    // Splash and main activities each have their own overload, so fields declared in those classes
    // are filled when the call uses their exact type.
    void inject(SplashActivity target);

    void inject(VerificationBridge target);

    // The application object is itself a target; its injected fields stay unset until it is passed
    // here.
    void inject(App target);

    // Java picks the overload from the static type, so a call made with a BaseActivity reference
    // fills only the fields declared in BaseActivity and its supertypes, not those added by a
    // subclass.
    void inject(BaseActivity target);

    // endregion

    // region FCM

    void inject(MessagingService target);

    // endregion

    // region API

    void inject(CurrentCandleDeserializer deserializer);

    // Members injection works on any existing object, including these JSON deserializers; their
    // fields stay unset until this is called for the instance.
    void inject(MyFeeDeserializer deserializer);

    // endregion

    // region RECEIVERS

    void inject(MultipleCampaignTrackingReceiver target);

    // endregion

    // region UI

    void inject(AffiliateProgramBottomSheetDialog target);

    // The same overload rule applies here: a call made with a BaseFragment reference leaves
    // subclass-declared fields unset.
    void inject(BaseFragment target);

    void inject(DiscoBallFragment target);

    void inject(ReferralActivity target);

    void inject(TabsPagerAdapter target);

    void inject(ToolbarActivity target);

    // region ABOUT

    void inject(AboutActivity target);

    void inject(SupportFragment target);

    // endregion

    // region BUNDLE

    void inject(BundleBuyFailActivity target);

    void inject(BundleSellFailActivity target);

    void inject(BuySellBundleFragment target);

    // endregion

    // region CARD MANAGER

    void inject(CardManagerFragment target);

    // Card manager screens are injected here, while the add-card steps use
    // RegistrationCardComponent, which reaches this component only through its provision methods.
    void inject(CardManagerTabActivity target);

    // Provision method: exposes the Context binding to components that depend on this one, since
    // they can see only the bindings listed here.
    Context context();

    // Exposed for the same reason; a dependent component cannot reach FormBuilder otherwise.
    FormBuilder formBuilder();

    // endregion

    // region CHART

    void inject(ChartFragment target);

    // endregion

    // region DEBUG

    void inject(PresetFragment target);

    // endregion

    // region DIALOGS

    void inject(NotificationDialogFragment target);

    // endregion

    // region FINANCE

    void inject(FinanceReportActivity target);

    // endregion

    // region GDPR

    void inject(MarketingAcceptFragment target);

    void inject(TOSAcceptFragment target);

    // endregion

    // region IO

    void inject(ConfirmExtParamsFragment target);

    // ConfirmExtParamsFragment, above, can also be injected by RegistrationCardComponent; the
    // card-flow bindings it gets depend on which component the caller uses.
    void inject(CurrencyListActivity target);

    void inject(IOCardActivity target);

    void inject(IncreaseLimitActivity target);

    void inject(LimitBottomSheetDialog target);

    // region DEPOSIT

    void inject(BaseDepositActivity target);

    // Injecting a subclass also fills fields inherited from BaseDepositActivity, so a screen needs
    // only the overload for its own type.
    void inject(DepositCryptoActivity target);

    void inject(DepositCurrencyActivity target);

    void inject(DepositFIATActivity target);

    void inject(DepositFailedActivity target);

    void inject(DepositSuccessActivity target);

    // endregion

    // region WITHDRAWAL

    void inject(BaseWithdrawalOkActivity target);

    // Dialogs and bottom sheets are injected like activities, on an instance the caller already
    // holds.
    void inject(EditAddressBottomSheetDialog target);

    void inject(ExtendedWithdrawalCryptoActivity target);

    void inject(WithdrawalCryptoActivity target);

    void inject(WithdrawalFIATActivity target);

    void inject(WithdrawalFailedActivity target);

    // region WPC

    void inject(AskWpcFragment target);

    void inject(CreateWpcFragment target);

    void inject(ProvideWpcActivity target);

    void inject(Verify2FAFragment target);

    void inject(WpcCreatedFragment target);

    // endregion

    // endregion

    // endregion

    // region MARKET

    void inject(FavoritesActivity target);

    // endregion

    // region PROFILE

    void inject(ProfileFragment target);

    // region PROFILE LOGIN

    void inject(ApiLoginActivity target);

    void inject(LoginFragment target);

    void inject(MainLoginFragment target);

    void inject(ProfileLoginFragment target);

    void inject(ProfilesLoginFragment target);

    void inject(Verify2FAActivity target);

    void inject(Verify2FALoginFragment target);

    // endregion

    // region PROFILE LOGIN PASSCODE

    void inject(BasePassCodeFragment target);

    // Listing both PassCodeActivity and BasePassCodeFragment lets the activity and the fragment
    // base type draw on the same Singleton-scoped objects.
    void inject(PassCodeActivity target);

    void inject(QrAuthActivity target);

    // endregion

    // region PROFILE REGISTRATION

    void inject(BaseRegistrationFragment target);

    void inject(Create2FAFragment target);

    void inject(RegistrationWithBundlesActivity target);

    // endregion

    // region VERIFY EMAIL

    void inject(BaseVerifyEmailFragment target);

    void inject(VerifyEmailActivity target);

    void inject(VerifyEmailCodeFragment target);

    // endregion

    // region PHONE VERIFICATION

    void inject(ChangePhoneVerificationFragment target);

    // Each of these fragments needs its own overload; without one, a call resolves to a supertype
    // overload if one exists, or fails to compile.
    void inject(EndPhoneVerificationFragment target);

    void inject(ExitVerificationDialog target);

    void inject(PhoneVerificationActivity target);

    void inject(StartPhoneVerificationFragment target);

    void inject(SubmitCodeVerificationFragment target);

    // endregion

    Gson provideGson();

    // Provision methods return the module-provided object; for a Singleton-scoped binding every
    // call returns the same instance, otherwise the module decides.
    RxNetworkManager provideRxNetworkManager();

    // CredentialStorage and ProfileCase are exposed so dependent components can receive them; with
    // Singleton scope they are shared across the whole session.
    CredentialStorage provideCredentialStorage();

    ProfileCase profileCase();

    // DaggerOnboardingComponent reads analytics through this method; removing it breaks that
    // component and any other dependent that needs AppAnalytic.
    AppAnalytic analytic();

    AppSupport support();

    RemoteConfig ab();

    // endregion

    // region RATE

    void inject(RateDialog target);

    // endregion

    // region TRADE

    void inject(Validators target);

    // endregion

    // region VIEWS

    void inject(TradeView target);

    // region VERIFICATION

    void inject(ForcedIdentityActivity target);

    void inject(VerificationTermsActivity target);

    // region UNLOCK TRADING

    void inject(UnlockTradingNotRestrictedActivity target);

    // Each unlock-trading variant needs its own overload, since Dagger resolves injection by the
    // exact declared parameter type.
    void inject(UnlockTradingOldUnverifiedUsersActivity target);

    void inject(UnlockTradingRestrictedActivity target);

    // endregion

    // endregion

    void inject(LegalInfoView target);

    void inject(SupportTextView target);

    void inject(TermsChecker target);

    // endregion

    SocketCommunicator socketCommunicator();

    // Exposes application state to dependent components; with a Singleton-scoped binding, every
    // dependent reads the same AppState object.
    AppState appState();

    // Subcomponent factory: each call creates a new child component configured by the given
    // ConvertModule, with access to every binding here, not only the exposed ones.
    ConvertComponent convertComponent(ConvertModule module);

    // Alerts follow the same pattern; the module instance passed in belongs to the new child
    // component.
    AlertComponent alertComponent(AlertModule module);

    // Returned as the IConfigurationProvider interface, so dependents see only the interface type
    // that the module binds.
    IConfigurationProvider configurationProvider();

    SharedSessionDataStorage sharedSessionDataStorage();

    // SecureRandom is exposed as one binding; whether callers share an instance depends on its
    // scope in the providing module.
    SecureRandom random();

    DateFormatterUtils dateFormatterUtils();

    // Each call makes a separate MarketComponent, so objects scoped inside it are not shared
    // between two calls.
    MarketComponent marketComponent(MarketModule module);

    LayoutInflater inflater();

    // Returns a builder rather than the child itself, so the caller sets BundleComponent's inputs
    // before building it.
    BundleComponent.Builder bundleComponent();

    // Trade children follow the module-argument pattern; a new TradeModule per call gives each
    // child its own configuration.
    TradeComponent tradeComponent(TradeModule module);
}
