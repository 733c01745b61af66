/*
 * This is the final phone-verification screen. Its close button logs in with the active profile
 * and passes the resulting config, with the host PhoneVerificationActivity's isBundleFlow flag, to
 * that activity's loginNavigation.
 */
package io.cex.cex.ui.profile.verification.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_end_phone_verification.*

class EndPhoneVerificationFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_end_phone_verification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        btnClose.onClick {

            // The login runs on the io scheduler and its result is handled on the main thread. The
            // subscription is handed to disposer for disposal on destroy.
            profileCase
                    .loginWithActiveProfile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { startProgress() }
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({
                        (activity as PhoneVerificationActivity).run {
                            loginNavigation(isBundleFlow, it)
                        }
                    }, handleWithToast {
                        // Progress is stopped only on error, because success leaves the screen
                        // through navigation.
                        stopProgress()
                    })

        }
    }
}
