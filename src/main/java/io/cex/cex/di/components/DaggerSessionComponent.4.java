package io.cex.cex.di.components;

import com.f2prateek.rx.preferences2.Preference;

import io.cex.cex.MainActivity;
import io.cex.cex.MainActivity_MembersInjector;
import io.cex.cex.VerificationBridge;
import io.cex.cex.VerificationBridge_MembersInjector;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.ReferralActivity;
import io.cex.cex.ui.ReferralActivity_MembersInjector;
import io.cex.cex.ui.ToolbarActivity;
import io.cex.cex.ui.bundles.BundleBuyFailActivity;
import io.cex.cex.ui.bundles.BundleBuyFailActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleSellFailActivity;
import io.cex.cex.ui.bundles.BundleSellFailActivity_MembersInjector;
import io.cex.cex.ui.card.manager.CardManagerTabActivity;
import io.cex.cex.ui.charts.ChartFragment;
import io.cex.cex.ui.charts.ChartFragment_MembersInjector;
import io.cex.cex.ui.charts.model.ChartCase;
import io.cex.cex.ui.io.CurrencyListActivity;
import io.cex.cex.ui.io.CurrencyListActivity_MembersInjector;
import io.cex.cex.ui.io.IOCardActivity;
import io.cex.cex.ui.io.IncreaseLimitActivity;
import io.cex.cex.ui.io.IncreaseLimitActivity_MembersInjector;
import io.cex.cex.ui.io.deposit.DepositFailedActivity;
import io.cex.cex.ui.io.deposit.DepositFailedActivity_MembersInjector;
import io.cex.cex.ui.io.deposit.DepositSuccessActivity;
import io.cex.cex.ui.io.deposit.DepositSuccessActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.BaseWithdrawalOkActivity;
import io.cex.cex.ui.io.withdrawal.BaseWithdrawalOkActivity_MembersInjector;
import io.cex.cex.ui.io.withdrawal.WithdrawalFailedActivity;
import io.cex.cex.ui.io.withdrawal.WithdrawalFailedActivity_MembersInjector;
import io.cex.cex.ui.market.own.favorites.FavoritesActivity;
import io.cex.cex.ui.market.own.favorites.FavoritesActivity_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.verification.phone.PhoneVerificationActivity;
import io.cex.cex.ui.rate.RateDialog;
import io.cex.cex.ui.rate.RateDialog_MembersInjector;
import io.cex.cex.ui.trade.ValidateUtils;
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

import javax.inject.Provider;

/**
 * Session component. The private helpers below inject dependencies into
 * individual activities, fragments, views and dialogs.
 */
public final class DaggerSessionComponent implements SessionComponent {
    /**
     * These three providers hand out Preference handles rather than stored values. A receiver
     * reads the current stored value each time it calls get() on the handle, so it sees later
     * writes instead of a snapshot taken at injection time.
     */
    private Provider<Preference<Environment>> provideCurrentEnvironmentProvider;

    private Provider<Preference<Long>> provideRateTimestampProvider;

    private Provider<Preference<TradePair>> provideTradeTradePairProvider;

    /**
     * Every provider field must be set before any inject helper runs. Each helper calls get() on
     * its providers and would throw NullPointerException on one that is still null.
     */
    private Provider<IConfigurationProvider> provideConfigurationProvider;

    private Provider<CredentialStorage> provideCredentialStorageProvider;

    private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;

    private Provider<AppAnalytic> provideAnalyticProvider;

    private Provider<AppSupport> provideSupportProvider;

    private Provider<ProfileCase> provideProfileCaseProvider;

    private Provider<RxNetworkManager> provideRxNetworkManagerProvider;

    private Provider<SocketCommunicator> provideSocketCommunicatorProvider;

    private Provider<IMarketProvider> provideMarketProvider;

    private Provider<InstrumentsProvider> provideInstrumentsProvider;

    private Provider<ChartCase> provideChartCaseProvider;

    private Provider<ValidateUtils> provideValidateUtilsProvider;

    private Provider<RemoteConfig> provideRemoteConfigProvider;

    private Provider<DateFormatterUtils> dateFormatterUtilsProvider;

    /**
     * Fills a ChartFragment in two layers, the BaseFragment members first and then the
     * ChartFragment ones. It returns the same instance it was given, so a caller can inject and
     * use it in one expression.
     */
    private ChartFragment injectChartFragment(ChartFragment instance) {
        // Each get() asks the provider again. Whether this fragment shares one object with other
        // screens depends on how that binding is scoped, not on this method.
        BaseFragment_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        BaseFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseFragment_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseFragment_MembersInjector.injectSupport(instance, provideSupportProvider.get());
        BaseFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        BaseFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
        // Profile case and credential storage are set a second time below, through ChartFragment's
        // own setters. Both layers read from the same providers as the base-layer calls above, so
        // swapping either provider changes both fields together.
        ChartFragment_MembersInjector.injectChartCase(instance, provideChartCaseProvider.get());
        ChartFragment_MembersInjector.injectValidateUtils(instance, provideValidateUtilsProvider.get());
        ChartFragment_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        ChartFragment_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        ChartFragment_MembersInjector.injectMarketProvider(instance, provideMarketProvider.get());
        ChartFragment_MembersInjector.injectTradePairPref(instance, provideTradeTradePairProvider.get());
        return instance;
    }

    /**
     * This is a view, not an activity, so none of the BaseActivity members are set. Only these two
     * fields are filled.
     */
    private LegalInfoView injectLegalInfoView(LegalInfoView instance) {
        LegalInfoView_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
        LegalInfoView_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        return instance;
    }

    /**
     * Sets just the three BaseActivity members, and any other injectable field on this activity
     * stays unset after this call. The same three-call base block opens every activity helper
     * below. A change to what all activities receive has to be repeated in each helper.
     */
    private CardManagerTabActivity injectCardManagerTabActivity(CardManagerTabActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        return instance;
    }

    /**
     * Base members go in before the MainActivity ones, following the superclass-first order used
     * throughout.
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

    /**
     * Covers screens whose injected fields all live on BaseActivity. It matches the base block of
     * every other activity helper exactly.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        return instance;
    }

    /**
     * The validator comes from the same ValidateUtils provider that ChartFragment uses.
     */
    private IncreaseLimitActivity injectIncreaseLimitActivity(IncreaseLimitActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        IncreaseLimitActivity_MembersInjector.injectValidator(instance, provideValidateUtilsProvider.get());
        return instance;
    }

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

    private UnlockTradingNotRestrictedActivity injectUnlockTradingNotRestrictedActivity(UnlockTradingNotRestrictedActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        // This screen receives a date formatter in addition to the credential and profile fields
        // the other unlock screens get.
        UnlockTradingNotRestrictedActivity_MembersInjector.injectFormatter(instance, dateFormatterUtilsProvider.get());
        UnlockTradingNotRestrictedActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        UnlockTradingNotRestrictedActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        return instance;
    }

    private BundleBuyFailActivity injectBundleBuyFailActivity(BundleBuyFailActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        // The result screens here set this field through a setter named for user credential
        // storage. It is fed from the same credential storage provider as the CredentialStorage
        // setters elsewhere.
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

    private WithdrawalFailedActivity injectWithdrawalFailedActivity(WithdrawalFailedActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        WithdrawalFailedActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
        WithdrawalFailedActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        WithdrawalFailedActivity_MembersInjector.injectSupport(instance, provideSupportProvider.get());
        return instance;
    }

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

    private VerificationTermsActivity injectVerificationTermsActivity(VerificationTermsActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        VerificationTermsActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        VerificationTermsActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        // Credential storage reaches this activity twice, through two setters, from one provider.
        // Each field receives whatever that provider yields on its own get() call.
        VerificationTermsActivity_MembersInjector.injectUserCredentialStorage(instance, provideCredentialStorageProvider.get());
        return instance;
    }

    private ReferralActivity injectReferralActivity(ReferralActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        ReferralActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        ReferralActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        return instance;
    }

    private ForcedIdentityActivity injectForcedIdentityActivity(ForcedIdentityActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        ForcedIdentityActivity_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        ForcedIdentityActivity_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        return instance;
    }

    /**
     * IOCardActivity, ToolbarActivity and PhoneVerificationActivity get just the base members, the
     * same as injectBaseActivity.
     */
    private IOCardActivity injectIOCardActivity(IOCardActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        return instance;
    }

    private CurrencyListActivity injectCurrencyListActivity(CurrencyListActivity instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        // InstrumentsProvider is injected as the concrete class. ChartFragment and
        // FavoritesActivity instead receive the IMarketProvider interface.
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

    private VerificationBridge injectVerificationBridge(VerificationBridge instance) {
        BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        BaseActivity_MembersInjector.injectAnalytic(instance, provideAnalyticProvider.get());
        BaseActivity_MembersInjector.injectSocketCommunicator(instance, provideSocketCommunicatorProvider.get());
        // The bridge receives the environment as a preference handle. It can read the environment
        // in force at the time of use rather than the one stored at injection.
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
     * This is a dialog, so it gets no base-class members. It receives configuration, profile,
     * credentials and the rate timestamp preference.
     */
    private RateDialog injectRateDialog(RateDialog instance) {
        RateDialog_MembersInjector.injectConfigurationProvider(instance, provideConfigurationProvider.get());
        RateDialog_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        RateDialog_MembersInjector.injectCredentialStorage(instance, provideCredentialStorageProvider.get());
        // The timestamp is passed as a Preference<Long> handle. Whatever the dialog stores through
        // it is kept in preferences beyond the dialog's lifetime.
        RateDialog_MembersInjector.injectTimestampPref(instance, provideRateTimestampProvider.get());
        return instance;
    }
}
