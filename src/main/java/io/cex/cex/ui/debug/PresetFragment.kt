/*
 * Debug screen that sets session-wide flags and picks the backend environment before the app goes
 * on. The host must implement IPause, whose force() is called when Go is pressed. onViewCreated
 * injects the stored environment preference and then binds every control: checkboxes write
 * straight into SharedSessionDataStorage, and radio changes save the preference and change the
 * network base URL.
 */
package io.cex.cex.ui.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.f2prateek.rx.preferences2.Preference
import com.mcxiaoke.koi.ext.onCheckedChanged
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.profile.Environment
import kotlinx.android.synthetic.main.fragment_preset.*
import javax.inject.Inject
import javax.inject.Named

class PresetFragment : BaseFragment() {

    @field:[Inject Named("CURRENT_ENVIRONMENT")]
    lateinit var currentEnvironment: Preference<Environment>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preset, container, false)
    }

    interface IPause {
        fun force()
    }

    lateinit var forceInterface: IPause

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before initListeners because that method reads the lateinit
        // currentEnvironment.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement IPause.
        forceInterface = context as IPause
    }

    private fun initListeners() {
        // These flags are reset each time the view is created; skipCaptcha is left as it is.
        SharedSessionDataStorage.skipForcedVerification = false
        cbVerification.onCheckedChanged { _, isChecked -> SharedSessionDataStorage.skipForcedVerification = isChecked }
        cbCaptcha.onCheckedChanged { _, isChecked -> SharedSessionDataStorage.skipCaptcha = isChecked }
        SharedSessionDataStorage.skipApiControl = true
        cbApiControl.onCheckedChanged { _, isChecked -> SharedSessionDataStorage.skipApiControl = isChecked }
        SharedSessionDataStorage.showCharts = true
        showCharts.onCheckedChanged { _, isChecked -> SharedSessionDataStorage.showCharts = isChecked }
        // Any other environment value leaves no radio button checked.
        when (currentEnvironment.get()) {
            Environment.DEV -> radioGroup.check(R.id.dev)
            Environment.KUBE_UAT -> radioGroup.check(R.id.uat2)
            Environment.PROD -> radioGroup.check(R.id.prod)
            else -> {}
        }
        // The strings match Environment constant names, so valueOf succeeds; an unknown id falls
        // back to DEV.
        radioGroup.setOnCheckedChangeListener { _, itemId ->
            val selectedEnvironment = when (itemId) {
                R.id.dev -> "DEV"
                R.id.uat2 -> "KUBE_UAT"
                R.id.prod -> "PROD"
                else -> "DEV"
            }

            currentEnvironment.set(Environment.valueOf(selectedEnvironment))
            RxNetworkManager.changeBaseURL(selectedEnvironment)
        }
        btnGo.onClick {
            // Disabling first means later taps do nothing after force() is called.
            btnGo.isEnabled = false
            forceInterface.force()
        }
        socketCommunicator.initCurrentEnvironmentSubscription()
        // The initial check above runs before the listener is attached, so the stored
        // environment's URL is applied here instead.
        RxNetworkManager.changeBaseURL(currentEnvironment.get().name)

        btnAddTestUser.isEnabled = false
        btnAddTestUser.onClick {

            // count() reduces the stream to one value on completion, so one success toast appears
            // however many users are added.
            profileCase.addAllTestUsers()
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .count()
                    .subscribe({
                        showSuccessToast("Test users successfully added")
                    }, {
                        showErrorToast("Error while adding new test user")
                    })

        }
    }

}
