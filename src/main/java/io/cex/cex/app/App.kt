/*
 * Sets up the app's dependency graphs and startup work. onCreate builds the session component,
 * clears every cached screen component, injects the App's fields, and then starts logging,
 * support, configuration, lifecycle observation and the socket environment subscription. Each
 * companion getter returns its cached component or builds one from the session component. After a
 * release call sets the cache to null, the next get builds a new one. initKYC sets up the
 * verification SDK, and serverMaintenance replaces the task with the maintenance screen.
 */
package io.cex.cex.app

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import com.f2prateek.rx.preferences2.Preference
import com.zentano.sdk.DebugConfig
import com.zentano.sdk.VerificationConfig
import com.zentano.sdk.data.storage.VerificationComponents
import com.zentano.sdk.data2.DataRepositories
import com.zentano.sdk.net.retrofit.TokenSource
import com.zentano.sdk.util.Logger
import io.cex.cex.SdkTokenProvider
import io.cex.cex.VERIFICATION_URL_SETTING
import io.cex.cex.analytic.AppAnalytic
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.di.components.AlertComponent
import io.cex.cex.di.components.BundleComponent
import io.cex.cex.di.components.ConvertComponent
import io.cex.cex.di.components.DaggerOnboardingComponent
import io.cex.cex.di.components.DaggerRegistrationCardComponent
import io.cex.cex.di.components.DaggerSessionComponent
import io.cex.cex.di.components.MarketComponent
import io.cex.cex.di.components.OnboardingComponent
import io.cex.cex.di.components.RegistrationCardComponent
import io.cex.cex.di.components.SessionComponent
import io.cex.cex.di.components.TradeComponent
import io.cex.cex.di.modules.AlertModule
import io.cex.cex.di.modules.BundleModule
import io.cex.cex.di.modules.ConvertModule
import io.cex.cex.di.modules.MarketModule
import io.cex.cex.di.modules.RegistrationCardModule
import io.cex.cex.di.modules.SessionModule
import io.cex.cex.di.modules.TradeModule
import io.cex.cex.logs.Logr
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.network.json.deserializers.BalanceDeserializer
import io.cex.cex.network.json.deserializers.MyFeeDeserializer
import io.cex.cex.support.AppSupport
import io.cex.cex.ui.DiscoBallActivity
import io.cex.cex.ui.profile.Environment
import io.cex.cex.ui.profile.ProfileCase
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import javax.inject.Named

/**
 * The application: builds the session graph once and hands out the screen-scoped components,
 * each built on first use and dropped by its release call.
 */
class App : Application() {

    /**
     * These lateinit fields are set by sessionComponent.inject(this) in onCreate; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var configurationProvider: IConfigurationProvider
    @Inject lateinit var balanceDeserializer: BalanceDeserializer
    @Inject lateinit var myFeeDeserializer: MyFeeDeserializer
    @Inject lateinit var sharedSessionDataStorage: SharedSessionDataStorage
    @Inject lateinit var networkManager: RxNetworkManager
    @Inject lateinit var profileCase: ProfileCase
    @Inject lateinit var analytic: AppAnalytic
    @Inject lateinit var support: AppSupport
    /**
     * JvmField makes this a plain public field that the Java injector writes; it stays false until
     * injection runs.
     */
    @JvmField @Inject @field:Named(SessionModule.DEBUG_MODE) var isInDebugMode = false
    @Inject @field:Named("CURRENT_ENVIRONMENT") lateinit var currentEnvironment: Preference<Environment>
    @Inject lateinit var appState: AppState

    /**
     * Set by initRegistrationCardComponent and cleared by releaseRegistrationCardComponent.
     */
    private var registrationCardComponentInstance: RegistrationCardComponent? = null

    /**
     * Both this property and the function below return the companion's session component, which
     * exists only after onCreate.
     */
    val sessionComponent: SessionComponent
        get() = Companion.sessionComponent

    /**
     * JvmName renames this function on the JVM, because the property above already has a getter
     * named getSessionComponent.
     */
    @JvmName("sessionComponentOf") fun getSessionComponent(): SessionComponent = Companion.sessionComponent

    /**
     * Throws NullPointerException when read before initRegistrationCardComponent or after
     * releaseRegistrationCardComponent.
     */
    val registrationCardComponent: RegistrationCardComponent
        get() = registrationCardComponentInstance!!

    override fun onCreate() {
        super.onCreate()
        // app is set first so that code reached from the steps below can use App.app.
        app = this
        Companion.sessionComponent = DaggerSessionComponent.builder().sessionModule(SessionModule(this)).build()
        // The screen components hang off the session graph, so none from an earlier graph is kept.
        trade = null; market = null; alert = null; convert = null; bundleBuy = null; bundleSell = null; onboarding = null
        // Injection comes before the following steps because they read injected fields such as
        // isInDebugMode, support and configurationProvider.
        Companion.sessionComponent.inject(this)
        Logr.initLoggingCrashReporting(isInDebugMode)
        // Screens subscribe without onError where a doOnError step already shows the failure (the splash's
        // network error): such errors are logged instead of ending the app.
        RxJavaPlugins.setErrorHandler { Logr.e(it) }
        support.init(this)
        configurationProvider.loadConfiguration(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appState)
        Companion.sessionComponent.socketCommunicator().initCurrentEnvironmentSubscription()
    }

    /**
     * Each call builds a new component with the given isBundle flag and replaces the one returned
     * by registrationCardComponent.
     */
    fun initRegistrationCardComponent(isBundle: Boolean): RegistrationCardComponent =
        DaggerRegistrationCardComponent.builder()
            .registrationCardModule(RegistrationCardModule(isBundle))
            .sessionComponent(Companion.sessionComponent)
            .build()
            .also { registrationCardComponentInstance = it }

    fun releaseRegistrationCardComponent() {
        registrationCardComponentInstance = null
    }

    /** The verification SDK is set up with the session's token source when the user is logged in. */
    fun initKYC() {
        val config = VerificationConfig().apply {
            // System.getProperty returns null when that property was never set, so endpoint can be
            // null; userId is null when there is no active profile.
            endpoint = System.getProperty(VERIFICATION_URL_SETTING)
            userId = profileCase.activeProfile?.userId
            debugging = isInDebugMode
            debugConfig = DebugConfig()
        }
        // The SDK gets its tokens through SdkTokenProvider over the app's network manager, and
        // Logger output follows the debug flag.
        val components = VerificationComponents(this, config, TokenSource(SdkTokenProvider(networkManager)), null)
        DataRepositories.init(this, components, getSharedPreferences("verification", MODE_PRIVATE))
        Logger.setEnabled(isInDebugMode)
    }

    /** The server answered 521 or 503: the maintenance screen takes over until it answers again. */
    fun serverMaintenance() {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application context,
        // and FLAG_ACTIVITY_CLEAR_TASK removes the activities already in the task.
        startActivity(Intent(this, DiscoBallActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        /**
         * Both are set in onCreate; reading either one before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var app: App
        lateinit var sessionComponent: SessionComponent

        private var trade: TradeComponent? = null
        private var market: MarketComponent? = null
        private var alert: AlertComponent? = null
        private var convert: ConvertComponent? = null
        private var bundleBuy: BundleComponent? = null
        private var bundleSell: BundleComponent? = null
        private var onboarding: OnboardingComponent? = null

        /**
         * Returns the cached trade component, or builds one through the session component and
         * caches it; the other get methods follow the same pattern.
         */
        @JvmStatic
        fun getTradeComponent(): TradeComponent =
            trade ?: sessionComponent.tradeComponent(TradeModule()).also { trade = it }

        /**
         * Renamed on the JVM because the property's default getter name would clash with
         * getTradeComponent.
         */
        @get:JvmName("tradeComponentProperty")
        val tradeComponent: TradeComponent
            get() = getTradeComponent()

        @JvmStatic
        fun releaseTradeComponent() {
            trade = null
        }

        @JvmStatic
        fun getMarketComponent(): MarketComponent =
            market ?: sessionComponent.marketComponent(MarketModule()).also { market = it }

        @get:JvmName("marketComponentProperty")
        val marketComponent: MarketComponent
            get() = getMarketComponent()

        @JvmStatic
        fun releaseMarketComponent() {
            market = null
        }

        @JvmStatic
        fun getAlertComponent(): AlertComponent =
            alert ?: sessionComponent.alertComponent(AlertModule()).also { alert = it }

        @JvmStatic
        fun releaseAlertComponent() {
            alert = null
        }

        @JvmStatic
        fun getConvertComponent(): ConvertComponent =
            convert ?: sessionComponent.convertComponent(ConvertModule()).also { convert = it }

        @JvmStatic
        fun releaseConvertComponent() {
            convert = null
        }

        /**
         * Buy and sell use the same builder and differ only in the BundleModule flag: false here,
         * true for sell.
         */
        @JvmStatic
        fun getBundleBuyComponent(): BundleComponent =
            bundleBuy ?: sessionComponent.bundleComponent().bundleModule(BundleModule(false)).build().also { bundleBuy = it }

        @get:JvmName("bundleBuyComponentProperty")
        val bundleBuyComponent: BundleComponent
            get() = getBundleBuyComponent()

        @JvmStatic
        fun releaseBundleBuyComponent() {
            bundleBuy = null
        }

        @JvmStatic
        fun getBundleSellComponent(): BundleComponent =
            bundleSell ?: sessionComponent.bundleComponent().bundleModule(BundleModule(true)).build().also { bundleSell = it }

        @get:JvmName("bundleSellComponentProperty")
        val bundleSellComponent: BundleComponent
            get() = getBundleSellComponent()

        @JvmStatic
        fun releaseBundleSellComponent() {
            bundleSell = null
        }

        /**
         * Unlike the others, this is built by its own Dagger builder that takes the session
         * component as a dependency, rather than through a sessionComponent factory method.
         */
        @JvmStatic
        val onboardingComponent: OnboardingComponent
            get() = onboarding ?: DaggerOnboardingComponent.builder().sessionComponent(sessionComponent).build()
                .also { onboarding = it }

        @JvmStatic
        fun releaseOnboardingComponent() {
            onboarding = null
        }
    }
}
