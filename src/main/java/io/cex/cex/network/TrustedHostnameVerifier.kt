/*
 * Implements HostnameVerifier by forwarding every check to the platform default verifier, which is
 * captured once when the object is created.
 */
package io.cex.cex.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustedHostnameVerifier : HostnameVerifier {
    private val defaultVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    override fun verify(hostname: String, sslSession: SSLSession): Boolean {
        return defaultVerifier.verify(hostname, sslSession)
    }
}
