package io.cex.cex.di.components;

import dagger.internal.DoubleCheck;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IAlertsProvider;
import io.cex.cex.controllers.IConvertProvider;
import io.cex.cex.di.modules.AlertModule;
import io.cex.cex.di.modules.AlertModule_ProvideAlertProviderFactory;
import io.cex.cex.di.modules.ConvertModule;
import io.cex.cex.di.modules.ConvertModule_ProvideConvertProviderFactory;
import io.cex.cex.di.modules.TradeModule;
import io.cex.cex.fcm.MessagingService;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.TabsPagerAdapter;
import io.cex.cex.ui.alerts.AlertMenuBottomSheetDialog;
import io.cex.cex.ui.alerts.AlertMenuBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.alerts.AlertsFragment;
import io.cex.cex.ui.alerts.AlertsFragment_MembersInjector;
import io.cex.cex.ui.alerts.PriceAlertFragment;
import io.cex.cex.ui.alerts.PriceAlertFragment_MembersInjector;
import io.cex.cex.ui.dialogs.NotificationDialogFragment;
import io.cex.cex.ui.finance.convert.ConvertConfirmationBottomSheetDialog;
import io.cex.cex.ui.finance.convert.ConvertConfirmationBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.finance.convert.ConvertFragment;
import io.cex.cex.ui.finance.convert.ConvertFragment_MembersInjector;
import io.cex.cex.ui.finance.convert.ConvertSuccessActivity;
import io.cex.cex.ui.finance.convert.ConvertSuccessActivity_MembersInjector;
import io.cex.cex.ui.finance.convert.CurrencyBottomSheetDialog;
import io.cex.cex.ui.finance.convert.CurrencyBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.io.LimitBottomSheetDialog;
import io.cex.cex.ui.io.LimitBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.verification.phone.ChangePhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.EndPhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.ExitVerificationDialog;
import io.cex.cex.ui.profile.verification.phone.ExitVerificationDialog_MembersInjector;
import io.cex.cex.ui.profile.verification.phone.StartPhoneVerificationFragment;
import io.cex.cex.ui.profile.verification.phone.SubmitCodeVerificationFragment;
import io.cex.cex.ui.trade.TradeFragment;
import io.cex.cex.ui.trade.history.ArchivedOrderViewHolder;
import io.cex.cex.ui.trade.history.HistoryFragment;
import io.cex.cex.ui.trade.history.HistoryTabFragment;
import io.cex.cex.ui.trade.orders.OpenOrderViewHolder;
import io.cex.cex.ui.trade.orders.OrdersFragment;
import io.cex.cex.ui.trade.orders.OrdersTabFragment;
import io.cex.cex.ui.trade.trade.BalanceChecker;
import io.cex.cex.ui.trade.trade.TradeGeneralFragment;
import io.cex.cex.ui.trade.trade.TradeGeneralFragment_MembersInjector;
import io.cex.cex.ui.trade.trade.validators.Validators;
import io.cex.cex.ui.trade.views.TradeView;
import io.cex.cex.ui.views.TermsChecker;
import io.cex.cex.ui.views.TermsChecker_MembersInjector;

import javax.inject.Provider;

/**
 * Session-wide injector. The nested trade, convert and alert components are static classes with an
 * explicit back-reference, so they reach session dependencies only through the sessionComponent
 * field. Every value they inject comes from this object's providers, except the convert and alert
 * providers each one holds itself.
 */
public final class DaggerSessionComponent implements SessionComponent {
    private final DaggerSessionComponent sessionComponent = this;

    private Provider<CredentialStorage> provideCredentialStorageProvider;

    private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;

    private Provider<AppAnalytic> provideAnalyticProvider;

    private Provider<AppSupport> provideSupportProvider;

    private Provider<ProfileCase> provideProfileCaseProvider;

    private Provider<RemoteConfig> provideRemoteConfigProvider;

    private Provider<SocketCommunicator> provideSocketCommunicatorProvider;

    /**
     * Trade screens and order view holders are injected here. Unlike the convert and alert
     * components, this one keeps no provider of its own. Everything it injects is read from the
     * session component or built on demand, as with balanceChecker().
     */
    private static final class TradeComponentImpl implements TradeComponent {
        private final TradeComponentImpl tradeComponentImpl = this;

        private final DaggerSessionComponent sessionComponent;

        private TradeComponentImpl(DaggerSessionComponent sessionComponent,
                TradeModule tradeModuleParam) {
            this.sessionComponent = sessionComponent;
        }

        /**
         * Builds a fresh BalanceChecker on every call, so each injected TradeGeneralFragment gets
         * its own checker. The balance provider inside it is whatever the session's
         * provideBalanceProvider returns at that moment.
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
         * The seven BaseFragment members are set first, then the trade-specific ones. Each get()
         * runs during this call, so the fragment holds whatever the providers return now and is
         * not updated later.
         */
        private TradeGeneralFragment injectTradeGeneralFragment(TradeGeneralFragment instance) {
            BaseFragment_MembersInjector.injectSocketCommunicator(instance, sessionComponent.provideSocketCommunicatorProvider.get());
            BaseFragment_MembersInjector.injectCredentialStorage(instance, sessionComponent.provideCredentialStorageProvider.get());
            BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sessionComponent.provideSharedSessionDataStorageProvider.get());
            BaseFragment_MembersInjector.injectAnalytic(instance, sessionComponent.provideAnalyticProvider.get());
            BaseFragment_MembersInjector.injectSupport(instance, sessionComponent.provideSupportProvider.get());
            BaseFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
            BaseFragment_MembersInjector.injectRemoteConfig(instance, sessionComponent.provideRemoteConfigProvider.get());
            // The checker and the directly injected balance provider come from separate get()
            // calls on the same session provider. They match only if that provider returns a
            // shared instance.
            TradeGeneralFragment_MembersInjector.injectBalanceChecker(instance, balanceChecker());
            TradeGeneralFragment_MembersInjector.injectBalanceProvider(instance, sessionComponent.provideBalanceProvider.get());
            TradeGeneralFragment_MembersInjector.injectOrderProvider(instance, sessionComponent.provideOrdersProvider.get());
            TradeGeneralFragment_MembersInjector.injectValidators(instance, sessionComponent.provideValidatorsProvider.get());
            TradeGeneralFragment_MembersInjector.injectValidateUtils(instance, sessionComponent.provideValidateUtilsProvider.get());
            return instance;
        }

    }

    /**
     * Convert screens share one IConvertProvider per instance of this component. The other members
     * come from the session component at injection time.
     */
    private static final class ConvertComponentImpl implements ConvertComponent {
        private final ConvertComponentImpl convertComponentImpl = this;

        private final DaggerSessionComponent sessionComponent;

        private Provider<IConvertProvider> provideConvertProvider;

        private ConvertComponentImpl(DaggerSessionComponent sessionComponent,
                ConvertModule convertModuleParam) {
            this.sessionComponent = sessionComponent;
            // initialize must run inside the constructor because every inject method dereferences
            // provideConvertProvider. Moving it later would make an early injection fail with a
            // null provider.
            initialize(convertModuleParam);
        }

        private void initialize(final ConvertModule convertModuleParam) {
            // DoubleCheck.provider makes the convert provider lazy and memoized per
            // ConvertComponentImpl: the factory runs on the first get(), and every later injection
            // on this component reuses that result. A new ConvertComponentImpl builds its own
            // IConvertProvider. The factory gets the session's Provider objects, not their values,
            // so the network manager and configuration are resolved only when the convert provider
            // is first created.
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
         * Activities go through BaseActivity_MembersInjector, which sets only three members here.
         * Credential storage reaches this activity through its own injector instead.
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
         * This dialog skips the BaseFragment members entirely. Only the balance and configuration
         * providers are set, and its other fields keep their defaults.
         */
        private CurrencyBottomSheetDialog injectCurrencyBottomSheetDialog(
                CurrencyBottomSheetDialog instance) {
            CurrencyBottomSheetDialog_MembersInjector.injectBalanceProvider(instance, sessionComponent.provideBalanceProvider.get());
            CurrencyBottomSheetDialog_MembersInjector.injectConfigurationProvider(instance, sessionComponent.provideConfigurationProvider.get());
            return instance;
        }

        /**
         * Only the convert and configuration providers are set on this dialog. The convert
         * provider is the same memoized instance the ConvertFragment receives from this component.
         */
        private ConvertConfirmationBottomSheetDialog injectConvertConfirmationBottomSheetDialog(
                ConvertConfirmationBottomSheetDialog instance) {
            ConvertConfirmationBottomSheetDialog_MembersInjector.injectConvertProvider(instance, provideConvertProvider.get());
            ConvertConfirmationBottomSheetDialog_MembersInjector.injectConfigurationProvider(instance, sessionComponent.provideConfigurationProvider.get());
            return instance;
        }

        /**
         * ConvertFragment takes the memoized convert provider, so it and the confirmation dialog
         * and success activity injected by the same component see one IConvertProvider.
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
     * Alert screens and the bottom sheet share one IAlertsProvider per instance of this component.
     * The same instance is exposed through alertProvider().
     */
    private static final class AlertComponentImpl implements AlertComponent {
        private final AlertComponentImpl alertComponentImpl = this;

        private final DaggerSessionComponent sessionComponent;

        private Provider<IAlertsProvider> provideAlertProvider;

        private AlertComponentImpl(DaggerSessionComponent sessionComponent,
                AlertModule alertModuleParam) {
            this.sessionComponent = sessionComponent;
            // initialize runs here for the same reason as in the convert component: the inject
            // methods and alertProvider() read provideAlertProvider directly.
            initialize(alertModuleParam);
        }

        private void initialize(final AlertModule alertModuleParam) {
            // Same pattern as the convert provider. The alert provider is built on the first get()
            // and then shared by alertProvider() and every alert screen injected through this
            // component instance. The network manager, credential storage and profile case
            // providers are passed unresolved and read only at that first creation.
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
         * Returns the memoized instance, so callers share one IAlertsProvider with the fragments
         * this component injects.
         */
        @Override
        public IAlertsProvider alertProvider() {
            return provideAlertProvider.get();
        }

        private AlertsFragment injectAlertsFragment(AlertsFragment instance) {
            BaseFragment_MembersInjector.injectSocketCommunicator(instance, sessionComponent.provideSocketCommunicatorProvider.get());
            BaseFragment_MembersInjector.injectCredentialStorage(instance, sessionComponent.provideCredentialStorageProvider.get());
            BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sessionComponent.provideSharedSessionDataStorageProvider.get());
            BaseFragment_MembersInjector.injectAnalytic(instance, sessionComponent.provideAnalyticProvider.get());
            BaseFragment_MembersInjector.injectSupport(instance, sessionComponent.provideSupportProvider.get());
            BaseFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
            BaseFragment_MembersInjector.injectRemoteConfig(instance, sessionComponent.provideRemoteConfigProvider.get());
            AlertsFragment_MembersInjector.injectAlertsProvider(instance, provideAlertProvider.get());
            // Profile case is set twice on this fragment, once through the base injector and once
            // through its own. Both values come from the same session provider.
            AlertsFragment_MembersInjector.injectProfileCase(instance, sessionComponent.provideProfileCaseProvider.get());
            return instance;
        }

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
            // Gets the same memoized alert provider as AlertsFragment and the menu dialog from
            // this component.
            PriceAlertFragment_MembersInjector.injectAlertsProvider(instance, provideAlertProvider.get());
            return instance;
        }

        private AlertMenuBottomSheetDialog injectAlertMenuBottomSheetDialog(
                AlertMenuBottomSheetDialog instance) {
            // The menu dialog receives only the shared alert provider, with no base fragment
            // members.
            AlertMenuBottomSheetDialog_MembersInjector.injectAlertsProvider(instance, provideAlertProvider.get());
            return instance;
        }

    }

    /**
     * The phone verification fragments need only the seven base fragment members, read straight
     * from this component's providers.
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
     * Only the profile case is set on this dialog.
     */
    private ExitVerificationDialog injectExitVerificationDialog(ExitVerificationDialog instance) {
        ExitVerificationDialog_MembersInjector.injectProfileCase(instance, provideProfileCaseProvider.get());
        return instance;
    }

    /**
     * Only the shared session data storage is set on this dialog.
     */
    private LimitBottomSheetDialog injectLimitBottomSheetDialog(LimitBottomSheetDialog instance) {
        LimitBottomSheetDialog_MembersInjector.injectSharedSessionDataStorage(instance, provideSharedSessionDataStorageProvider.get());
        return instance;
    }

    /**
     * TermsChecker receives only credential storage.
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
}
