package io.cex.cex

import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.App
import io.cex.cex.ui.DiscoBallActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** An HTTP 521 from the server opens the maintenance screen, which restarts the splash once the server answers. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @After
    fun tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null)
    }

    @Test
    fun maintenanceScreenPollsUntilTheServerIsBack() {
        server.setMaintenance(521)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val app = shadowOf(App.app)
        waitFor("the maintenance screen") { app.peekNextStartedActivity()?.component?.className == DiscoBallActivity::class.java.name }

        // the virtual clock is for the maintenance screen's polling (set while it starts), not for the socket's reconnect timers
        App.sessionComponent.socketCommunicator().terminateCommunication()
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val disco = Robolectric.buildActivity(DiscoBallActivity::class.java, app.nextStartedActivity).setup().get()
        RxJavaPlugins.setComputationSchedulerHandler(null)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        server.setMaintenance(0)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        next(disco, SplashActivity::class.java)
    }
}
