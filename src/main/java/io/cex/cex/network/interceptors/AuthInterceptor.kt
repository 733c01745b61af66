/*
 * Adds authentication and client headers to outgoing OkHttp requests: the key, nonce and signature
 * from the stored credentials, the Origin of the currently selected environment, the OS name and
 * the app version code. A request that already has an x-signature header is sent unchanged, so the
 * headers are never added twice.
 */
package io.cex.cex.network.interceptors

import com.f2prateek.rx.preferences2.Preference
import io.cex.cex.BuildConfig
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.Environment
import javax.inject.Inject
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor @Inject constructor(val credentialStorage: CredentialStorage) :
	Interceptor {

	@field:[Inject Named("CURRENT_ENVIRONMENT")]
	lateinit var currentEnvironment: Preference<Environment>

	var nonce = -1L

	override fun intercept(chain: Interceptor.Chain): Response {
		// The credentials may be null, and each credential header then gets an empty value instead
		// of being left out.
		val credentials = credentialStorage.getUserCredentials()
		val request = chain.request()

		// Requests that already carry a signature are passed through unchanged
		return if (request.header("x-signature") != null) {
			chain.proceed(request)
		} else {
			chain.proceed(request.newBuilder()
				.addHeader("Origin", currentEnvironment.get().origin)
				.addHeader("x-key", credentials?.key ?: "")
				.addHeader("x-nonce", credentials?.nonce?.toString() ?: "")
				.addHeader("x-signature", credentials?.signature ?: "")
				.addHeader("client-os", "Android")
				.addHeader("app-version", BuildConfig.VERSION_CODE.toString())
				.build()
			)
		}
	}
}
