/*
 * Builds the Retrofit instance and the two API proxies lazily, through delegates registered with
 * one companion-level Manager that all instances share. The base URL comes from a system property
 * or else the build flavor, and changeBaseURL can replace it at runtime. Responses are delivered
 * on RxJava's single scheduler.
 */
package io.cex.cex.network

import com.google.gson.Gson
import io.cex.cex.BuildConfig
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.delegates.LazyResettable
import io.cex.cex.delegates.Manager
import io.cex.cex.ui.profile.Environment
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@OpenForTesting
class RxNetworkManager(private val client: dagger.Lazy<OkHttpClient>,
                       private val gson: Gson) {

    /**
     * The OkHttpClient is fetched through the dagger Lazy only when a call is made. URL is read
     * when this builder runs, not at construction.
     */
    private val retrofit: Retrofit by LazyResettable(resettableManager) {
        Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.single()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callFactory { client.get().newCall(it) }
                .baseUrl(URL)
                .build()
    }

    /**
     * Depends on retrofit, so it is built only after that delegate has produced a value.
     */
    val apiCard: CardManagementAPI by LazyResettable(resettableManager) {
        retrofit.create(CardManagementAPI::class.java)
    }

    val appApi: AppApi by LazyResettable(resettableManager) {
        retrofit.create(AppApi::class.java)
    }

    companion object {
        val resettableManager: Manager by lazy { Manager() }

        /** Settings (JVM system properties) that point the app at another exchange server. */
        const val API_URL_SETTING = "exchange.api.url"
        const val WS_URL_SETTING = "exchange.ws.url"

        // Default base URL for the build environment
        private var URL = System.getProperty(API_URL_SETTING) ?: when (BuildConfig.FLAVOR) {
            "dev" -> "https://cex-cex.dev.kube/api/"
            "prod" -> "https://cex.io/api/"
            else -> "https://uatcex.plugchain.com:8443/api/"
        }

        /**
         * Matching is case-sensitive. Any unlisted string, such as "dev" or "UAT", selects the
         * same default URL as a non-dev, non-prod flavor.
         */
        fun changeBaseURL(env: String) {
            URL = when (env) {
                "DEV" -> "https://cex-cex.dev.kube/api/"
                "PROD" -> "https://cex.io/api/"
                "KUBE_PROD" -> Environment.KUBE_PROD.restUrl
                "KUBE_UAT" -> Environment.KUBE_UAT.restUrl
                else -> "https://uatcex.plugchain.com:8443/api/"
            }
            // This runs after URL is assigned. It resets the manager that retrofit, apiCard and
            // appApi are registered with.
            resettableManager.reset()
        }
    }
}
