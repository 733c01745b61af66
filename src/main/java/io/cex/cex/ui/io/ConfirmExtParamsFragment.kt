/*
 * Shows the extra user parameters form for the parameter set named by the "ext" intent extra, with
 * labels chosen by the "io" extra. The fragment loads the field definitions, has FormBuilder
 * render them into a container, and on a throttled button press sends the validator's extracted
 * model. On success it finishes the activity with RESULT_OK. All subscriptions are tied to the
 * fragment's lifetime through disposer.
 */
package io.cex.cex.ui.io

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.models.ManageCardResponse
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.card.manager.FormBuilder
import io.cex.cex.ui.card.manager.FormValidator
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ConfirmExtParamsFragment : BaseFragment(R.layout.fragment_confirm_ext_params) {

    /**
     * Must be injected before any use. The inject call at the top of onViewCreated runs before the
     * builder or the validator is touched.
     */
    @Inject
    lateinit var builder: FormBuilder

    @Inject
    lateinit var validator: FormValidator

    private var formModel: HashMap<String, EditText>? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        (requireActivity().application as App).sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        val ext = requireActivity().intent.getStringExtra("ext")
        val inOut = requireActivity().intent.getStringExtra("io")

        // An "io" extra of "o" selects the withdraw label. Any other value, including a missing
        // one, selects deposit.
        view.findViewById<Button>(R.id.btnProceed).text =
            if (inOut == "o") valueString(R.string.all_withdraw) else valueString(R.string.all_deposit)

        view.findViewById<Button>(R.id.btnProceed).setBackgroundResource(
            if (inOut == "o") {
                R.drawable.selector_btn_bg_mb1_1
            } else {
                R.drawable.selector_btn_bg_mb1_3
            }
        )

        // Only an ext of exactly "uk" selects the uk text. Everything else falls back to the ru
        // text.
        view.findViewById<TextView>(R.id.extraFieldsText).text =
            if (ext == "uk") {
                valueString(R.string.ext_uk_text)
            } else {
                valueString(R.string.ext_ru_text)
            }

        // Results are observed on the main thread because the form is built into views. A response
        // whose status is not ok leaves the container empty.
        sharedSessionDataStorage.configurationProvider.getExtParameters(ext)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe({ response ->
                if (response.status == DefaultResponse.EStatus.ok) {
                    val dataMap = response.data as LinkedHashMap<*, *>
                    formModel = builder.buildExtraFieldsForm(
                        dataMap as LinkedHashMap<String, String>,
                        requireView().findViewById<LinearLayout>(R.id.flFragmentContainer)
                    )
                }
            }, handleWithToast())


        // throttleFirst drops repeated taps within 2 seconds, so one press sends at most one
        // update request.
        requireView().findViewById<View>(R.id.btnProceed)
            .clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .flatMap {
                // Reads the model at the moment of the click, so it reflects the fields as they
                // are filled in then.
                val extraRequest = validator.extractedModel
                // Errors are shown as a toast and then swallowed with an empty observable. This
                // keeps the outer click stream subscribed, so the user can press again.
                sharedSessionDataStorage.configurationProvider.updateUserParam(extraRequest, ext)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .doOnNext {
                        requireActivity().setResult(RESULT_OK)
                        requireActivity().finish()
                    }
                    .doOnError(handleWithToast())
                    .onErrorResumeNext(Observable.empty<ManageCardResponse>())
            }
            .subscribe()
    }
}
