/*
 * Builds and holds the session-wide object graph for the app's screens, views and dialogs. A
 * Builder collects eight modules, requiring only SessionModule and defaulting the rest, and the
 * private constructor passes them to initialize, which creates one Provider per binding from
 * providers assigned before it. Almost every provider is wrapped in DoubleCheck, so the first
 * get() runs its factory and every later get() returns that same object; this is how screens end
 * up sharing one socket communicator, credential storage or ProfileCase. The public inject
 * overloads forward to private helpers that write into an existing object through its
 * MembersInjector, base-class members first. Nested trade, convert, alert, market and bundle
 * components hold this instance and read its provider fields directly, adding only their own
 * module's bindings.
 */
package io.cex.cex.di.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ihsanbal.logging.LoggingInterceptor;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.cex.cex.MainActivity;
import io.cex.cex.MainActivity_MembersInjector;
import io.cex.cex.SplashActivity;
import io.cex.cex.SplashActivity_MembersInjector;
import io.cex.cex.VerificationBridge;
import io.cex.cex.VerificationBridge_MembersInjector;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.App;
import io.cex.cex.app.AppState;
import io.cex.cex.app.App_MembersInjector;
import io.cex.cex.app.BaseActivity;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.DH;
import io.cex.cex.app.DH_Factory;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.app.utils.DateFormatterUtils_Factory;
import io.cex.cex.app.utils.E;
import io.cex.cex.app.utils.JsonParserProvider;
import io.cex.cex.controllers.IAlertsProvider;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IConvertProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.data.db.ProfileRepository;
import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.data.migration.MigrationProvider;
import io.cex.cex.di.modules.AlertModule;
import io.cex.cex.di.modules.AlertModule_ProvideAlertProviderFactory;
import io.cex.cex.di.modules.BundleModule;
import io.cex.cex.di.modules.BundleModule_ProvideBundleCaseFactory;
import io.cex.cex.di.modules.ChartModule;
import io.cex.cex.di.modules.ChartModule_ProvideChartCaseFactory;
import io.cex.cex.di.modules.ChartModule_ProvideChartRepositoryFactory;
import io.cex.cex.di.modules.ConvertModule;
import io.cex.cex.di.modules.ConvertModule_ProvideConvertProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule;
import io.cex.cex.di.modules.DataProvidersModule_ProvideBalanceProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideBundleRepositoryFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideCardProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideConfigurationProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideInstrumentsProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideMarketProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideOrdersProviderFactory;
import io.cex.cex.di.modules.DebugModule;
import io.cex.cex.di.modules.DebugModule_ProvideTestUsersProviderFactory;
import io.cex.cex.di.modules.DebugModule_ProvideViewInstantiatorFactory;
import io.cex.cex.di.modules.MarketModule;
import io.cex.cex.di.modules.MarketModule_ProvideEditFavsSubjectFactory;
import io.cex.cex.di.modules.MarketModule_ProvideStatusUpdateFactory;
import io.cex.cex.di.modules.NetworkModule;
import io.cex.cex.di.modules.NetworkModule_ProvideChuckInterceptorFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideConnectivityManagerFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideLoggingInterceptorFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideNetworkStateFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideOkHttpClientFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideRxNetworkManagerFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideSocketCommunicatorFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideWsOkHttpClientFactory;
import io.cex.cex.di.modules.RealmModule;
import io.cex.cex.di.modules.RealmModule_ProvideMigrationProviderFactory;
import io.cex.cex.di.modules.RealmModule_ProvideProfileRepositoryFactory;
import io.cex.cex.di.modules.RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory;
import io.cex.cex.di.modules.RealmModule_ProvideRealmDbInteractorFactory;
import io.cex.cex.di.modules.ResourcesModule;
import io.cex.cex.di.modules.ResourcesModule_ProvideWsUrlFactory;
import io.cex.cex.di.modules.SessionModule;
import io.cex.cex.di.modules.SessionModule_ProvideAnalyticFactory;
import io.cex.cex.di.modules.SessionModule_ProvideAppStateFactory;
import io.cex.cex.di.modules.SessionModule_ProvideContextFactory;
import io.cex.cex.di.modules.SessionModule_ProvideCredentialStorageFactory;
import io.cex.cex.di.modules.SessionModule_ProvideEFactory;
import io.cex.cex.di.modules.SessionModule_ProvideFirebaseAnalyticsFactory;
import io.cex.cex.di.modules.SessionModule_ProvideFormBuilderFactory;
import io.cex.cex.di.modules.SessionModule_ProvideGsonFactory;
import io.cex.cex.di.modules.SessionModule_ProvideIsInDebugModeFactory;
import io.cex.cex.di.modules.SessionModule_ProvideJsonParserProviderFactory;
import io.cex.cex.di.modules.SessionModule_ProvideLayoutInflaterFactory;
import io.cex.cex.di.modules.SessionModule_ProvideMagicLinkControllerFactory;
import io.cex.cex.di.modules.SessionModule_ProvideMarwonFactory;
import io.cex.cex.di.modules.SessionModule_ProvideProfileCaseFactory;
import io.cex.cex.di.modules.SessionModule_ProvideRemoteConfigFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSecureRandomFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSharedSessionDataStorageFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSignatureGeneratorFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSocketSignatureGeneratorFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSupportFactory;
import io.cex.cex.di.modules.SessionModule_ProvideValidateUtilsFactory;
import io.cex.cex.di.modules.SessionModule_ProvideValidatorsFactory;
import io.cex.cex.di.modules.TradeModule;
import io.cex.cex.fcm.MessagingService;
import io.cex.cex.gp.GooglePayController;
import io.cex.cex.network.NetworkState;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.interceptors.AuthInterceptor;
import io.cex.cex.network.interceptors.AuthInterceptor_Factory;
import io.cex.cex.network.interceptors.CryptoInterceptor;
import io.cex.cex.network.interceptors.CryptoInterceptor_Factory;
import io.cex.cex.network.interceptors.ResponseMonitorInterceptor;
import io.cex.cex.network.interceptors.ResponseMonitorInterceptor_Factory;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.BalanceDeserializer_Factory;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer_Factory;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer_Factory;
import io.cex.cex.network.signature.ISignatureGenerator;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.PreferenceModule;
import io.cex.cex.preferences.PreferenceModule_ProvideChartPeriodFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideCurrentEnvironmentFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideRateTimestampFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideRxSharedPreferencesFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideSharedPreferencesFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideTradeTradePairFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideUTMsFactory;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.receivers.MultipleCampaignTrackingReceiver;
import io.cex.cex.receivers.MultipleCampaignTrackingReceiver_MembersInjector;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.AffiliateProgramBottomSheetDialog;
import io.cex.cex.ui.AffiliateProgramBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.BaseFragment;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.DiscoBallFragment;
import io.cex.cex.ui.ReferralActivity;
import io.cex.cex.ui.ReferralActivity_MembersInjector;
import io.cex.cex.ui.TabsPagerAdapter;
import io.cex.cex.ui.ToolbarActivity;
import io.cex.cex.ui.about.AboutActivity;
import io.cex.cex.ui.about.SupportFragment;
import io.cex.cex.ui.alerts.AlertMenuBottomSheetDialog;
import io.cex.cex.ui.alerts.AlertMenuBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.alerts.AlertsFragment;
import io.cex.cex.ui.alerts.AlertsFragment_MembersInjector;
import io.cex.cex.ui.alerts.PriceAlertFragment;
import io.cex.cex.ui.alerts.PriceAlertFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleAdapter;
import io.cex.cex.ui.bundles.BundleAdapter_MembersInjector;
import io.cex.cex.ui.bundles.BundleBasketFragment;
import io.cex.cex.ui.bundles.BundleBasketFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleBuyFailActivity;
import io.cex.cex.ui.bundles.BundleBuyFailActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleBuySuccessActivity;
import io.cex.cex.ui.bundles.BundleBuySuccessActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleCase;
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog;
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.bundles.BundleFragment;
import io.cex.cex.ui.bundles.BundleFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleRepository;
import io.cex.cex.ui.bundles.BundleSellFailActivity;
import io.cex.cex.ui.bundles.BundleSellFailActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleSellSuccessActivity;
import io.cex.cex.ui.bundles.BundleSellSuccessActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleSellTradeActivity;
import io.cex.cex.ui.bundles.BundleSellTradeActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleTradeActivity;
import io.cex.cex.ui.bundles.BundleTradeActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleTradeFragment;
import io.cex.cex.ui.bundles.BundleTradeFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleTradeSellFragment;
import io.cex.cex.ui.bundles.BundleTradeSellFragment_MembersInjector;
import io.cex.cex.ui.bundles.BuySellBundleFragment;
import io.cex.cex.ui.bundles.BuySellBundleFragment_MembersInjector;
import io.cex.cex.ui.bundles.CustomBundleHolder;
import io.cex.cex.ui.bundles.CustomBundleHolder_MembersInjector;
import io.cex.cex.ui.bundles.ab.BundleSeekbarFragment;
import io.cex.cex.ui.bundles.ab.BundleSeekbarFragment_MembersInjector;
import io.cex.cex.ui.bundles.ab.old.BundleOldSchoolFragment;
import io.cex.cex.ui.bundles.ab.old.BundleOldSchoolFragment_MembersInjector;
import io.cex.cex.ui.bundles.ab.old.OldSchoolBundleAdapter;
import io.cex.cex.ui.bundles.ab.old.OldSchoolBundleAdapter_MembersInjector;
import io.cex.cex.ui.bundles.ab.old.RandomBundleAmountActivity;
import io.cex.cex.ui.bundles.ab.old.RandomBundleAmountActivity_MembersInjector;
import io.cex.cex.ui.card.manager.CardManagerFragment;
import io.cex.cex.ui.card.manager.CardManagerTabActivity;
import io.cex.cex.ui.card.manager.FormBuilder;
import io.cex.cex.ui.card.manager.FormValidator;
import io.cex.cex.ui.charts.ChartFragment;
import io.cex.cex.ui.charts.ChartFragment_MembersInjector;
import io.cex.cex.ui.charts.model.CandleOHLCV;
import io.cex.cex.ui.charts.model.ChartCase;
import io.cex.cex.ui.charts.model.ChartPeriod;
import io.cex.cex.ui.charts.model.ChartRepository;
import io.cex.cex.ui.debug.PresetFragment;
import io.cex.cex.ui.debug.PresetFragment_MembersInjector;
import io.cex.cex.ui.debug.ViewInstantiator;
import io.cex.cex.ui.dialogs.NotificationDialogFragment;
import io.cex.cex.ui.finance.FinanceReportActivity;
import io.cex.cex.ui.finance.FinanceReportActivity_MembersInjector;
import io.cex.cex.ui.finance.convert.ConvertConfirmationBottomSheetDialog;
import io.cex.cex.ui.finance.convert.ConvertConfirmationBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.finance.convert.ConvertFragment;
import io.cex.cex.ui.finance.convert.ConvertFragment_MembersInjector;
import io.cex.cex.ui.finance.convert.ConvertSuccessActivity;
import io.cex.cex.ui.finance.convert.ConvertSuccessActivity_MembersInjector;
import io.cex.cex.ui.finance.convert.CurrencyBottomSheetDialog;
import io.cex.cex.ui.finance.convert.CurrencyBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.gdpr.MarketingAcceptFragment;
import io.cex.cex.ui.gdpr.MarketingAcceptFragment_MembersInjector;
import io.cex.cex.ui.gdpr.TOSAcceptFragment;
import io.cex.cex.ui.gdpr.TOSAcceptFragment_MembersInjector;
import io.cex.cex.ui.io.ConfirmExtParamsFragment;
import io.cex.cex.ui.io.ConfirmExtParamsFragment_MembersInjector;
import io.cex.cex.ui.io.CurrencyListActivity;
import io.cex.cex.ui.io.CurrencyListActivity_MembersInjector;
import io.cex.cex.ui.io.IOCardActivity;
import io.cex.cex.ui.io.IncreaseLimitActivity;
import io.cex.cex.ui.io.IncreaseLimitActivity_MembersInjector;
import io.cex.cex.ui.io.LimitBottomSheetDialog;
import io.cex.cex.ui.io.LimitBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.io.deposit.BaseDepositActivity;
import io.cex.cex.ui.io.deposit.BaseDepositActivity_MembersInjector;
import io.cex.cex.ui.io.deposit.DepositCryptoActivity;
import io.cex.cex.ui.io.deposit.DepositCurrencyActivity;
import io.cex.cex.ui.io.deposit.DepositFIATActivity;
import io.cex.cex.ui.io.deposit.DepositFIATActivity_MembersInjector;
import io.cex.cex.ui.io.deposit.DepositFailedActivity;
import io.cex.cex.ui.io.deposit.DepositFailedActivity_MembersInjector;
import io.cex.cex.ui.io.deposit.DepositSuccessActivity;
import io.cex.cex.ui.io.deposit.DepositSuccessActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.BaseWithdrawalOkActivity;
import io.cex.cex.ui.io.withdrawal.BaseWithdrawalOkActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.EditAddressBottomSheetDialog;
import io.cex.cex.ui.io.withdrawal.EditAddressBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.io.withdrawal.ExtendedWithdrawalCryptoActivity;
import io.cex.cex.ui.io.withdrawal.ExtendedWithdrawalCryptoActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.WithdrawalFailedActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalFailedActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.wpc.AskWpcFragment;
import io.cex.cex.ui.io.withdrawal.wpc.CreateWpcFragment;
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity;
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.wpc.Verify2FAFragment;
import io.cex.cex.ui.io.withdrawal.wpc.WpcCreatedFragment;
import io.cex.cex.ui.market.exchanges.ExchangesFragment;
import io.cex.cex.ui.market.exchanges.tab.ExchangeTabFragment;
import io.cex.cex.ui.market.exchanges.tab.ExchangeTabFragment_MembersInjector;
import io.cex.cex.ui.market.own.OwnMarketFragment;
import io.cex.cex.ui.market.own.OwnMarketFragment_MembersInjector;
import io.cex.cex.ui.market.own.favorites.FavoritesActivity;
import io.cex.cex.ui.market.own.favorites.FavoritesActivity_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.Profile;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.ProfileFragment;
import io.cex.cex.ui.profile.TestUsersProvider;
import io.cex.cex.ui.profile.login.ApiLoginActivity;
import io.cex.cex.ui.profile.login.ApiLoginActivity_MembersInjector;
import io.cex.cex.ui.profile.login.LoginFragment;
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment;
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment_MembersInjector;
import io.cex.cex.ui.profile.login.MainLoginFragment;
import io.cex.cex.ui.profile.login.MainLoginFragment_MembersInjector;
import io.cex.cex.ui.profile.login.ProfileLoginFragment;
import io.cex.cex.ui.profile.login.ProfilesLoginFragment;
import io.cex.cex.ui.profile.login.ProfilesLoginFragment_MembersInjector;
import io.cex.cex.ui.profile.login.Verify2FAActivity;
import io.cex.cex.ui.profile.login.Verify2FAActivity_MembersInjector;
import io.cex.cex.ui.profile.login.Verify2FALoginFragment;
import io.cex.cex.ui.profile.login.Verify2FALoginFragment_MembersInjector;
import io.cex.cex.ui.profile.login.passcode.BasePassCodeFragment;
import io.cex.cex.ui.profile.login.passcode.BasePassCodeFragment_MembersInjector;
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity;
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity_MembersInjector;
import io.cex.cex.ui.profile.login.qr.QrAuthActivity;
import io.cex.cex.ui.profile.login.qr.QrAuthActivity_MembersInjector;
import io.cex.cex.ui.profile.registration.BaseRegistrationFragment;
import io.cex.cex.ui.profile.registration.Create2FAFragment;
import io.cex.cex.ui.profile.registration.RegistrationWithBundlesActivity;
import io.cex.cex.ui.profile.verification.email.BaseVerifyEmailFragment;
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity;
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity_MembersInjector;
import io.cex.cex.ui.profile.verification.email.VerifyEmailCodeFragment;
import io.cex.cex.ui.profile.verification.phone.ChangePhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.EndPhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.ExitVerificationDialog;
import io.cex.cex.ui.profile.verification.phone.ExitVerificationDialog_MembersInjector;
import io.cex.cex.ui.profile.verification.phone.PhoneVerificationActivity;
import io.cex.cex.ui.profile.verification.phone.StartPhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.SubmitCodeVerificationFragment;
import io.cex.cex.ui.rate.RateDialog;
import io.cex.cex.ui.rate.RateDialog_MembersInjector;
import io.cex.cex.ui.trade.TradeFragment;
import io.cex.cex.ui.trade.TradeFragment_MembersInjector;
import io.cex.cex.ui.trade.ValidateUtils;
import io.cex.cex.ui.trade.history.ArchivedOrderViewHolder;
import io.cex.cex.ui.trade.history.ArchivedOrderViewHolder_MembersInjector;
import io.cex.cex.ui.trade.history.HistoryFragment;
import io.cex.cex.ui.trade.history.HistoryFragment_MembersInjector;
import io.cex.cex.ui.trade.history.HistoryTabFragment;
import io.cex.cex.ui.trade.orders.OpenOrderViewHolder;
import io.cex.cex.ui.trade.orders.OpenOrderViewHolder_MembersInjector;
import io.cex.cex.ui.trade.orders.OrdersFragment;
import io.cex.cex.ui.trade.orders.OrdersFragment_MembersInjector;
import io.cex.cex.ui.trade.orders.OrdersTabFragment;
import io.cex.cex.ui.trade.trade.BalanceChecker;
import io.cex.cex.ui.trade.trade.TradeGeneralFragment;
import io.cex.cex.ui.trade.trade.TradeGeneralFragment_MembersInjector;
import io.cex.cex.ui.trade.trade.validators.Validators;
import io.cex.cex.ui.trade.views.TradeView;
import io.cex.cex.ui.verification.ForcedIdentityActivity;
import io.cex.cex.ui.verification.ForcedIdentityActivity_MembersInjector;
import io.cex.cex.ui.verification.VerificationTermsActivity;
import io.cex.cex.ui.verification.VerificationTermsActivity_MembersInjector;
import io.cex.cex.ui.verification.unlock.UnlockTradingNotRestrictedActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingNotRestrictedActivity_MembersInjector;
import io.cex.cex.ui.verification.unlock.UnlockTradingOldUnverifiedUsersActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingOldUnverifiedUsersActivity_MembersInjector;
import io.cex.cex.ui.verification.unlock.UnlockTradingRestrictedActivity;
import io.cex.cex.ui.verification.unlock.UnlockTradingRestrictedActivity_MembersInjector;
import io.cex.cex.ui.views.LegalInfoView;
import io.cex.cex.ui.views.LegalInfoView_MembersInjector;
import io.cex.cex.ui.views.SupportTextView;
import io.cex.cex.ui.views.SupportTextView_MembersInjector;
import io.cex.cex.ui.views.TermsChecker;
import io.cex.cex.ui.views.TermsChecker_MembersInjector;
import io.noties.markwon.Markwon;
import io.reactivex.subjects.PublishSubject;

import java.security.SecureRandom;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Entry point for session-scoped objects. Each binding is reached through its own Provider field,
 * and instances are created only through builder(), since the constructor is private.
 *
 * Session component. The private helpers below inject dependencies into
 * individual activities, fragments, views and dialogs.
 *
 * Session-scoped component; the helpers below inject dependencies into
 * various activities, fragments and dialogs.
 *
 * Implements SessionComponent by holding one Provider per dependency and filling fields of objects
 * that already exist. None of the inject methods creates an instance; each writes into the one it
 * is given and returns that same reference.
 *
 * Session-wide injector. The nested trade, convert and alert components are static classes with an
 * explicit back-reference, so they reach session dependencies only through the sessionComponent
 * field. Every value they inject comes from this object's providers, except the convert and alert
 * providers each one holds itself.
 *
 * Session-wide object graph. The Trade, Market and Bundle implementations below hold a reference
 * to it and read its provider fields, so whatever the session providers return is what every
 * screen in those scopes receives.
 *
 * Session-wide dependency graph. Bundle screens do not inject from it directly; they go through a
 * BundleComponent child that adds BundleCase and reads everything else from this component.
 */
public final class DaggerSessionComponent implements SessionComponent {
  /**
   * Always refers to this same instance. It is final and never reassigned.
   *
   * Self-reference handed to every subcomponent and builder below, so child components read
   * their parent bindings through this same instance and share its providers rather than
   * building their own.
   *
   * Self-reference, so the nested builder and child component receive the parent in the same form
   * they store it.
   */
  private final DaggerSessionComponent sessionComponent = this;

  /**
   * Only the session module is kept after construction. The other modules are passed to initialize
   * and not stored.
   *
   * The only direct use of the module is the debug flag. It is passed to its static factory at
   * injection time rather than held in a Provider field.
   *
   * Module that must be supplied to the Builder; it is the one module build() refuses to default.
   */
  private final SessionModule sessionModule;

  /**
   * Set first in initialize because most factories below take it. context() returns it and
   * formBuilder() reads it on each call. Memoised, so every consumer receives the one Context the
   * session module yields on first use.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Memoised input for both Realm interactor bindings, the Profile one and the CandleOHLCV one, so
   * the two interactors are built against the same MigrationProvider instance.
   */
  private Provider<MigrationProvider> provideMigrationProvider;

  /**
   * Only the RxSharedPreferences factory takes this binding. Every Preference binding reaches
   * SharedPreferences through that wrapper, never through this field directly.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Common source of all five Preference bindings (environment, trade pair, UTMs, chart period and
   * rate timestamp), so it has to be assigned before any of them.
   */
  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;

  /**
   * Built from the Rx preferences and the debug flag. The auth interceptor, socket communicator,
   * profile repository, ProfileCase, App, VerificationBridge, SplashActivity and PresetFragment
   * all receive this single memoised Preference object.
   */
  private Provider<Preference<Environment>> provideCurrentEnvironmentProvider;

  /**
   * The only preference factory that also takes Gson. ProfileCase, ChartFragment,
   * FinanceReportActivity and TradeFragment receive the same Preference instance, so all four work
   * through one object.
   */
  private Provider<Preference<TradePair>> provideTradeTradePairProvider;

  /**
   * Shared by ProfileCase and MultipleCampaignTrackingReceiver; the receiver gets nothing else
   * from this component.
   */
  private Provider<Preference<String>> provideUTMsProvider;

  /**
   * Passed only to the ChartCase factory; no injector receives the chart period preference
   * directly.
   */
  private Provider<Preference<ChartPeriod>> provideChartPeriodProvider;

  /**
   * RateDialog, BundleTradeFragment and BundleTradeSellFragment receive this same memoised
   * Preference object.
   */
  private Provider<Preference<Long>> provideRateTimestampProvider;

  /**
   * Built from the session signature generator. Every BaseFragment injection, the auth and crypto
   * interceptors, the analytic, socket communicator, AppState, ProfileCase, the alert provider and
   * many activities hold this one instance, so changing the binding changes what all of them see.
   */
  private Provider<CredentialStorage> provideCredentialStorageProvider;

  /**
   * Memoised, so the crypto interceptor factory, dHProvider and random() all draw from one
   * SecureRandom object.
   */
  private Provider<SecureRandom> provideSecureRandomProvider;

  /**
   * Takes nine providers, so it must be assigned after all of them, and the balance, market,
   * orders, chart repository, bundle repository and ProfileCase providers must follow it because
   * they take it. Every BaseActivity and BaseFragment injection receives this one instance.
   */
  private Provider<SocketCommunicator> provideSocketCommunicatorProvider;

  /**
   * Derived from ConnectivityManager; the socket communicator factory is its only consumer.
   */
  private Provider<NetworkState> provideNetworkStateProvider;

  /**
   * REST client built with the auth, crypto, logging, response-monitor and Chucker interceptors;
   * RxNetworkManager is its only consumer. The socket communicator takes the separate client in
   * provideWsOkHttpClientProvider, so interceptors added here do not reach that client.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Needs only the network module and is handed to the REST client alone.
   */
  private Provider<LoggingInterceptor> provideLoggingInterceptorProvider;

  /**
   * Memoised, so the REST client and the socket client are built with the same ChuckerInterceptor
   * instance; it is the one interceptor the two clients have in common.
   */
  private Provider<ChuckerInterceptor> provideChuckInterceptorProvider;

  /**
   * Not wrapped in DoubleCheck, so this field caches nothing. The REST client it feeds is
   * memoised, so an interceptor is needed from this factory only when that client is first built.
   */
  private Provider<AuthInterceptor> authInterceptorProvider;

  /**
   * Built from ProfileCase, so initialize assigns it after ProfileCase. SplashActivity,
   * Verify2FAActivity, Verify2FALoginFragment and BasePassCodeFragment receive this same
   * controller.
   */
  private Provider<MagicLinkController> provideMagicLinkControllerProvider;

  /**
   * Built from the REST client and Gson. The configuration, balance, market, orders and card
   * providers, ProfileCase, the chart repository, App, VerificationBridge and the convert and
   * alert children all take it.
   */
  private Provider<RxNetworkManager> provideRxNetworkManagerProvider;

  /**
   * Used only to build NetworkState.
   */
  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  /**
   * Combines FirebaseAnalytics, the context and credential storage. The configuration provider
   * takes it as an input, which forces it above that provider in initialize; every BaseActivity
   * and BaseFragment injection also receives it.
   */
  private Provider<AppAnalytic> provideAnalyticProvider;

  /**
   * Built from ProfileCase and the configuration provider, so it is assigned right after
   * ProfileCase. support() returns this same instance.
   */
  private Provider<AppSupport> provideSupportProvider;

  /**
   * Combines the Profile Realm interactor with the current environment; ProfileCase is its only
   * consumer.
   */
  private Provider<ProfileRepository> provideProfileRepositoryProvider;

  /**
   * Unwrapped factory over provideEProvider and the SecureRandom provider. Its only consumer is
   * the balance provider factory, which is memoised, so a value from here is needed only when the
   * balance provider is first built.
   */
  private Provider<DH> dHProvider;

  /**
   * Unwrapped; built from Gson, provideEProvider, SecureRandom and credential storage, and
   * consumed only by the REST client factory.
   */
  private Provider<CryptoInterceptor> cryptoInterceptorProvider;

  /**
   * Memoised, so Gson, the configuration provider and App share one BalanceDeserializer; it is
   * assigned ahead of both factories that take it.
   */
  private Provider<BalanceDeserializer> balanceDeserializerProvider;

  /**
   * Shared the same way by Gson, the configuration provider and App, each receiving this one
   * instance.
   */
  private Provider<MyFeeDeserializer> myFeeDeserializerProvider;

  /**
   * Shared by Gson, ValidateUtils and Validators; unlike the other two deserializers, App does not
   * receive it.
   */
  private Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider;

  /**
   * Unwrapped, built from the context alone, and consumed only by the REST client.
   */
  private Provider<ResponseMonitorInterceptor> responseMonitorInterceptorProvider;

  /**
   * Built with the three deserializers. The REST manager, crypto interceptor, JSON parser, balance
   * provider, trade pair preference and QrAuthActivity use this one instance, and provideGson()
   * exposes it.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Needs nothing beyond the session module. The deposit activities, WithdrawalFIATActivity and
   * BundleTradeSellFragment share this Markwon instance.
   */
  private Provider<Markwon> provideMarwonProvider;

  /**
   * Memoised with no inputs; besides the formatter injections it is passed to the form builder
   * each time formBuilder() runs.
   */
  private Provider<DateFormatterUtils> dateFormatterUtilsProvider;

  /**
   * Built from credential storage alone; App and appState() receive this instance.
   */
  private Provider<AppState> provideAppStateProvider;

  /**
   * Aggregates the balance, configuration, market, orders and card providers, so it comes after
   * all five in initialize. Every BaseActivity and BaseFragment injection, App,
   * LimitBottomSheetDialog and the bundle child's BundleCase receive it.
   */
  private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;

  /**
   * Takes dHProvider, Gson, RxNetworkManager, configuration, ValidateUtils and the socket
   * communicator. BalanceChecker, GooglePayController, Validators, BundleCase and several screens
   * all work with this same instance.
   */
  private Provider<IBalanceProvider> provideBalanceProvider;

  /**
   * Built from RxNetworkManager and the socket communicator; shared storage, TradeGeneralFragment,
   * HistoryFragment and OrdersFragment receive it.
   */
  private Provider<IOrdersProvider> provideOrdersProvider;

  /**
   * Built from configuration, socket and REST. ChartFragment, FavoritesActivity,
   * FinanceReportActivity, PriceAlertFragment and OwnMarketFragment receive the same instance.
   */
  private Provider<IMarketProvider> provideMarketProvider;

  /**
   * Needs only the data-providers module and is assigned second, ahead of the configuration
   * provider that takes it.
   */
  private Provider<InstrumentsProvider> provideInstrumentsProvider;

  /**
   * Session signature generator, taken only by credential storage.
   * provideSocketSignatureGeneratorProvider is a separate binding with its own memoised instance.
   */
  private Provider<ISignatureGenerator> provideSignatureGeneratorProvider;

  /**
   * Built from RxNetworkManager only; shared storage and BundleCase receive it.
   */
  private Provider<ICardProvider> provideCardProvider;

  /**
   * From the debug module; ProfileCase is its only consumer.
   */
  private Provider<TestUsersProvider> provideTestUsersProvider;

  /**
   * Passed to the crypto interceptor and dHProvider through raw Provider casts, so the compiler
   * does not check its type argument against what those factories declare.
   */
  private Provider<E> provideEProvider;

  /**
   * Profile-typed interactor. The CandleOHLCV interactor is a separate binding built from the same
   * migration provider.
   */
  private Provider<RealmDbInteractor<Profile>> provideRealmDbInteractorProvider;

  /**
   * Takes eleven providers, so it sits late in initialize; support and the magic link controller
   * come after it because they take it.
   */
  private Provider<ProfileCase> provideProfileCaseProvider;

  /**
   * Exposed only through inflater(); no injector in this component receives it.
   */
  private Provider<LayoutInflater> provideLayoutInflaterProvider;

  /**
   * Not memoised. The environment preference factory is the only provider holding it; App and
   * SplashActivity bypass it and call the module's static provider method instead.
   */
  private Provider<Boolean> provideIsInDebugModeProvider;

  /**
   * From the debug module; only SplashActivity receives it.
   */
  private Provider<ViewInstantiator> provideViewInstantiatorProvider;

  /**
   * Wraps Gson; only the socket communicator takes it.
   */
  private Provider<JsonParserProvider> provideJsonParserProvider;

  /**
   * Assigned last in initialize; only TradeGeneralFragment receives it.
   */
  private Provider<Validators> provideValidatorsProvider;

  /**
   * Combines REST, socket, ValidateUtils and the CandleOHLCV interactor; ChartCase is its only
   * consumer.
   */
  private Provider<ChartRepository> provideChartRepositoryProvider;

  /**
   * Built from socket, configuration and ValidateUtils; BuySellBundleFragment and the bundle
   * child's BundleCase share it.
   */
  private Provider<BundleRepository> provideBundleRepositoryProvider;

  /**
   * Built from configuration and CurrentCandleDeserializer. It must be assigned before the socket
   * communicator, balance provider, chart and bundle repositories and Validators, all of which
   * take it.
   */
  private Provider<ValidateUtils> provideValidateUtilsProvider;

  /**
   * Only the analytic factory takes it.
   */
  private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  /**
   * Unwrapped, read through the resources module with the context; the socket communicator is its
   * only consumer.
   */
  private Provider<String> provideWsUrlProvider;

  /**
   * Socket-side client built with the Chucker interceptor only, none of the REST client's other
   * four interceptors.
   */
  private Provider<OkHttpClient> provideWsOkHttpClientProvider;

  /**
   * Feeds the socket communicator alone.
   */
  private Provider<ISignatureGenerator> provideSocketSignatureGeneratorProvider;

  /**
   * Every provider field must be set before any inject helper runs. Each helper calls get() on
   * its providers and would throw NullPointerException on one that is still null.
   *
   * Every injector calls get() on these providers once for each member it sets. A screen therefore
   * shares an object with other screens only when the provider returns the same instance on
   * repeated calls.
   */
  private Provider<IConfigurationProvider> provideConfigurationProvider;

  /**
   * Shares the migration provider with the Profile interactor; only the chart repository takes it.
   */
  private Provider<RealmDbInteractor<CandleOHLCV>> provideRealmDbInteractorCandleOHLCVProvider;

  /**
   * Built from the chart repository, the chart period preference and configuration; only
   * ChartFragment receives it.
   */
  private Provider<ChartCase> provideChartCaseProvider;

  /**
   * Needs no providers. Every BaseFragment injection plus SplashActivity,
   * WithdrawalCryptoActivity, WithdrawalFIATActivity and the deposit activities read this same
   * instance, and ab() returns it.
   */
  private Provider<RemoteConfig> provideRemoteConfigProvider;

  /**
   * Private, so an instance exists only through Builder.build(), which checks the session module
   * and fills any other missing module with a default; coming from there, every parameter is
   * non-null.
   */
  private DaggerSessionComponent(SessionModule sessionModuleParam,
      NetworkModule networkModuleParam, ResourcesModule resourcesModuleParam,
      DataProvidersModule dataProvidersModuleParam, RealmModule realmModuleParam,
      PreferenceModule preferenceModuleParam, ChartModule chartModuleParam,
      DebugModule debugModuleParam) {
    this.sessionModule = sessionModuleParam;
    // All wiring happens here, but it only assembles factories: DoubleCheck defers each factory
    // call to the first get(), so no binding object is constructed until an accessor or inject
    // helper asks for one.
    initialize(sessionModuleParam, networkModuleParam, resourcesModuleParam, dataProvidersModuleParam, realmModuleParam, preferenceModuleParam, chartModuleParam, debugModuleParam);

  }

  /**
   * Returns a fresh Builder with every module slot empty; separate builders share nothing.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new GooglePayController on every call. DepositFIATActivity and BundleTradeFragment
   * each get their own controller, while the instruments, configuration, balance and ProfileCase
   * objects it wraps are the shared memoised ones.
   */
  private GooglePayController googlePayController() {
    return new GooglePayController(provideInstrumentsProvider.get(), provideConfigurationProvider.get(), provideBalanceProvider.get(), provideProfileCaseProvider.get());
  }

  // Builds the provider graph from the given modules; dependencies are created before their users.
  private void initialize(final SessionModule sessionModuleParam, final NetworkModule networkModuleParam, final ResourcesModule resourcesModuleParam, final DataProvidersModule dataProvidersModuleParam, final RealmModule realmModuleParam, final PreferenceModule preferenceModuleParam, final ChartModule chartModuleParam, final DebugModule debugModuleParam) {
    // Each factory receives a provider field's current value, not the field, so a field read
    // before its own assignment would be captured as null and fail only on the first get().
    // Context goes first because most factories below take it.
    this.provideContextProvider = DoubleCheck.provider(SessionModule_ProvideContextFactory.create(sessionModuleParam));
    // Instruments and the balance deserializer are assigned early because the configuration
    // provider takes both; the deserializer also feeds Gson.
    this.provideInstrumentsProvider = DoubleCheck.provider(DataProvidersModule_ProvideInstrumentsProviderFactory.create(dataProvidersModuleParam));
    this.balanceDeserializerProvider = DoubleCheck.provider(BalanceDeserializer_Factory.create());
    // FirebaseAnalytics, the session signature generator and credential storage all precede the
    // analytic, which takes FirebaseAnalytics and credential storage along with the context.
    this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(SessionModule_ProvideFirebaseAnalyticsFactory.create(sessionModuleParam, provideContextProvider));
    this.provideSignatureGeneratorProvider = DoubleCheck.provider(SessionModule_ProvideSignatureGeneratorFactory.create(sessionModuleParam));
    // Credential storage takes the signature generator, so the generator is assigned just above
    // it.
    this.provideCredentialStorageProvider = DoubleCheck.provider(SessionModule_ProvideCredentialStorageFactory.create(sessionModuleParam, provideSignatureGeneratorProvider));
    this.provideAnalyticProvider = DoubleCheck.provider(SessionModule_ProvideAnalyticFactory.create(sessionModuleParam, provideFirebaseAnalyticsProvider, provideContextProvider, provideCredentialStorageProvider));
    // SharedPreferences, then its Rx wrapper, then the debug flag: the environment preference
    // needs the last two.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(PreferenceModule_ProvideSharedPreferencesFactory.create(preferenceModuleParam, provideContextProvider));
    this.provideRxSharedPreferencesProvider = DoubleCheck.provider(PreferenceModule_ProvideRxSharedPreferencesFactory.create(preferenceModuleParam, provideSharedPreferencesProvider));
    // Left unwrapped, so each get() asks the session module again; the environment preference
    // factory is the only provider holding it.
    this.provideIsInDebugModeProvider = SessionModule_ProvideIsInDebugModeFactory.create(sessionModuleParam);
    // Memoised even though its debug-flag input is not, so the preference is built once per
    // component. The auth interceptor assigned next needs it, as do the socket communicator and
    // profile repository.
    this.provideCurrentEnvironmentProvider = DoubleCheck.provider(PreferenceModule_ProvideCurrentEnvironmentFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider, provideIsInDebugModeProvider));
    // Auth interceptor from credential storage and the environment; it must exist before the REST
    // client factory.
    this.authInterceptorProvider = AuthInterceptor_Factory.create(provideCredentialStorageProvider, provideCurrentEnvironmentProvider);
    // The remaining two deserializers are assigned just before Gson, which takes all three.
    this.currentCandleDeserializerProvider = DoubleCheck.provider(CurrentCandleDeserializer_Factory.create());
    this.myFeeDeserializerProvider = DoubleCheck.provider(MyFeeDeserializer_Factory.create());
    this.provideGsonProvider = DoubleCheck.provider(SessionModule_ProvideGsonFactory.create(sessionModuleParam, balanceDeserializerProvider, currentCandleDeserializerProvider, myFeeDeserializerProvider));
    // provideEProvider and SecureRandom precede the two factories that take them, the crypto
    // interceptor and dHProvider.
    this.provideEProvider = DoubleCheck.provider(SessionModule_ProvideEFactory.create(sessionModuleParam));
    this.provideSecureRandomProvider = DoubleCheck.provider(SessionModule_ProvideSecureRandomFactory.create(sessionModuleParam));
    // The raw Provider cast passes provideEProvider without a generic type check; the other three
    // inputs are typed.
    this.cryptoInterceptorProvider = CryptoInterceptor_Factory.create(provideGsonProvider, (Provider) provideEProvider, provideSecureRandomProvider, provideCredentialStorageProvider);
    // Logging, response-monitor and Chucker interceptors complete the five inputs of the REST
    // client.
    this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    this.responseMonitorInterceptorProvider = ResponseMonitorInterceptor_Factory.create(provideContextProvider);
    this.provideChuckInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideChuckInterceptorFactory.create(networkModuleParam, provideContextProvider));
    // REST client; every interceptor provider it takes is assigned above. Being memoised, it asks
    // the unwrapped auth, crypto and response-monitor factories for instances only when it is
    // first built.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, authInterceptorProvider, cryptoInterceptorProvider, provideLoggingInterceptorProvider, responseMonitorInterceptorProvider, provideChuckInterceptorProvider));
    // RxNetworkManager needs the REST client and Gson; most data providers below take it, so it
    // must precede them.
    this.provideRxNetworkManagerProvider = DoubleCheck.provider(NetworkModule_ProvideRxNetworkManagerFactory.create(networkModuleParam, provideOkHttpClientProvider, provideGsonProvider));
    // Configuration provider with six provider inputs: context, instruments, the balance and fee
    // deserializers, the analytic and the REST manager. ValidateUtils, the socket communicator and
    // most data providers take it, so it sits ahead of them.
    this.provideConfigurationProvider = DoubleCheck.provider(DataProvidersModule_ProvideConfigurationProviderFactory.create(dataProvidersModuleParam, provideContextProvider, provideInstrumentsProvider, balanceDeserializerProvider, provideAnalyticProvider, provideRxNetworkManagerProvider, myFeeDeserializerProvider));
    // dHProvider must exist before the balance provider factory, its only consumer.
    this.dHProvider = DH_Factory.create((Provider) provideEProvider, provideSecureRandomProvider);
    // ValidateUtils needs configuration and the candle deserializer, both assigned above.
    this.provideValidateUtilsProvider = DoubleCheck.provider(SessionModule_ProvideValidateUtilsFactory.create(sessionModuleParam, provideConfigurationProvider, currentCandleDeserializerProvider));
    // The JSON parser, NetworkState (through ConnectivityManager), the socket signature generator,
    // the socket URL and the socket client are all inputs of the socket communicator.
    this.provideJsonParserProvider = DoubleCheck.provider(SessionModule_ProvideJsonParserProviderFactory.create(sessionModuleParam, provideGsonProvider));
    this.provideConnectivityManagerProvider = DoubleCheck.provider(NetworkModule_ProvideConnectivityManagerFactory.create(networkModuleParam, provideContextProvider));
    this.provideNetworkStateProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkStateFactory.create(networkModuleParam, provideConnectivityManagerProvider));
    this.provideSocketSignatureGeneratorProvider = DoubleCheck.provider(SessionModule_ProvideSocketSignatureGeneratorFactory.create(sessionModuleParam));
    this.provideWsUrlProvider = ResourcesModule_ProvideWsUrlFactory.create(resourcesModuleParam, provideContextProvider);
    this.provideWsOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideWsOkHttpClientFactory.create(networkModuleParam, provideChuckInterceptorProvider));
    // Socket communicator; all nine inputs are assigned above, and the balance, market and orders
    // providers right after it take it.
    this.provideSocketCommunicatorProvider = DoubleCheck.provider(NetworkModule_ProvideSocketCommunicatorFactory.create(networkModuleParam, provideJsonParserProvider, provideNetworkStateProvider, provideCredentialStorageProvider, provideValidateUtilsProvider, provideConfigurationProvider, provideSocketSignatureGeneratorProvider, provideWsUrlProvider, provideWsOkHttpClientProvider, provideCurrentEnvironmentProvider));
    // Balance provider must come after both dHProvider and the socket communicator.
    this.provideBalanceProvider = DoubleCheck.provider(DataProvidersModule_ProvideBalanceProviderFactory.create(dataProvidersModuleParam, dHProvider, provideGsonProvider, provideRxNetworkManagerProvider, provideConfigurationProvider, provideValidateUtilsProvider, provideSocketCommunicatorProvider));
    this.provideMarketProvider = DoubleCheck.provider(DataProvidersModule_ProvideMarketProviderFactory.create(dataProvidersModuleParam, provideConfigurationProvider, provideSocketCommunicatorProvider, provideRxNetworkManagerProvider));
    this.provideOrdersProvider = DoubleCheck.provider(DataProvidersModule_ProvideOrdersProviderFactory.create(dataProvidersModuleParam, provideRxNetworkManagerProvider, provideSocketCommunicatorProvider));
    // Card provider needs only the REST manager. It is assigned before shared storage, which takes
    // it along with balance, configuration, market and orders.
    this.provideCardProvider = DoubleCheck.provider(DataProvidersModule_ProvideCardProviderFactory.create(dataProvidersModuleParam, provideRxNetworkManagerProvider));
    this.provideSharedSessionDataStorageProvider = DoubleCheck.provider(SessionModule_ProvideSharedSessionDataStorageFactory.create(sessionModuleParam, provideBalanceProvider, provideConfigurationProvider, provideMarketProvider, provideOrdersProvider, provideCardProvider));
    // Migration provider before both Realm interactors; the Profile interactor feeds the profile
    // repository, which also needs the environment.
    this.provideMigrationProvider = DoubleCheck.provider(RealmModule_ProvideMigrationProviderFactory.create(realmModuleParam, provideContextProvider));
    this.provideRealmDbInteractorProvider = DoubleCheck.provider(RealmModule_ProvideRealmDbInteractorFactory.create(realmModuleParam, provideMigrationProvider));
    this.provideProfileRepositoryProvider = DoubleCheck.provider(RealmModule_ProvideProfileRepositoryFactory.create(realmModuleParam, provideRealmDbInteractorProvider, provideCurrentEnvironmentProvider));
    // Test users, trade pair and UTM preferences are the last ProfileCase inputs to be assigned.
    this.provideTestUsersProvider = DoubleCheck.provider(DebugModule_ProvideTestUsersProviderFactory.create(debugModuleParam));
    this.provideTradeTradePairProvider = DoubleCheck.provider(PreferenceModule_ProvideTradeTradePairFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider, provideGsonProvider));
    this.provideUTMsProvider = DoubleCheck.provider(PreferenceModule_ProvideUTMsFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider));
    // ProfileCase takes eleven providers, all assigned above.
    this.provideProfileCaseProvider = DoubleCheck.provider(SessionModule_ProvideProfileCaseFactory.create(sessionModuleParam, provideCredentialStorageProvider, provideProfileRepositoryProvider, provideRxNetworkManagerProvider, provideConfigurationProvider, provideSharedSessionDataStorageProvider, provideSocketCommunicatorProvider, provideTestUsersProvider, provideAnalyticProvider, provideCurrentEnvironmentProvider, provideTradeTradePairProvider, provideUTMsProvider));
    // Support and, further down, the magic link controller take ProfileCase, so both come after
    // it.
    this.provideSupportProvider = DoubleCheck.provider(SessionModule_ProvideSupportFactory.create(sessionModuleParam, provideProfileCaseProvider, provideConfigurationProvider));
    // AppState, LayoutInflater, DateFormatterUtils and RemoteConfig have no ordering needs beyond
    // context and credential storage.
    this.provideAppStateProvider = DoubleCheck.provider(SessionModule_ProvideAppStateFactory.create(sessionModuleParam, provideCredentialStorageProvider));
    this.provideLayoutInflaterProvider = DoubleCheck.provider(SessionModule_ProvideLayoutInflaterFactory.create(sessionModuleParam, provideContextProvider));
    this.dateFormatterUtilsProvider = DoubleCheck.provider(DateFormatterUtils_Factory.create());
    this.provideRemoteConfigProvider = DoubleCheck.provider(SessionModule_ProvideRemoteConfigFactory.create(sessionModuleParam));
    // Chart chain: CandleOHLCV interactor, then the chart repository, the chart period preference
    // and ChartCase, which takes the repository and the period.
    this.provideRealmDbInteractorCandleOHLCVProvider = DoubleCheck.provider(RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory.create(realmModuleParam, provideMigrationProvider));
    this.provideChartRepositoryProvider = DoubleCheck.provider(ChartModule_ProvideChartRepositoryFactory.create(chartModuleParam, provideRxNetworkManagerProvider, provideSocketCommunicatorProvider, provideValidateUtilsProvider, provideRealmDbInteractorCandleOHLCVProvider));
    this.provideChartPeriodProvider = DoubleCheck.provider(PreferenceModule_ProvideChartPeriodFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider));
    this.provideChartCaseProvider = DoubleCheck.provider(ChartModule_ProvideChartCaseFactory.create(chartModuleParam, provideChartRepositoryProvider, provideChartPeriodProvider, provideConfigurationProvider));
    // Rate timestamp, view instantiator, magic link controller and Markwon feed injectors only,
    // not other factories.
    this.provideRateTimestampProvider = DoubleCheck.provider(PreferenceModule_ProvideRateTimestampFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider));
    this.provideViewInstantiatorProvider = DoubleCheck.provider(DebugModule_ProvideViewInstantiatorFactory.create(debugModuleParam));
    this.provideMagicLinkControllerProvider = DoubleCheck.provider(SessionModule_ProvideMagicLinkControllerFactory.create(sessionModuleParam, provideProfileCaseProvider));
    this.provideMarwonProvider = DoubleCheck.provider(SessionModule_ProvideMarwonFactory.create(sessionModuleParam));
    // Bundle repository and Validators close the graph; the bundle child's BundleCase reads the
    // repository from this field.
    this.provideBundleRepositoryProvider = DoubleCheck.provider(DataProvidersModule_ProvideBundleRepositoryFactory.create(dataProvidersModuleParam, provideSocketCommunicatorProvider, provideConfigurationProvider, provideValidateUtilsProvider));
    this.provideValidatorsProvider = DoubleCheck.provider(SessionModule_ProvideValidatorsFactory.create(sessionModuleParam, provideConfigurationProvider, provideBalanceProvider, provideContextProvider, currentCandleDeserializerProvider, provideValidateUtilsProvider));
  }

  /**
   * Each call returns a new builder tied to this component. BundleModule must be set on it before
   * build(), or build() throws.
   */
  @Override
  public BundleComponent.Builder bundleComponent() {
    return new BundleComponentBuilder(sessionComponent);
  }

  @Override
  public void inject(App app) {
    // Delegates to injectApp, which writes eleven members and returns the same App; the return
    // value is dropped here.
    injectApp(app);
  }

  @Override
  public Context context() {
    // Accessors like this one call get() on the provider; for memoised bindings every call returns
    // the same object.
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

  @Override
  public RemoteConfig ab() {
    return provideRemoteConfigProvider.get();
  }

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

  @Override
  public AppState appState() {
    return provideAppStateProvider.get();
  }

  @Override
  public SocketCommunicator socketCommunicator() {
    return provideSocketCommunicatorProvider.get();
  }

  @Override
  public FormBuilder formBuilder() {
    // Not backed by a provider field: each call invokes the module method again with the shared
    // context and DateFormatterUtils, so ConfirmExtParamsFragment and any other caller get
    // whatever that method returns on that call.
    return SessionModule_ProvideFormBuilderFactory.provideFormBuilder(sessionModule, provideContextProvider.get(), dateFormatterUtilsProvider.get());
  }

  @Override
  public IConfigurationProvider configurationProvider() {
    return provideConfigurationProvider.get();
  }

  @Override
  public void inject(MultipleCampaignTrackingReceiver adapter) {
    injectMultipleCampaignTrackingReceiver(adapter);
  }

  @Override
  public void inject(SupportTextView view) {
    injectSupportTextView(view);
  }

  @Override
  public void inject(ChartFragment adapter) {
    injectChartFragment(adapter);
  }

  @Override
  public void inject(final LegalInfoView app) {
    injectLegalInfoView(app);
  }

  /**
   * Routes to a helper that sets only the three BaseActivity members; no
   * CardManagerTabActivity-specific injector is called.
   */
  @Override
  public void inject(final CardManagerTabActivity fragment) {
    injectCardManagerTabActivity(fragment);
  }

  @Override
  public void inject(final MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Java picks the overload from the argument's static type. An activity passed as BaseActivity
   * lands here and gets only the three BaseActivity members, even when a more specific overload
   * exists for its runtime class.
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
   * Same overload rule as the BaseActivity case: a fragment whose static type is BaseFragment gets
   * only the seven base members, whatever its runtime class.
   */
  @Override
  public void inject(final BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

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

  @Override
  public void inject(final TermsChecker view) {
    injectTermsChecker(view);
  }

  @Override
  public MarketComponent marketComponent(MarketModule marketModule) {
    // Rejects a null module with NullPointerException. Each call creates a fresh market child with
    // its own memoised PublishSubjects.
    Preconditions.checkNotNull(marketModule);
    return new MarketComponentImpl(sessionComponent, marketModule);
  }

  @Override
  public TradeComponent tradeComponent(TradeModule tradeModule) {
    // Each call returns a new TradeComponentImpl; since it holds no providers of its own, separate
    // trade children still hand out the same session objects.
    Preconditions.checkNotNull(tradeModule);
    return new TradeComponentImpl(sessionComponent, tradeModule);
  }

  @Override
  public AlertComponent alertComponent(AlertModule module) {
    // A fresh child per call, each with its own memoised alert provider.
    Preconditions.checkNotNull(module);
    return new AlertComponentImpl(sessionComponent, module);
  }

  @Override
  public ConvertComponent convertComponent(ConvertModule convertModule) {
    // A fresh child per call, each with its own memoised convert provider.
    Preconditions.checkNotNull(convertModule);
    return new ConvertComponentImpl(sessionComponent, convertModule);
  }

  /**
   * Fills eleven App members, all from session providers except the debug flag. App receives both
   * deserializers that also feed Gson and the configuration provider, plus the same shared
   * storage, network manager and ProfileCase every screen gets.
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
    // Reads the flag through the module's static provider method with the stored sessionModule,
    // not through provideIsInDebugModeProvider; both paths ask the same module.
    App_MembersInjector.injectIsInDebugMode(instance,
        SessionModule_ProvideIsInDebugModeFactory.provideIsInDebugMode(sessionModule));
    App_MembersInjector.injectCurrentEnvironment(instance, provideCurrentEnvironmentProvider.get());
    App_MembersInjector.injectAppState(instance, provideAppStateProvider.get());
    return instance;
  }

  /**
   * Writes only the UTM preference, which the receiver shares with ProfileCase.
   */
  private MultipleCampaignTrackingReceiver injectMultipleCampaignTrackingReceiver(MultipleCampaignTrackingReceiver instance) {
    MultipleCampaignTrackingReceiver_MembersInjector.injectUtmPreferences(instance, provideUTMsProvider.get());
    return instance;
  }

  /**
   * A view that gets ProfileCase and support but none of the BaseFragment members.
   */
  private SupportTextView injectSupportTextView(SupportTextView instance) {
    SupportTextView_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    SupportTextView_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    return instance;
  }

  /**
   * ProfileCase and credential storage are written twice, first by the BaseFragment injector and
   * then by ChartFragment's own; both calls return the memoised instance, so each write stores the
   * same object.
   */
  private ChartFragment injectChartFragment(ChartFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    // ChartCase is received by this helper and no other.
    ChartFragment_MembersInjector.injectChartCase(instance, provideChartCaseProvider.get());
    ChartFragment_MembersInjector.injectValidateUtils(instance, provideValidateUtilsProvider.get());
    ChartFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    ChartFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    ChartFragment_MembersInjector.injectMarketProvider(instance, provideMarketProvider.get());
    ChartFragment_MembersInjector.injectTradePairPref(instance, provideTradeTradePairProvider.get());
    return instance;
  }

  /**
   * View injection: configuration and credential storage only, no base members.
   */
  private LegalInfoView injectLegalInfoView(LegalInfoView instance) {
    LegalInfoView_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    LegalInfoView_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  /**
   * Only the three BaseActivity members.
   */
  private CardManagerTabActivity injectCardManagerTabActivity(CardManagerTabActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * BaseActivity members first, then ProfileCase, support and credential storage through
   * MainActivity's own injector.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    MainActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    MainActivity_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    MainActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * ValidateUtils goes in under the name validator.
   */
  private IncreaseLimitActivity injectIncreaseLimitActivity(IncreaseLimitActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    IncreaseLimitActivity_MembersInjector.injectValidator(instance, provideValidateUtilsProvider.get());
    return instance;
  }

  /**
   * The three unlock-trading helpers share one shape: base members, then credential storage and
   * ProfileCase.
   */
  private UnlockTradingOldUnverifiedUsersActivity injectUnlockTradingOldUnverifiedUsersActivity(UnlockTradingOldUnverifiedUsersActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    UnlockTradingOldUnverifiedUsersActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    UnlockTradingOldUnverifiedUsersActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  private UnlockTradingRestrictedActivity injectUnlockTradingRestrictedActivity(UnlockTradingRestrictedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    UnlockTradingRestrictedActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    UnlockTradingRestrictedActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * The only unlock helper that also takes DateFormatterUtils, written as its formatter.
   */
  private UnlockTradingNotRestrictedActivity injectUnlockTradingNotRestrictedActivity(UnlockTradingNotRestrictedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    UnlockTradingNotRestrictedActivity_MembersInjector.injectFormatter(instance, dateFormatterUtilsProvider.get());
    UnlockTradingNotRestrictedActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    UnlockTradingNotRestrictedActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Bundle fail screens are injected from the session component, not the bundle child, so they get
   * no BundleCase.
   */
  private BundleBuyFailActivity injectBundleBuyFailActivity(BundleBuyFailActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BundleBuyFailActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  private BundleSellFailActivity injectBundleSellFailActivity(BundleSellFailActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BundleSellFailActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  /**
   * Adds ProfileCase and support to credential storage, unlike the other result screens.
   */
  private WithdrawalFailedActivity injectWithdrawalFailedActivity(WithdrawalFailedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    WithdrawalFailedActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
    WithdrawalFailedActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    WithdrawalFailedActivity_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    return instance;
  }

  /**
   * BaseWithdrawalOkActivity and DepositSuccessActivity get only credential storage beyond the
   * base members.
   */
  private BaseWithdrawalOkActivity injectBaseWithdrawalOkActivity(BaseWithdrawalOkActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseWithdrawalOkActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  private DepositSuccessActivity injectDepositSuccessActivity(DepositSuccessActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    DepositSuccessActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  /**
   * Credential storage is written twice, through injectCredentialStorage and
   * injectUserCredentialStorage; both receive the one memoised instance.
   */
  private VerificationTermsActivity injectVerificationTermsActivity(VerificationTermsActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    VerificationTermsActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    VerificationTermsActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    VerificationTermsActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  /**
   * Base members, then ProfileCase and credential storage.
   */
  private ReferralActivity injectReferralActivity(ReferralActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ReferralActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    ReferralActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  /**
   * Base members, then credential storage and ProfileCase.
   */
  private ForcedIdentityActivity injectForcedIdentityActivity(ForcedIdentityActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ForcedIdentityActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    ForcedIdentityActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Only the three BaseActivity members.
   */
  private IOCardActivity injectIOCardActivity(IOCardActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * Adds the instruments provider, the same instance the configuration provider was built with.
   */
  private CurrencyListActivity injectCurrencyListActivity(CurrencyListActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    CurrencyListActivity_MembersInjector.injectInstrumentProvider(instance, provideInstrumentsProvider.get());
    return instance;
  }

  private DepositFailedActivity injectDepositFailedActivity(DepositFailedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    DepositFailedActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    DepositFailedActivity_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    return instance;
  }

  /**
   * Adds the environment preference, the REST manager and ProfileCase.
   */
  private VerificationBridge injectVerificationBridge(VerificationBridge instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    VerificationBridge_MembersInjector.injectCurrentEnvironment(instance, provideCurrentEnvironmentProvider.get());
    VerificationBridge_MembersInjector.injectNetworkManager(instance, provideRxNetworkManagerProvider.get());
    VerificationBridge_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  private ToolbarActivity injectToolbarActivity(ToolbarActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * Adds market, credential storage and configuration.
   */
  private FavoritesActivity injectFavoritesActivity(FavoritesActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    FavoritesActivity_MembersInjector.injectMarketProvider(instance, provideMarketProvider.get());
    FavoritesActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    FavoritesActivity_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    return instance;
  }

  private PhoneVerificationActivity injectPhoneVerificationActivity(PhoneVerificationActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * A dialog, not a BaseFragment: it gets configuration, ProfileCase, credential storage and the
   * rate timestamp preference.
   */
  private RateDialog injectRateDialog(RateDialog instance) {
    RateDialog_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    RateDialog_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    RateDialog_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    RateDialog_MembersInjector.injectTimestampPref(instance, provideRateTimestampProvider.get());
    return instance;
  }

  /**
   * SplashActivity's seven own members include the debug flag, read through the module's static
   * method, and the environment preference built with that flag.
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
    SplashActivity_MembersInjector.injectCurrentEnvironment(instance, provideCurrentEnvironmentProvider.get());
    SplashActivity_MembersInjector.injectIsInDebugMode(instance, SessionModule_ProvideIsInDebugModeFactory.provideIsInDebugMode(sessionModule));
    return instance;
  }

  /**
   * ProfileCase only.
   */
  private AffiliateProgramBottomSheetDialog injectAffiliateProgramBottomSheetDialog(AffiliateProgramBottomSheetDialog instance) {
    AffiliateProgramBottomSheetDialog_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Base members plus credential storage.
   */
  private ProvideWpcActivity injectProvideWpcActivity(ProvideWpcActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ProvideWpcActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  /**
   * Base members plus credential storage and ProfileCase.
   */
  private VerifyEmailActivity injectVerifyEmailActivity(VerifyEmailActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    VerifyEmailActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    VerifyEmailActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * ValidateUtils as validator, credential storage and RemoteConfig after the base members.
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
   * Unlike WithdrawalCryptoActivity, only ValidateUtils is added, as validator.
   */
  private ExtendedWithdrawalCryptoActivity injectExtendedWithdrawalCryptoActivity(ExtendedWithdrawalCryptoActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ExtendedWithdrawalCryptoActivity_MembersInjector.injectValidator(instance, provideValidateUtilsProvider.get());
    return instance;
  }

  /**
   * Only the seven BaseFragment members.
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
   * DateFormatterUtils as formatter, then instruments, market and the trade pair preference.
   */
  private FinanceReportActivity injectFinanceReportActivity(FinanceReportActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    FinanceReportActivity_MembersInjector.injectFormatter(instance, dateFormatterUtilsProvider.get());
    FinanceReportActivity_MembersInjector.injectInstrumentProvider(instance, provideInstrumentsProvider.get());
    FinanceReportActivity_MembersInjector.injectMarketProvider(instance, provideMarketProvider.get());
    FinanceReportActivity_MembersInjector.injectTradePairPref(instance, provideTradeTradePairProvider.get());
    return instance;
  }

  /**
   * Only the three BaseActivity members.
   */
  private AboutActivity injectAboutActivity(AboutActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * DepositCurrencyActivity, DepositCryptoActivity and BaseDepositActivity get identical members,
   * all through BaseDepositActivity's injector; the two subclasses add none of their own.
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

  /**
   * Same five deposit members as the other deposit helpers.
   */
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
   * Balance, configuration, RemoteConfig, support and Markwon on top of the base members.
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
   * The builder is whatever formBuilder() returns for this injection, and the validator is a new
   * FormValidator constructed here on each injection.
   */
  private ConfirmExtParamsFragment injectConfirmExtParamsFragment(ConfirmExtParamsFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    ConfirmExtParamsFragment_MembersInjector.injectBuilder(instance, formBuilder());
    ConfirmExtParamsFragment_MembersInjector.injectValidator(instance, new FormValidator());
    return instance;
  }

  /**
   * Only the seven BaseFragment members.
   */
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

  /**
   * Only the seven BaseFragment members.
   */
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

  /**
   * Adds the magic link controller after the base members.
   */
  private Verify2FALoginFragment injectVerify2FALoginFragment(Verify2FALoginFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    Verify2FALoginFragment_MembersInjector.injectMagicLinkController(instance, provideMagicLinkControllerProvider.get());
    return instance;
  }

  /**
   * Only the seven BaseFragment members.
   */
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
   * Only the three BaseActivity members; no BundleCase is given here.
   */
  private RegistrationWithBundlesActivity injectRegistrationWithBundlesActivity(RegistrationWithBundlesActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    return instance;
  }

  /**
   * Adds the environment preference.
   */
  private PresetFragment injectPresetFragment(PresetFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    PresetFragment_MembersInjector.injectCurrentEnvironment(instance, provideCurrentEnvironmentProvider.get());
    return instance;
  }

  /**
   * Adds ProfileCase and the magic link controller.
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
   * Adds ProfileCase.
   */
  private ApiLoginActivity injectApiLoginActivity(ApiLoginActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    ApiLoginActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * A dialog with no base members: instruments and configuration only.
   */
  private EditAddressBottomSheetDialog injectEditAddressBottomSheetDialog(
      EditAddressBottomSheetDialog instance) {
    EditAddressBottomSheetDialog_MembersInjector.injectInstrumentsProvider(instance, provideInstrumentsProvider.get());
    EditAddressBottomSheetDialog_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
    return instance;
  }

  /**
   * Adds Gson and ProfileCase.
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
   * Adds ProfileCase.
   */
  private PassCodeActivity injectPassCodeActivity(PassCodeActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    PassCodeActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * ProfileCase is written by both the base injector and MainLoginFragment's own; both hold the
   * same memoised instance.
   */
  private MainLoginFragment injectMainLoginFragment(MainLoginFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    MainLoginFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Only the seven BaseFragment members.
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
   * Same double ProfileCase write as MainLoginFragment, with the same instance each time.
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
   * Only the seven BaseFragment members.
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
   * Only the seven BaseFragment members.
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
   * Only the seven BaseFragment members.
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
   * ProfileCase only; none of the BaseFragment members are set.
   */
  private MarketingAcceptFragment injectMarketingAcceptFragment(MarketingAcceptFragment instance) {
    MarketingAcceptFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * ProfileCase only; none of the BaseFragment members are set.
   */
  private TOSAcceptFragment injectTOSAcceptFragment(TOSAcceptFragment instance) {
    TOSAcceptFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * ValidateUtils as formatter, a new GooglePayController built for this injection, and the
   * instruments provider.
   */
  private DepositFIATActivity injectDepositFIATActivity(DepositFIATActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    DepositFIATActivity_MembersInjector.injectFormatter(instance, provideValidateUtilsProvider.get());
    DepositFIATActivity_MembersInjector.injectGooglePayController(instance, googlePayController());
    DepositFIATActivity_MembersInjector.injectInstrumentsProvider(instance, provideInstrumentsProvider.get());
    return instance;
  }

  /**
   * ValidateUtils as formatter, Markwon and RemoteConfig.
   */
  private WithdrawalFIATActivity injectWithdrawalFIATActivity(WithdrawalFIATActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    WithdrawalFIATActivity_MembersInjector.injectFormatter(instance, provideValidateUtilsProvider.get());
    WithdrawalFIATActivity_MembersInjector.injectMarkwon(instance, provideMarwonProvider.get());
    WithdrawalFIATActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  /**
   * Only the seven BaseFragment members.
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
   * Only the seven BaseFragment members.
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
   * Only the seven BaseFragment members.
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
   * Only the seven BaseFragment members.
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
   * Only the seven BaseFragment members.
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
   * Balance provider and bundle repository come from the session component, not the bundle child,
   * so this fragment gets no BundleCase.
   */
  private BuySellBundleFragment injectBuySellBundleFragment(BuySellBundleFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    BuySellBundleFragment_MembersInjector.injectBalanceProvider(instance, provideBalanceProvider.get());
    BuySellBundleFragment_MembersInjector.injectBundleRepository(instance, provideBundleRepositoryProvider.get());
    return instance;
  }

  /**
   * Reached only for arguments whose static type is BaseFragment.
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
   * Adds the magic link controller.
   */
  private BasePassCodeFragment injectBasePassCodeFragment(BasePassCodeFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    BasePassCodeFragment_MembersInjector.injectMagicLinkController(instance, provideMagicLinkControllerProvider.get());
    return instance;
  }

  /**
   * Only the seven BaseFragment members.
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

  /**
   * Trade screens and order view holders are injected here. Unlike the convert and alert
   * components, this one keeps no provider of its own. Everything it injects is read from the
   * session component or built on demand, as with balanceChecker().
   *
   * Declares no scoped bindings of its own. Every value it injects is fetched from the enclosing
   * session component's providers at injection time.
   */
  private static final class TradeComponentImpl implements TradeComponent {
    private final TradeComponentImpl tradeComponentImpl = this;

    /**
     * Parent whose provider fields every helper below reads directly.
     */
    private final DaggerSessionComponent sessionComponent;

    private TradeComponentImpl(DaggerSessionComponent sessionComponent,
        TradeModule tradeModuleParam) {
      this.sessionComponent = sessionComponent;
    }

    /**
     * A new BalanceChecker per call over the shared balance provider, so each TradeGeneralFragment
     * injection gets its own checker.
     */
    private BalanceChecker balanceChecker() {
      return new BalanceChecker(sessionComponent.provideBalanceProvider.get());
    }

    @Override
    public void inject(TradeGeneralFragment tradeFragment) {
      injectTradeGeneralFragment(tradeFragment);
    }

    @Override
    public void inject(TradeFragment tradeFragment) {
      injectTradeFragment(tradeFragment);
    }

    @Override
    public void inject(HistoryTabFragment historyTabFragment) {
      injectHistoryTabFragment(historyTabFragment);
    }

    @Override
    public void inject(HistoryFragment tradeFragment) {
      injectHistoryFragment(tradeFragment);
    }

    @Override
    public void inject(OrdersTabFragment ordersTabFragment) {
      injectOrdersTabFragment(ordersTabFragment);
    }

    @Override
    public void inject(OrdersFragment ordersFragment) {
      injectOrdersFragment(ordersFragment);
    }

    @Override
    public void inject(ArchivedOrderViewHolder adapter) {
      injectArchivedOrderViewHolder(adapter);
    }

    @Override
    public void inject(OpenOrderViewHolder adapter) {
      injectOpenOrderViewHolder(adapter);
    }

    /**
     * TradeGeneralFragment gets its own BalanceChecker plus the shared balance, orders, Validators
     * and ValidateUtils.
     */
    private TradeGeneralFragment injectTradeGeneralFragment(TradeGeneralFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, sessionComponent.provideRemoteConfigProvider.get());
      TradeGeneralFragment_MembersInjector.injectBalanceChecker(instance, balanceChecker());
      TradeGeneralFragment_MembersInjector.injectBalanceProvider(instance, sessionComponent.provideBalanceProvider.get());
      TradeGeneralFragment_MembersInjector.injectOrderProvider(instance, sessionComponent.provideOrdersProvider.get());
      TradeGeneralFragment_MembersInjector.injectValidators(instance, sessionComponent.provideValidatorsProvider.get());
      TradeGeneralFragment_MembersInjector.injectValidateUtils(instance, sessionComponent.provideValidateUtilsProvider.get());
      return instance;
    }

    private TradeFragment injectTradeFragment(TradeFragment instance) {
      // The casts match each provider's declared type and do not change the value passed in.
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      TradeFragment_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      // The raw Preference cast hands over the trade pair preference without its type argument.
      TradeFragment_MembersInjector.injectTradePairPref(instance, (Preference) sessionComponent.provideTradeTradePairProvider.get());
      return instance;
    }

    /**
     * Only the seven BaseFragment members.
     */
    private HistoryTabFragment injectHistoryTabFragment(HistoryTabFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      return instance;
    }

    /**
     * Adds the orders provider.
     */
    private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      HistoryFragment_MembersInjector.injectOrdersProvider(instance, (IOrdersProvider) sessionComponent.provideOrdersProvider.get());
      return instance;
    }

    /**
     * Only the seven BaseFragment members.
     */
    private OrdersTabFragment injectOrdersTabFragment(OrdersTabFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      return instance;
    }

    /**
     * Adds orders, ValidateUtils and configuration.
     */
    private OrdersFragment injectOrdersFragment(OrdersFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      OrdersFragment_MembersInjector.injectOrdersProvider(instance, (IOrdersProvider) sessionComponent.provideOrdersProvider.get());
      OrdersFragment_MembersInjector.injectValidateUtils(instance, (ValidateUtils) sessionComponent.provideValidateUtilsProvider.get());
      OrdersFragment_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      return instance;
    }

    /**
     * A view holder: configuration only.
     */
    private ArchivedOrderViewHolder injectArchivedOrderViewHolder(ArchivedOrderViewHolder instance) {
      ArchivedOrderViewHolder_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      return instance;
    }

    /**
     * A view holder: configuration only.
     */
    private OpenOrderViewHolder injectOpenOrderViewHolder(OpenOrderViewHolder instance) {
      OpenOrderViewHolder_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      return instance;
    }
  }

  /**
   * Convert child: holds one memoised convert provider over the session's REST manager and
   * configuration, and reads everything else from the parent's fields.
   */
  private static final class ConvertComponentImpl implements ConvertComponent {
    private final ConvertComponentImpl convertComponentImpl = this;

    private final DaggerSessionComponent sessionComponent;

    /**
     * Memoised per ConvertComponentImpl, so a second convertComponent() call builds a separate
     * convert provider.
     */
    private Provider<IConvertProvider> provideConvertProvider;

    private ConvertComponentImpl(DaggerSessionComponent sessionComponent,
        ConvertModule convertModuleParam) {
      this.sessionComponent = sessionComponent;
      // Must run in the constructor so the convert provider is set before any inject call.
      initialize(convertModuleParam);
    }

    private void initialize(final ConvertModule convertModuleParam) {
      // Passes the parent's Provider objects, not values, so the convert factory pulls the
      // session's memoised REST manager and configuration only when first asked.
      this.provideConvertProvider = DoubleCheck.provider(ConvertModule_ProvideConvertProviderFactory.create(convertModuleParam, sessionComponent.provideRxNetworkManagerProvider, sessionComponent.provideConfigurationProvider));
    }

    @Override
    public void inject(ConvertSuccessActivity activity) {
      injectConvertSuccessActivity(activity);
    }

    @Override
    public void inject(CurrencyBottomSheetDialog fragment) {
      injectCurrencyBottomSheetDialog(fragment);
    }

    @Override
    public void inject(ConvertConfirmationBottomSheetDialog fragment) {
      injectConvertConfirmationBottomSheetDialog(fragment);
    }

    @Override
    public void inject(ConvertFragment fragment) {
      injectConvertFragment(fragment);
    }

    /**
     * Base members, then the child's convert provider, configuration and credential storage.
     */
    private ConvertSuccessActivity injectConvertSuccessActivity(ConvertSuccessActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseActivity_MembersInjector.injectAnalytic(instance, sessionComponent.provideAnalyticProvider.get());
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, sessionComponent.provideSocketCommunicatorProvider.get());
      ConvertSuccessActivity_MembersInjector.injectConvertProvider(instance, provideConvertProvider.get());
      ConvertSuccessActivity_MembersInjector.injectConfigurationProvider(instance, sessionComponent.provideConfigurationProvider.get());
      ConvertSuccessActivity_MembersInjector.injectUserCredentialStorage(instance, sessionComponent.provideCredentialStorageProvider.get());
      return instance;
    }

    /**
     * A dialog: balance and configuration only, no convert provider.
     */
    private CurrencyBottomSheetDialog injectCurrencyBottomSheetDialog(
        CurrencyBottomSheetDialog instance) {
      CurrencyBottomSheetDialog_MembersInjector.injectBalanceProvider(instance, sessionComponent.provideBalanceProvider.get());
      CurrencyBottomSheetDialog_MembersInjector.injectConfigurationProvider(instance, sessionComponent.provideConfigurationProvider.get());
      return instance;
    }

    /**
     * Convert provider and configuration only.
     */
    private ConvertConfirmationBottomSheetDialog injectConvertConfirmationBottomSheetDialog(
        ConvertConfirmationBottomSheetDialog instance) {
      ConvertConfirmationBottomSheetDialog_MembersInjector.injectConvertProvider(instance, provideConvertProvider.get());
      ConvertConfirmationBottomSheetDialog_MembersInjector.injectConfigurationProvider(instance, sessionComponent.provideConfigurationProvider.get());
      return instance;
    }

    /**
     * The seven base members, then the child's convert provider, balance and configuration.
     */
    private ConvertFragment injectConvertFragment(ConvertFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, sessionComponent.provideRemoteConfigProvider.get());
      ConvertFragment_MembersInjector.injectConvertProvider(instance, provideConvertProvider.get());
      ConvertFragment_MembersInjector.injectBalanceProvider(instance, sessionComponent.provideBalanceProvider.get());
      ConvertFragment_MembersInjector.injectConfigurationProvider(instance, sessionComponent.provideConfigurationProvider.get());
      return instance;
    }
  }

  /**
   * Alert child: one memoised alert provider of its own; all other members come from the parent.
   */
  private static final class AlertComponentImpl implements AlertComponent {
    private final AlertComponentImpl alertComponentImpl = this;

    private final DaggerSessionComponent sessionComponent;

    /**
     * Memoised per AlertComponentImpl; every helper and alertProvider() read this field.
     */
    private Provider<IAlertsProvider> provideAlertProvider;

    private AlertComponentImpl(DaggerSessionComponent sessionComponent,
        AlertModule alertModuleParam) {
      this.sessionComponent = sessionComponent;
      initialize(alertModuleParam);
    }

    private void initialize(final AlertModule alertModuleParam) {
      // Built from the parent's REST manager, credential storage and ProfileCase providers.
      this.provideAlertProvider = DoubleCheck.provider(AlertModule_ProvideAlertProviderFactory.create(alertModuleParam, sessionComponent.provideRxNetworkManagerProvider, sessionComponent.provideCredentialStorageProvider, sessionComponent.provideProfileCaseProvider));
    }

    @Override
    public void inject(AlertsFragment fragment) {
      injectAlertsFragment(fragment);
    }

    @Override
    public void inject(PriceAlertFragment fragment) {
      injectPriceAlertFragment(fragment);
    }

    @Override
    public void inject(AlertMenuBottomSheetDialog fragment) {
      injectAlertMenuBottomSheetDialog(fragment);
    }

    /**
     * Returns the same memoised alert provider the fragments and dialog receive.
     */
    @Override
    public IAlertsProvider alertProvider() {
      return provideAlertProvider.get();
    }

    /**
     * ProfileCase is written by both the base injector and the AlertsFragment one, with the same
     * instance each time.
     */
    private AlertsFragment injectAlertsFragment(AlertsFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, sessionComponent.provideRemoteConfigProvider.get());
      AlertsFragment_MembersInjector.injectAlertsProvider(instance, provideAlertProvider.get());
      AlertsFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
      return instance;
    }

    /**
     * Adds configuration, market and the child's alert provider.
     */
    private PriceAlertFragment injectPriceAlertFragment(PriceAlertFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, sessionComponent.provideRemoteConfigProvider.get());
      PriceAlertFragment_MembersInjector.injectConfigurationProvider(instance, sessionComponent.provideConfigurationProvider.get());
      PriceAlertFragment_MembersInjector.injectMarketProvider(instance, sessionComponent.provideMarketProvider.get());
      PriceAlertFragment_MembersInjector.injectAlertsProvider(instance, provideAlertProvider.get());
      return instance;
    }

    /**
     * Alert provider only.
     */
    private AlertMenuBottomSheetDialog injectAlertMenuBottomSheetDialog(
        AlertMenuBottomSheetDialog instance) {
      AlertMenuBottomSheetDialog_MembersInjector.injectAlertsProvider(instance, provideAlertProvider.get());
      return instance;
    }
  }

  /**
   * The four phone verification fragments get only the seven BaseFragment members.
   */
  private StartPhoneVerificationFragment injectStartPhoneVerificationFragment(
      StartPhoneVerificationFragment instance) {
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
   * Only the seven BaseFragment members.
   */
  private EndPhoneVerificationFragment injectEndPhoneVerificationFragment(
      EndPhoneVerificationFragment instance) {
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
   * Only the seven BaseFragment members.
   */
  private ChangePhoneVerificationFragment injectChangePhoneVerificationFragment(
      ChangePhoneVerificationFragment instance) {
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
   * Only the seven BaseFragment members.
   */
  private SubmitCodeVerificationFragment injectSubmitCodeVerificationFragment(
      SubmitCodeVerificationFragment instance) {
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
   * ProfileCase only.
   */
  private ExitVerificationDialog injectExitVerificationDialog(ExitVerificationDialog instance) {
    ExitVerificationDialog_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
    return instance;
  }

  /**
   * Shared storage only.
   */
  private LimitBottomSheetDialog injectLimitBottomSheetDialog(LimitBottomSheetDialog instance) {
    LimitBottomSheetDialog_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
    return instance;
  }

  /**
   * Credential storage only.
   */
  private TermsChecker injectTermsChecker(TermsChecker instance) {
    TermsChecker_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
    return instance;
  }

  @Override
  public void inject(MessagingService messagingService) {

  }

  @Override
  public void inject(CurrentCandleDeserializer app) {

  }

  @Override
  public void inject(MyFeeDeserializer feeDeserializer) {

  }

  @Override
  public void inject(TabsPagerAdapter adapter) {

  }

  @Override
  public void inject(Validators validators) {

  }

  @Override
  public void inject(NotificationDialogFragment fragment) {

  }

  @Override
  public void inject(TradeView app) {

  }

  /**
   * Market child with two memoised PublishSubjects of its own; the fragments read everything else
   * from the parent.
   */
  private static final class MarketComponentImpl implements MarketComponent {
    /**
     * Memoised per market child, so ExchangeTabFragment and OwnMarketFragment injected by the same
     * MarketComponentImpl share one PublishSubject, while different market children do not.
     */
    private Provider<PublishSubject<Object>> provideStatusUpdateProvider;

    /**
     * Only OwnMarketFragment receives it.
     */
    private Provider<PublishSubject<Object>> provideEditFavsSubjectProvider;

    private final MarketComponentImpl marketComponentImpl = this;

    private final DaggerSessionComponent sessionComponent;

    private MarketComponentImpl(DaggerSessionComponent sessionComponent,
        MarketModule marketModuleParam) {
      this.sessionComponent = sessionComponent;

      // Must run in the constructor so both subject providers are set before any inject call.
      initialize(marketModuleParam);
    }

    private void initialize(final MarketModule marketModuleParam) {
      // Both subjects need only the market module.
      this.provideStatusUpdateProvider = DoubleCheck.provider(MarketModule_ProvideStatusUpdateFactory.create(marketModuleParam));
      this.provideEditFavsSubjectProvider = DoubleCheck.provider(MarketModule_ProvideEditFavsSubjectFactory.create(marketModuleParam));
    }

    @Override
    public void inject(ExchangeTabFragment fragment) {
      injectExchangeTabFragment(fragment);
    }

    @Override
    public void inject(ExchangesFragment fragment) {
      injectExchangesFragment(fragment);
    }

    @Override
    public void inject(OwnMarketFragment fragment) {
      injectOwnMarketFragment(fragment);
    }

    /**
     * Base members plus the status update subject.
     */
    private ExchangeTabFragment injectExchangeTabFragment(ExchangeTabFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      ExchangeTabFragment_MembersInjector.injectUpdateStatus(instance, provideStatusUpdateProvider.get());
      return instance;
    }

    /**
     * Only the seven BaseFragment members; neither subject is given.
     */
    private ExchangesFragment injectExchangesFragment(ExchangesFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      return instance;
    }

    /**
     * Status update subject, market, configuration and the edit favs subject after the base
     * members.
     */
    private OwnMarketFragment injectOwnMarketFragment(OwnMarketFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      OwnMarketFragment_MembersInjector.injectUpdateStatus(instance, provideStatusUpdateProvider.get());
      OwnMarketFragment_MembersInjector.injectMarketProvider(instance, (IMarketProvider) sessionComponent.provideMarketProvider.get());
      OwnMarketFragment_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      OwnMarketFragment_MembersInjector.injectUpdateFavsSubject(instance, provideEditFavsSubjectProvider.get());
      return instance;
    }
  }

  /**
   * Bundle child built through BundleComponentBuilder; it adds one memoised BundleCase and reads
   * every other member from the parent.
   */
  private static final class BundleComponentImpl implements BundleComponent {
    /**
     * Memoised in initialize. Every bundle screen injected by this instance works against the same
     * BundleCase.
     *
     * Every injector below takes BundleCase from this provider, with one get() per injected field.
     */
    private Provider<BundleCase> provideBundleCaseProvider;

    private final BundleComponentImpl bundleComponentImpl = this;

    private final DaggerSessionComponent sessionComponent;

    private BundleComponentImpl(DaggerSessionComponent sessionComponent,
        BundleModule bundleModuleParam) {
      this.sessionComponent = sessionComponent;

      // Must run in the constructor so the BundleCase provider is set before bundleCase() or any
      // inject call.
      initialize(bundleModuleParam);
    }

    private void initialize(final BundleModule bundleModuleParam) {
      // BundleCase takes six parent providers: balance, configuration, bundle repository,
      // ValidateUtils, card and shared storage.
      this.provideBundleCaseProvider = DoubleCheck.provider(BundleModule_ProvideBundleCaseFactory.create(bundleModuleParam, sessionComponent.provideBalanceProvider, sessionComponent.provideConfigurationProvider, sessionComponent.provideBundleRepositoryProvider, sessionComponent.provideValidateUtilsProvider, sessionComponent.provideCardProvider, sessionComponent.provideSharedSessionDataStorageProvider));
    }

    /**
     * Returns the same BundleCase the screens injected by this child receive.
     */
    @Override
    public BundleCase bundleCase() {
      return provideBundleCaseProvider.get();
    }

    @Override
    public void inject(LoginWithBundlesFragment loginWithBundlesFragment) {
      injectLoginWithBundlesFragment(loginWithBundlesFragment);
    }

    @Override
    public void inject(BundleAdapter bundleAdapter) {
      injectBundleAdapter(bundleAdapter);
    }

    @Override
    public void inject(CustomBundleHolder customBundleHolder) {
      injectCustomBundleHolder(customBundleHolder);
    }

    @Override
    public void inject(BundleSellTradeActivity bundleSellTradeActivity) {
      injectBundleSellTradeActivity(bundleSellTradeActivity);
    }

    @Override
    public void inject(BundleTradeActivity bundleTradeActivity) {
      injectBundleTradeActivity(bundleTradeActivity);
    }

    @Override
    public void inject(BundleCurrencyBottomSheetDialog bundleCurrencyBottomSheetDialog) {
      injectBundleCurrencyBottomSheetDialog(bundleCurrencyBottomSheetDialog);
    }

    @Override
    public void inject(BundleBuySuccessActivity bundleBuySuccessActivity) {
      injectBundleBuySuccessActivity(bundleBuySuccessActivity);
    }

    @Override
    public void inject(BundleSellSuccessActivity bundleSellSuccessActivity) {
      injectBundleSellSuccessActivity(bundleSellSuccessActivity);
    }

    @Override
    public void inject(BundleTradeSellFragment bundleTradeSellFragment) {
      injectBundleTradeSellFragment(bundleTradeSellFragment);
    }

    @Override
    public void inject(BundleTradeFragment bundleTradeFragment) {
      injectBundleTradeFragment(bundleTradeFragment);
    }

    @Override
    public void inject(BundleBasketFragment bundleBasketFragment) {
      injectBundleBasketFragment(bundleBasketFragment);
    }

    @Override
    public void inject(BundleFragment bundleFragment) {
      injectBundleFragment(bundleFragment);
    }

    @Override
    public void inject(BundleSeekbarFragment bundleSeekbarFragment) {
      injectBundleSeekbarFragment(bundleSeekbarFragment);
    }

    @Override
    public void inject(OldSchoolBundleAdapter bundleAdapter) {
      injectOldSchoolBundleAdapter(bundleAdapter);
    }

    @Override
    public void inject(BundleOldSchoolFragment bundleOldSchoolFragment) {
      injectBundleOldSchoolFragment(bundleOldSchoolFragment);
    }

    @Override
    public void inject(RandomBundleAmountActivity randomBundleAmountActivity) {
      injectRandomBundleAmountActivity(randomBundleAmountActivity);
    }

    /**
     * Base members plus BundleCase.
     */
    private LoginWithBundlesFragment injectLoginWithBundlesFragment(
        LoginWithBundlesFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      LoginWithBundlesFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * An adapter: BundleCase, balance and credential storage, no base members.
     */
    private BundleAdapter injectBundleAdapter(BundleAdapter instance) {
      BundleAdapter_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleAdapter_MembersInjector.injectBalanceProvider(instance, (IBalanceProvider) sessionComponent.provideBalanceProvider.get());
      BundleAdapter_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      return instance;
    }

    /**
     * A holder: BundleCase, credential storage and configuration.
     */
    private CustomBundleHolder injectCustomBundleHolder(CustomBundleHolder instance) {
      CustomBundleHolder_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      CustomBundleHolder_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      CustomBundleHolder_MembersInjector.injectConfigProvider(instance, ((IConfigurationProvider)sessionComponent.provideConfigurationProvider.get()));
      return instance;
    }

    /**
     * Base members plus BundleCase.
     */
    private BundleSellTradeActivity injectBundleSellTradeActivity(BundleSellTradeActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseActivity_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BundleSellTradeActivity_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * Base members plus BundleCase.
     */
    private BundleTradeActivity injectBundleTradeActivity(BundleTradeActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseActivity_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BundleTradeActivity_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * Balance and BundleCase only.
     */
    private BundleCurrencyBottomSheetDialog injectBundleCurrencyBottomSheetDialog(
        BundleCurrencyBottomSheetDialog instance) {
      BundleCurrencyBottomSheetDialog_MembersInjector.injectBalanceProvider(instance, ((IBalanceProvider)sessionComponent.provideBalanceProvider.get()));
      BundleCurrencyBottomSheetDialog_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * Base members, BundleCase and credential storage.
     */
    private BundleBuySuccessActivity injectBundleBuySuccessActivity(
        BundleBuySuccessActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseActivity_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BundleBuySuccessActivity_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleBuySuccessActivity_MembersInjector.injectUserCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      return instance;
    }

    /**
     * Base members, BundleCase and credential storage.
     */
    private BundleSellSuccessActivity injectBundleSellSuccessActivity(
        BundleSellSuccessActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseActivity_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BundleSellSuccessActivity_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleSellSuccessActivity_MembersInjector.injectUserCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      return instance;
    }

    /**
     * ValidateUtils is written twice, as formatter and as validateUtils; both receive the same
     * memoised instance.
     */
    private BundleTradeSellFragment injectBundleTradeSellFragment(BundleTradeSellFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BaseFragment_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseFragment_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseFragment_MembersInjector.injectSupport(instance, ((AppSupport)sessionComponent.provideSupportProvider.get()));
      BaseFragment_MembersInjector.injectProfileCase(instance, ((ProfileCase)sessionComponent.provideProfileCaseProvider.get()));
      BaseFragment_MembersInjector.injectRemoteConfig(instance, ((RemoteConfig)sessionComponent.provideRemoteConfigProvider.get()));
      BundleTradeSellFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleTradeSellFragment_MembersInjector.injectFormatter(instance, ((ValidateUtils)sessionComponent.provideValidateUtilsProvider.get()));
      BundleTradeSellFragment_MembersInjector.injectTimestampPref(instance, ((Preference)sessionComponent.provideRateTimestampProvider.get()));
      BundleTradeSellFragment_MembersInjector.injectValidateUtils(instance, ((ValidateUtils)sessionComponent.provideValidateUtilsProvider.get()));
      BundleTradeSellFragment_MembersInjector.injectMarkwon(instance, ((Markwon)sessionComponent.provideMarwonProvider.get()));
      return instance;
    }

    /**
     * ProfileCase is written twice, with the same instance; the GooglePayController is new for
     * this injection.
     */
    private BundleTradeFragment injectBundleTradeFragment(BundleTradeFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BaseFragment_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseFragment_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseFragment_MembersInjector.injectSupport(instance, ((AppSupport)sessionComponent.provideSupportProvider.get()));
      BaseFragment_MembersInjector.injectProfileCase(instance, ((ProfileCase)sessionComponent.provideProfileCaseProvider.get()));
      BaseFragment_MembersInjector.injectRemoteConfig(instance, ((RemoteConfig)sessionComponent.provideRemoteConfigProvider.get()));
      BundleTradeFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleTradeFragment_MembersInjector.injectFormatter(instance, ((ValidateUtils)sessionComponent.provideValidateUtilsProvider.get()));
      BundleTradeFragment_MembersInjector.injectTimestampPref(instance, ((Preference)sessionComponent.provideRateTimestampProvider.get()));
      BundleTradeFragment_MembersInjector.injectProfileCase(instance, ((ProfileCase)sessionComponent.provideProfileCaseProvider.get()));
      // Calls the parent's helper, which constructs a new controller each time.
      BundleTradeFragment_MembersInjector.injectGooglePayController(instance, sessionComponent.googlePayController());
      BundleTradeFragment_MembersInjector.injectInstrumentsProvider(instance, ((InstrumentsProvider)sessionComponent.provideInstrumentsProvider.get()));
      return instance;
    }

    /**
     * Base members plus BundleCase.
     */
    private BundleBasketFragment injectBundleBasketFragment(BundleBasketFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BaseFragment_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseFragment_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseFragment_MembersInjector.injectSupport(instance, ((AppSupport)sessionComponent.provideSupportProvider.get()));
      BaseFragment_MembersInjector.injectProfileCase(instance, ((ProfileCase)sessionComponent.provideProfileCaseProvider.get()));
      BaseFragment_MembersInjector.injectRemoteConfig(instance, ((RemoteConfig)sessionComponent.provideRemoteConfigProvider.get()));
      BundleBasketFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * Base members, BundleCase and configuration.
     */
    private BundleFragment injectBundleFragment(BundleFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BaseFragment_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseFragment_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseFragment_MembersInjector.injectSupport(instance, ((AppSupport)sessionComponent.provideSupportProvider.get()));
      BaseFragment_MembersInjector.injectProfileCase(instance, ((ProfileCase)sessionComponent.provideProfileCaseProvider.get()));
      BaseFragment_MembersInjector.injectRemoteConfig(instance, ((RemoteConfig)sessionComponent.provideRemoteConfigProvider.get()));
      BundleFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleFragment_MembersInjector.injectConfigurationProvider(instance, ((IConfigurationProvider)sessionComponent.provideConfigurationProvider.get()));
      return instance;
    }

    /**
     * Base members, BundleCase and configuration.
     */
    private BundleSeekbarFragment injectBundleSeekbarFragment(BundleSeekbarFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BaseFragment_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseFragment_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseFragment_MembersInjector.injectSupport(instance, ((AppSupport)sessionComponent.provideSupportProvider.get()));
      BaseFragment_MembersInjector.injectProfileCase(instance, ((ProfileCase)sessionComponent.provideProfileCaseProvider.get()));
      BaseFragment_MembersInjector.injectRemoteConfig(instance, ((RemoteConfig)sessionComponent.provideRemoteConfigProvider.get()));
      BundleSeekbarFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleSeekbarFragment_MembersInjector.injectConfigurationProvider(instance, ((IConfigurationProvider)sessionComponent.provideConfigurationProvider.get()));
      return instance;
    }

    /**
     * An adapter: BundleCase only.
     */
    private OldSchoolBundleAdapter injectOldSchoolBundleAdapter(OldSchoolBundleAdapter instance) {
      OldSchoolBundleAdapter_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * Base members, BundleCase and configuration.
     */
    private BundleOldSchoolFragment injectBundleOldSchoolFragment(BundleOldSchoolFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BaseFragment_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseFragment_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseFragment_MembersInjector.injectSupport(instance, ((AppSupport)sessionComponent.provideSupportProvider.get()));
      BaseFragment_MembersInjector.injectProfileCase(instance, ((ProfileCase)sessionComponent.provideProfileCaseProvider.get()));
      BaseFragment_MembersInjector.injectRemoteConfig(instance, ((RemoteConfig)sessionComponent.provideRemoteConfigProvider.get()));
      BundleOldSchoolFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleOldSchoolFragment_MembersInjector.injectConfigurationProvider(instance, ((IConfigurationProvider)sessionComponent.provideConfigurationProvider.get()));
      return instance;
    }

    /**
     * Base members, BundleCase and credential storage.
     */
    private RandomBundleAmountActivity injectRandomBundleAmountActivity(
        RandomBundleAmountActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseActivity_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      RandomBundleAmountActivity_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      RandomBundleAmountActivity_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      return instance;
    }
  }

  /**
   * Collects the one BundleModule and builds a bundle child against the parent it was created
   * with.
   */
  private static final class BundleComponentBuilder implements BundleComponent.Builder {
    private final DaggerSessionComponent sessionComponent;

    /**
     * Null until bundleModule() is called; build() rejects a null value.
     */
    private BundleModule bundleModule;

    private BundleComponentBuilder(DaggerSessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    /**
     * Rejects null with NullPointerException; a second call replaces the stored module.
     */
    @Override
    public BundleComponentBuilder bundleModule(BundleModule bundleModule) {
      this.bundleModule = Preconditions.checkNotNull(bundleModule);
      return this;
    }

    /**
     * Each call creates a new BundleComponentImpl, so two builds give two separate BundleCase
     * instances even with the same module.
     */
    @Override
    public BundleComponent build() {
      // Throws IllegalStateException when bundleModule() was never called.
      Preconditions.checkBuilderRequirement(bundleModule, BundleModule.class);
      return new BundleComponentImpl(sessionComponent, bundleModule);
    }
  }

  /**
   * Collects the eight modules; only the session module must be supplied.
   */
  public static final class Builder {
    /**
     * Null until sessionModule() is called; build() rejects it if still null.
     */
    private SessionModule sessionModule;

    private NetworkModule networkModule;

    private ResourcesModule resourcesModule;

    private DataProvidersModule dataProvidersModule;

    private RealmModule realmModule;

    private PreferenceModule preferenceModule;

    private ChartModule chartModule;

    private DebugModule debugModule;

    /**
     * Private, so builder() is the only way to obtain one.
     */
    private Builder() {
    }

    /**
     * Each setter rejects null with NullPointerException and replaces any module stored earlier.
     */
    public Builder sessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder resourcesModule(ResourcesModule resourcesModule) {
      this.resourcesModule = Preconditions.checkNotNull(resourcesModule);
      return this;
    }

    public Builder dataProvidersModule(DataProvidersModule dataProvidersModule) {
      this.dataProvidersModule = Preconditions.checkNotNull(dataProvidersModule);
      return this;
    }

    public Builder realmModule(RealmModule realmModule) {
      this.realmModule = Preconditions.checkNotNull(realmModule);
      return this;
    }

    public Builder preferenceModule(PreferenceModule preferenceModule) {
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      return this;
    }

    public Builder chartModule(ChartModule chartModule) {
      this.chartModule = Preconditions.checkNotNull(chartModule);
      return this;
    }

    public Builder debugModule(DebugModule debugModule) {
      this.debugModule = Preconditions.checkNotNull(debugModule);
      return this;
    }

    /**
     * Each call builds a new component with its own providers. Defaults created here are stored in
     * the fields, so a second build() reuses those module objects.
     */
    public SessionComponent build() {
      // Fails with IllegalStateException when sessionModule() was not called; no default exists
      // for it.
      Preconditions.checkBuilderRequirement(sessionModule, SessionModule.class);
      // The seven optional modules fall back to no-argument instances when not set.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (resourcesModule == null) {
        this.resourcesModule = new ResourcesModule();
      }
      if (dataProvidersModule == null) {
        this.dataProvidersModule = new DataProvidersModule();
      }
      if (realmModule == null) {
        this.realmModule = new RealmModule();
      }
      if (preferenceModule == null) {
        this.preferenceModule = new PreferenceModule();
      }
      if (chartModule == null) {
        this.chartModule = new ChartModule();
      }
      if (debugModule == null) {
        this.debugModule = new DebugModule();
      }
      // All eight modules are non-null at this point, matching what the constructor expects.
      return new DaggerSessionComponent(sessionModule, networkModule, resourcesModule, dataProvidersModule, realmModule, preferenceModule, chartModule, debugModule);
    }
  }
}
