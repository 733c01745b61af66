/*
 * Asks the App to show server maintenance the first time a response comes back 521 or 503, and
 * clears the flag when a 200 arrives. The check and set sit in a synchronized block, so calls that
 * fail at the same time call serverMaintenance only once.
 */
package io.cex.cex.network.interceptors

import android.content.Context
import io.cex.cex.app.App
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class ResponseMonitorInterceptor @Inject constructor(val context: Context) :
	Interceptor {

//		http 521 Web Server Is Down
	private val SERVER_IS_DOWN = 521
//		http 503 Service Temporarily Unavailable
	private val SERVER_TEMPORILY_UNAVIABLE = 503
	@Volatile private var MAINTENANCE_SCREEN_IS_RUNNING = false

	override fun intercept(chain: Interceptor.Chain): Response {
		val response = chain.proceed(chain.request())
		when (response.code) {
			SERVER_IS_DOWN, SERVER_TEMPORILY_UNAVIABLE -> {
				synchronized(this) { if (!MAINTENANCE_SCREEN_IS_RUNNING) {
					// This cast throws unless the application context is the App class.
					val app: App = context.applicationContext as App
					app.serverMaintenance()
					MAINTENANCE_SCREEN_IS_RUNNING = true
				} }
			}
			200 -> {
				if (MAINTENANCE_SCREEN_IS_RUNNING) {
					MAINTENANCE_SCREEN_IS_RUNNING = false
				}
			}
		}
		return response
	}
}
