package io.cex.cex.di.components;
import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.DoubleCheck;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.di.modules.BundleModule;
import io.cex.cex.di.modules.BundleModule_ProvideBundleCaseFactory;
import io.cex.cex.di.modules.MarketModule;
import io.cex.cex.di.modules.MarketModule_ProvideEditFavsSubjectFactory;
import io.cex.cex.di.modules.MarketModule_ProvideStatusUpdateFactory;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleAdapter;
import io.cex.cex.ui.bundles.BundleAdapter_MembersInjector;
import io.cex.cex.ui.bundles.BundleBasketFragment;
import io.cex.cex.ui.bundles.BundleBuySuccessActivity;
import io.cex.cex.ui.bundles.BundleCase;
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog;
import io.cex.cex.ui.bundles.BundleFragment;
import io.cex.cex.ui.bundles.BundleSellSuccessActivity;
import io.cex.cex.ui.bundles.BundleSellTradeActivity;
import io.cex.cex.ui.bundles.BundleTradeActivity;
import io.cex.cex.ui.bundles.BundleTradeFragment;
import io.cex.cex.ui.bundles.BundleTradeSellFragment;
import io.cex.cex.ui.bundles.CustomBundleHolder;
import io.cex.cex.ui.bundles.ab.BundleSeekbarFragment;
import io.cex.cex.ui.bundles.ab.old.BundleOldSchoolFragment;
import io.cex.cex.ui.bundles.ab.old.OldSchoolBundleAdapter;
import io.cex.cex.ui.bundles.ab.old.RandomBundleAmountActivity;
import io.cex.cex.ui.market.exchanges.ExchangesFragment;
import io.cex.cex.ui.market.exchanges.tab.ExchangeTabFragment;
import io.cex.cex.ui.market.exchanges.tab.ExchangeTabFragment_MembersInjector;
import io.cex.cex.ui.market.own.OwnMarketFragment;
import io.cex.cex.ui.market.own.OwnMarketFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment;
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment_MembersInjector;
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
import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

/**
 * Session-wide object graph. The Trade, Market and Bundle implementations below hold a reference
 * to it and read its provider fields, so whatever the session providers return is what every
 * screen in those scopes receives.
 */
public final class DaggerSessionComponent implements SessionComponent {
  private final DaggerSessionComponent sessionComponent = this;

  /**
   * Declares no scoped bindings of its own. Every value it injects is fetched from the enclosing
   * session component's providers at injection time.
   */
  private static final class TradeComponentImpl implements TradeComponent {
    private final DaggerSessionComponent sessionComponent;

    /**
     * Sets the seven BaseFragment fields first and the TradeFragment fields after them. Every
     * fragment injector in this file keeps this base-then-subclass order.
     */
    private TradeFragment injectTradeFragment(TradeFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      TradeFragment_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      // Injected as a raw Preference; its element type is not checked here.
      TradeFragment_MembersInjector.injectTradePairPref(instance, (Preference) sessionComponent.provideTradeTradePairProvider.get());
      return instance;
    }

    /**
     * Receives only the BaseFragment fields; this fragment has no fields of its own to set.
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

    private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
      BaseFragment_MembersInjector.injectSocketCommunicator(instance, (SocketCommunicator) sessionComponent.provideSocketCommunicatorProvider.get());
      BaseFragment_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, (SharedSessionDataStorage) sessionComponent.provideSharedSessionDataStorageProvider.get());
      BaseFragment_MembersInjector.injectAnalytic(instance, (AppAnalytic) sessionComponent.provideAnalyticProvider.get());
      BaseFragment_MembersInjector.injectSupport(instance, (AppSupport) sessionComponent.provideSupportProvider.get());
      BaseFragment_MembersInjector.injectProfileCase(instance, (ProfileCase) sessionComponent.provideProfileCaseProvider.get());
      BaseFragment_MembersInjector.injectRemoteConfig(instance, (RemoteConfig) sessionComponent.provideRemoteConfigProvider.get());
      // The orders provider comes from the session, so HistoryFragment and OrdersFragment share
      // whatever instance it returns.
      HistoryFragment_MembersInjector.injectOrdersProvider(instance, (IOrdersProvider) sessionComponent.provideOrdersProvider.get());
      return instance;
    }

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
     * Needs the most session state of the trade screens: the base fields plus orders, validation
     * and configuration providers.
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
     * A view holder is not a BaseFragment, so only its configuration provider is set. None of the
     * socket, credential or analytics fields are available to it.
     */
    private ArchivedOrderViewHolder injectArchivedOrderViewHolder(ArchivedOrderViewHolder instance) {
      ArchivedOrderViewHolder_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      return instance;
    }

    /**
     * Same as the archived holder: the configuration provider is its only dependency.
     */
    private OpenOrderViewHolder injectOpenOrderViewHolder(OpenOrderViewHolder instance) {
      OpenOrderViewHolder_MembersInjector.injectConfigurationProvider(instance, (IConfigurationProvider) sessionComponent.provideConfigurationProvider.get());
      return instance;
    }
  }

  private static final class MarketComponentImpl implements MarketComponent {
    /**
     * Per-instance; see initialize for why these subjects are shared only within one
     * MarketComponentImpl.
     */
    private Provider<PublishSubject<Object>> provideStatusUpdateProvider;

    private Provider<PublishSubject<Object>> provideEditFavsSubjectProvider;

    private final MarketComponentImpl marketComponentImpl = this;

    private final DaggerSessionComponent sessionComponent;

    private MarketComponentImpl(DaggerSessionComponent sessionComponent,
        MarketModule marketModuleParam) {
      this.sessionComponent = sessionComponent;

      // The provider fields start out null and are only set by initialize. It has to run inside
      // the constructor, before any inject call, or the get() calls below would throw a
      // NullPointerException.
      initialize(marketModuleParam);
    }

    private void initialize(final MarketModule marketModuleParam) {
      // DoubleCheck memoises the factory, so each MarketComponentImpl holds exactly one
      // status-update PublishSubject. ExchangeTabFragment and OwnMarketFragment injected from the
      // same instance get that same subject, so events sent on it reach both. A fragment injected
      // from a different MarketComponentImpl gets a separate subject and sees none of those
      // events.
      this.provideStatusUpdateProvider = DoubleCheck.provider(MarketModule_ProvideStatusUpdateFactory.create(marketModuleParam));
      // Memoised in the same way: the favourites-edit subject given to OwnMarketFragment is shared
      // by everything this instance injects, and it lasts as long as this instance.
      this.provideEditFavsSubjectProvider = DoubleCheck.provider(MarketModule_ProvideEditFavsSubjectFactory.create(marketModuleParam));
    }

    /**
     * The public inject methods delegate to private helpers that return the instance. That return
     * value is dropped here, since the fields are set on the object the caller passed in.
     */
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
     * Base fields plus the shared status-update subject, which is the same object
     * OwnMarketFragment receives.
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
     * Only the BaseFragment fields; this fragment takes no market-scoped bindings.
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
     * Takes both market-scoped subjects and two session providers. The status subject is shared
     * with ExchangeTabFragment; the favourites subject belongs to this component instance.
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

  private static final class BundleComponentImpl implements BundleComponent {
    /**
     * Memoised in initialize. Every bundle screen injected by this instance works against the same
     * BundleCase.
     */
    private Provider<BundleCase> provideBundleCaseProvider;

    private final BundleComponentImpl bundleComponentImpl = this;

    private final DaggerSessionComponent sessionComponent;

    private BundleComponentImpl(DaggerSessionComponent sessionComponent,
        BundleModule bundleModuleParam) {
      this.sessionComponent = sessionComponent;

      // initialize reads provider fields off sessionComponent, so the assignment above must stay
      // before this call.
      initialize(bundleModuleParam);
    }

    private void initialize(final BundleModule bundleModuleParam) {
      // The factory receives the session's Provider objects rather than their values, so nothing
      // is fetched from them until the first get(). DoubleCheck then caches the result. One
      // BundleCase is built per BundleComponentImpl and shared by bundleCase(),
      // LoginWithBundlesFragment and BundleAdapter.
      this.provideBundleCaseProvider = DoubleCheck.provider(BundleModule_ProvideBundleCaseFactory.create(bundleModuleParam, sessionComponent.provideBalanceProvider, sessionComponent.provideConfigurationProvider, sessionComponent.provideBundleRepositoryProvider, sessionComponent.provideValidateUtilsProvider, sessionComponent.provideCardProvider, sessionComponent.provideSharedSessionDataStorageProvider));
    }

    @Override
    public BundleCase bundleCase() {
      // Returns the cached BundleCase described above; repeated calls on the same instance give
      // the same object.
      return provideBundleCaseProvider.get();
    }

    /**
     * The login screen is injected through the bundle scope so that it receives the shared
     * BundleCase as well as the base fragment fields.
     */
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

    /**
     * OldSchoolBundleAdapter is a separate type from BundleAdapter, so it has its own overload and
     * is not handled by the BundleAdapter path.
     */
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
     * Base fragment fields first, then the bundle-scoped BundleCase.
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
      // Same BundleCase instance that bundleCase() returns on this component.
      LoginWithBundlesFragment_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * An adapter, not a BaseFragment, so it gets only what it declares. The bundle case comes from
     * this scope; balance and credentials come from the session.
     */
    private BundleAdapter injectBundleAdapter(BundleAdapter instance) {
      BundleAdapter_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      BundleAdapter_MembersInjector.injectBalanceProvider(instance, (IBalanceProvider) sessionComponent.provideBalanceProvider.get());
      BundleAdapter_MembersInjector.injectCredentialStorage(instance, (CredentialStorage) sessionComponent.provideCredentialStorageProvider.get());
      return instance;
    }
  }
}
