package io.cex.cex.di.components;

import com.f2prateek.rx.preferences2.Preference;
import dagger.internal.Preconditions;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.di.modules.BundleModule;
import io.cex.cex.di.modules.ChartModule;
import io.cex.cex.di.modules.DataProvidersModule;
import io.cex.cex.di.modules.DebugModule;
import io.cex.cex.di.modules.NetworkModule;
import io.cex.cex.di.modules.RealmModule;
import io.cex.cex.di.modules.ResourcesModule;
import io.cex.cex.di.modules.SessionModule;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.PreferenceModule;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleBasketFragment;
import io.cex.cex.ui.bundles.BundleBasketFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleBuySuccessActivity;
import io.cex.cex.ui.bundles.BundleBuySuccessActivity_MembersInjector;
import io.cex.cex.ui.bundles.BundleCase;
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog;
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog_MembersInjector;
import io.cex.cex.ui.bundles.BundleFragment;
import io.cex.cex.ui.bundles.BundleFragment_MembersInjector;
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
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.trade.ValidateUtils;
import io.noties.markwon.Markwon;

import javax.inject.Provider;

/**
 * Session-wide dependency graph. Bundle screens do not inject from it directly; they go through a
 * BundleComponent child that adds BundleCase and reads everything else from this component.
 */
public final class DaggerSessionComponent implements SessionComponent {
  /**
   * Self-reference, so the nested builder and child component receive the parent in the same form
   * they store it.
   */
  private final DaggerSessionComponent sessionComponent = this;

  /**
   * Module that must be supplied to the Builder; it is the one module build() refuses to default.
   */
  private final SessionModule sessionModule;

  /**
   * Creates BundleComponent children of this session component. It keeps the parent it was made
   * from, and each child it builds is bound to that parent.
   */
  private static final class BundleComponentBuilder implements BundleComponent.Builder {
    private final DaggerSessionComponent sessionComponent;

    private BundleModule bundleModule;

    private BundleComponentBuilder(DaggerSessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    @Override
    public BundleComponentBuilder bundleModule(BundleModule bundleModule) {
      // Null is rejected at once with NullPointerException, so a null module can never be stored
      // and later pass the build() check. Calling this again replaces the earlier module, and the
      // builder is returned so calls can be chained.
      this.bundleModule = Preconditions.checkNotNull(bundleModule);
      return this;
    }

    @Override
    public BundleComponent build() {
      // A BundleComponent cannot be built without a BundleModule. If bundleModule(...) was never
      // called, this throws IllegalStateException rather than producing a child with no bundle
      // bindings.
      Preconditions.checkBuilderRequirement(bundleModule, BundleModule.class);
      // Each build() returns a separate BundleComponentImpl, but all of them point at the same
      // parent session component, so session-level objects are reached through that one parent.
      return new BundleComponentImpl(sessionComponent, bundleModule);
    }
  }

  /**
   * Child graph for bundle screens. BundleCase comes from this component's own provider, and every
   * other dependency is read through the parent session component's providers.
   */
  private static final class BundleComponentImpl implements BundleComponent {
    private final DaggerSessionComponent sessionComponent;

    /**
     * Every injector below takes BundleCase from this provider, with one get() per injected field.
     */
    private Provider<BundleCase> provideBundleCaseProvider;

    /**
     * Holders, adapters and dialogs have no BaseActivity or BaseFragment members, so only their
     * own fields are set.
     */
    private CustomBundleHolder injectCustomBundleHolder(CustomBundleHolder instance) {
      CustomBundleHolder_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      CustomBundleHolder_MembersInjector.injectCredentialStorage(instance, ((CredentialStorage)sessionComponent.provideCredentialStorageProvider.get()));
      CustomBundleHolder_MembersInjector.injectConfigProvider(instance, ((IConfigurationProvider)sessionComponent.provideConfigurationProvider.get()));
      return instance;
    }

    /**
     * Activities get the three BaseActivity members first, then their own fields. The same order
     * is repeated for every activity in this class.
     */
    private BundleSellTradeActivity injectBundleSellTradeActivity(BundleSellTradeActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseActivity_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BundleSellTradeActivity_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    private BundleTradeActivity injectBundleTradeActivity(BundleTradeActivity instance) {
      BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, ((SharedSessionDataStorage)sessionComponent.provideSharedSessionDataStorageProvider.get()));
      BaseActivity_MembersInjector.injectAnalytic(instance, ((AppAnalytic)sessionComponent.provideAnalyticProvider.get()));
      BaseActivity_MembersInjector.injectSocketCommunicator(instance, ((SocketCommunicator)sessionComponent.provideSocketCommunicatorProvider.get()));
      BundleTradeActivity_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * Only balance and BundleCase are set here; no base-class members are injected into this
     * dialog.
     */
    private BundleCurrencyBottomSheetDialog injectBundleCurrencyBottomSheetDialog(
        BundleCurrencyBottomSheetDialog instance) {
      BundleCurrencyBottomSheetDialog_MembersInjector.injectBalanceProvider(instance, ((IBalanceProvider)sessionComponent.provideBalanceProvider.get()));
      BundleCurrencyBottomSheetDialog_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

    /**
     * Besides BundleCase, this success screen also receives the session's CredentialStorage as its
     * user credential store.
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
     * Fragments get all seven BaseFragment members before their own fields, so fragment-specific
     * setters can rely on the base fields already being filled.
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
      // Formatter and ValidateUtils both come from provideValidateUtilsProvider through two
      // separate get() calls. They are one object only if that provider hands back the same
      // instance on each call.
      BundleTradeSellFragment_MembersInjector.injectFormatter(instance, ((ValidateUtils)sessionComponent.provideValidateUtilsProvider.get()));
      // The rate-timestamp preference is passed as a raw Preference, so its value type is not
      // checked at this point.
      BundleTradeSellFragment_MembersInjector.injectTimestampPref(instance, ((Preference)sessionComponent.provideRateTimestampProvider.get()));
      BundleTradeSellFragment_MembersInjector.injectValidateUtils(instance, ((ValidateUtils)sessionComponent.provideValidateUtilsProvider.get()));
      BundleTradeSellFragment_MembersInjector.injectMarkwon(instance, ((Markwon)sessionComponent.provideMarwonProvider.get()));
      return instance;
    }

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
      // The Google Pay controller comes from a method on the session component, not from a stored
      // provider field like the other dependencies.
      BundleTradeFragment_MembersInjector.injectGooglePayController(instance, sessionComponent.googlePayController());
      BundleTradeFragment_MembersInjector.injectInstrumentsProvider(instance, ((InstrumentsProvider)sessionComponent.provideInstrumentsProvider.get()));
      return instance;
    }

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
     * The adapter receives only BundleCase and none of the fragment base members.
     */
    private OldSchoolBundleAdapter injectOldSchoolBundleAdapter(OldSchoolBundleAdapter instance) {
      OldSchoolBundleAdapter_MembersInjector.injectBundleCase(instance, provideBundleCaseProvider.get());
      return instance;
    }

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
     * Same three BaseActivity members as the other activities, plus BundleCase and
     * CredentialStorage.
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
   * Collects modules for a new session component. Its constructor is private, so instances can
   * only be obtained from inside this class.
   */
  public static final class Builder {
    private SessionModule sessionModule;

    private NetworkModule networkModule;

    private ResourcesModule resourcesModule;

    private DataProvidersModule dataProvidersModule;

    private RealmModule realmModule;

    private PreferenceModule preferenceModule;

    private ChartModule chartModule;

    private DebugModule debugModule;

    /**
     * Private so that outside code cannot create a Builder directly.
     */
    private Builder() {
    }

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
     * Fills in each optional module that was left unset with a new default instance, then creates
     * the component. Modules passed in earlier are kept exactly as given.
     */
    public SessionComponent build() {
      // sessionModule is the only module with no fallback: if sessionModule(...) was never called,
      // checkBuilderRequirement throws IllegalStateException here and nothing is built. Every
      // other module below is optional and gets a fresh default instance when unset.
      Preconditions.checkBuilderRequirement(sessionModule, SessionModule.class);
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
      // Modules are passed in the constructor's parameter order. If that order changes, this call
      // must change with it.
      return new DaggerSessionComponent(sessionModule, networkModule, resourcesModule, dataProvidersModule, realmModule, preferenceModule, chartModule, debugModule);
    }
  }
}
