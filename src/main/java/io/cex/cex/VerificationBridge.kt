/*
 * Connects the verification SDK to the exchange backend. SdkTokenProvider fetches a session token
 * through the app API and passes either the token or an error to the SDK's TokenConsumer.
 * VerificationBridge is an open base activity that injects the session services and installs
 * SplitCompat, so split-delivered code and resources can be loaded in it and its subclasses.
 */
package io.cex.cex

import android.content.Context
import android.os.Bundle

import com.f2prateek.rx.preferences2.Preference
import com.google.android.play.core.splitcompat.SplitCompat
import com.zentano.sdk.TokenConsumer
import com.zentano.sdk.TokenProvider
import io.reactivex.disposables.Disposable

import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.ui.profile.Environment
import io.cex.cex.ui.profile.ProfileCase

import javax.inject.Inject
import javax.inject.Named

const val VERIFICATION_CLASS_NAME = "io.cex.cex.wltva.VerificationInitActivity"

/** Setting (JVM system property) that points the verification SDK at its server; unset keeps the SDK's mock mode. */
const val VERIFICATION_URL_SETTING = "verification.api.url"

/** Hands the SDK the session tokens that the exchange server issues for the signed-in user (sdk_token). */
class SdkTokenProvider(private val networkManager: RxNetworkManager) : TokenProvider {

    /**
     * Only the latest subscription is kept, and cancelRequest disposes it.
     */
    private var request: Disposable? = null

    override fun requestToken(consumer: TokenConsumer) {
        request = networkManager.appApi.requestSDKToken().subscribe({
            // A response without data is reported as an error built from the server's error field.
            // A failure of the stream itself is forwarded unchanged.
            if (it.data != null) consumer.setToken(it.data) else consumer.setError(IllegalStateException(it.error))
        }, { consumer.setError(it) })
    }

    override fun cancelRequest() {
        request?.dispose()
    }
}

open class VerificationBridge : BaseActivity() {

    @Inject
    lateinit var networkManager: RxNetworkManager
    @Inject
    lateinit var profileCase: ProfileCase
    @Inject
    @field:Named("CURRENT_ENVIRONMENT")
    lateinit var currentEnvironment: Preference<Environment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens after super.onCreate, so the injected fields are not set while the
        // base class's onCreate runs.
        App.app.sessionComponent.inject(this)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // SplitCompat is installed after the base context is attached, so code and resources from
        // split APKs are reachable in this activity.
        SplitCompat.install(this)
    }
}
