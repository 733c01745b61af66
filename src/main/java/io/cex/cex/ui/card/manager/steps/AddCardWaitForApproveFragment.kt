/*
 * Waits for a newly added card's dossier to be approved while a five-minute countdown runs.
 * getInstance puts the dossier id into the arguments. When the countdown finishes, a timeout is
 * submitted to flow. Each status emission submits success for true or failure for false, and
 * neither path cancels the other. Both subscriptions are handed to disposer on subscribe so they
 * are disposed on destroy, and their errors are only logged.
 */
package io.cex.cex.ui.card.manager.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import com.mcxiaoke.koi.ext.app
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import io.cex.cex.ui.views.CircleCountDownView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AddCardWaitForApproveFragment : BaseRegistrationCardFragment() {

    @Inject
    lateinit var registrationCardProvider: IRegistrationCardProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_card_wait_for_approve, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (app as App).registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            requireActivity().onBackPressed()
        }

        // TimeUnit turns five minutes into 300000 ms for the countdown view.
        requireView().findViewById<CircleCountDownView>(R.id.circleCountDown).run(TimeUnit.MINUTES.toMillis(5))
        requireView().findViewById<CircleCountDownView>(R.id.circleCountDown)
                .subscribeToFinishEvent()
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    flow.submitCardTimeOut()
                }, { Logr.e(it) })

        // getInstance always sets this argument; a fragment created without it throws here.
        val dossierId = requireArguments().getString(EXTRA_DOSSIER_ID)!!
        registrationCardProvider.subscribeToDossierStatus(dossierId)
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    // Every emission is acted on, so a stream that emits more than once submits a
                    // result each time.
                    if (it) {
                        flow.submitCardSuccess()
                    } else {
                        flow.submitCardFail()
                    }
                }, { Logr.e(it) })
    }

    companion object {
        val EXTRA_DOSSIER_ID = "EXTRA_DOSSIER_ID"

        fun getInstance(dossierId: String) = AddCardWaitForApproveFragment().apply {
            arguments = bundleOf(EXTRA_DOSSIER_ID to dossierId)
        }
    }
}
