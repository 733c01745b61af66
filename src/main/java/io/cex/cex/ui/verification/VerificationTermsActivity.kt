/*
 * A screen that asks the user to accept updated terms. The title text and the privacy page depend
 * on the office in the current user config, and the terms link is read from that config on each
 * tap. Accept sends the config's terms status through the profile case and closes the screen on
 * success. Changing user and pressing back both log out.
 */
package io.cex.cex.ui.verification

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.models.registration.TOSLink
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.launchWebView
import io.cex.cex.ui.views.clickRx
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class VerificationTermsActivity : BaseActivity() {

    @Inject
    lateinit var credentialStorage: CredentialStorage
    @Inject
    lateinit var profileCase: ProfileCase
    @Inject
    lateinit var userCredentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.updated_terms_layout)
        // A config for which isGIBOffice() is true gets its own title string. Every other office
        // gets the default string.
        findViewById<TextView>(R.id.tosTitle).setText(
                if (credentialStorage.currentUserConfig.isGIBOffice()) {
                    R.string.to_continue_accept_tos_gi
                } else {
                    R.string.to_continue_accept_tos
                })
        findViewById<Button>(R.id.web).onClick {
            val tosLink = credentialStorage.currentUserConfig.TOSLink()
            launchWebView(tosLink)
        }
        findViewById<Button>(R.id.policy).onClick {
            launchWebView(if (credentialStorage.currentUserConfig.isUSOffice()) {
                "https://tradehub.example/privacy-us"
            } else {
                "https://tradehub.example/privacy"
            })
        }
        // throttleFirst ignores taps within two seconds of an accepted tap, so a quick double tap
        // sends one consent request.
        findViewById<Button>(R.id.accept).clickRx()
                .throttleFirst(2, TimeUnit.SECONDS)
                .flatMap {
                    // Each request is disposed on destroy. Errors are shown as a toast and
                    // replaced with an empty stream, so the click stream stays alive and the user
                    // can tap accept again.
                    profileCase.updateUserMTLTosConsent(profileCase.credentialStorage.currentUserConfig.termsAndPolicyStatus())
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .doOnNext {
                                finish()
                            }.doOnError(handleWithToast())
                            .onErrorResumeNext(Observable.empty())
                }.subscribe()
        findViewById<Button>(R.id.changeUser).onClick {
            profileCase.logout(this@VerificationTermsActivity)
        }
    }

    override fun onBackPressed() {
        // Here logout runs before the default back handling, which is the reverse of the forced
        // identity screen.
        profileCase.logout(this)
        super.onBackPressed()
    }
}
