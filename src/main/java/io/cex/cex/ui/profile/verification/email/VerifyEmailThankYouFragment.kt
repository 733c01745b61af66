/*
 * Shows the screen that ends email verification. Pressing the confirm button logs in with the
 * active profile, then passes the resulting UserConfig and the navigator's bundle-flow flag to
 * loginNavigation. Progress and error toasts surround that request.
 */
package io.cex.cex.ui.profile.verification.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.cex.cex.R
import io.cex.cex.models.registration.UserConfig
import io.cex.cex.ui.views.clickRx
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_verify_email_thank_you.*
import java.util.concurrent.TimeUnit

class VerifyEmailThankYouFragment : BaseVerifyEmailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_email_thank_you, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnConfirm
                .clickRx()
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Progress starts on subscription but is stopped here only on error, since
                    // success leaves the screen through loginNavigation. The login subscription
                    // goes to disposer, so it is disposed when the fragment is destroyed.
                    profileCase.loginWithActiveProfile()
                            .doOnSubscribe { startProgress() }
                            .doOnError { stopProgress() }
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ config: UserConfig ->
                                loginNavigation(verifyEmailNavigator.isBundleFlow(), config)
                            }, handleWithToast())

                })
    }
}
