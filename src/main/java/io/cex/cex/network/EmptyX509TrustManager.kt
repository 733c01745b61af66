package io.cex.cex.network

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trust manager that checks no certificate, for the unsafe test clients.
 */
class EmptyX509TrustManager : X509TrustManager {

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
