package io.cex.cex.profile

import io.cex.cex.Screens.waitFor
import io.cex.cex.models.registration.UserConfig

/** Test helper: the app re-reads the signed-in user's profile from the server, as after a change on the website. */
object ProfileSteps {

    fun reloadProfile(): UserConfig {
        var config: UserConfig? = null
        LoggedIn.profileCase().userProfileObservable.subscribe({ config = it }, { throw AssertionError(it) })
        waitFor("the profile") { config != null }
        return config!!
    }
}
