package io.cex.cex

import io.cex.cex.app.App
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.stub.server.ExchangeServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/** The stand-in servers of a test, started before each test and closed after it; [skipForcedVerification] turns the app's forced verification off meanwhile. */
class StandInServers(private val skipForcedVerification: Boolean = false) : ExternalResource() {
    lateinit var server: ExchangeServer

    override fun before() {
        server = ExchangeServer.start()
        if (skipForcedVerification) SharedSessionDataStorage.skipForcedVerification = true
    }

    override fun after() {
        if (skipForcedVerification) SharedSessionDataStorage.skipForcedVerification = false
        // The test's app stays in memory; its socket would otherwise keep reconnecting to the next test's server.
        (RuntimeEnvironment.getApplication() as App).sessionComponent.socketCommunicator().terminateCommunication()
        server.close()
    }
}
