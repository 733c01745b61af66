/*
 * Hosts the card-registration flow: a pager of step fragments that cannot be swiped, plus a result
 * container where outcome screens are swapped in. In onCreate it builds and injects the
 * registration component, choosing the bundle or plain variant from an intent flag. It then picks
 * the starting step and subscribes to the shared registration flow. Step fragments move the pager
 * and show result screens by emitting events into that flow rather than calling the activity
 * directly. The component is released in onDestroy.
 */
package io.cex.cex.ui.card.manager

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.models.Card
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.card.manager.steps.AddCardAcceptDataFragment
import io.cex.cex.ui.card.manager.steps.AddCardFailFragment
import io.cex.cex.ui.card.manager.steps.AddCardPendingFragment
import io.cex.cex.ui.card.manager.steps.AddCardSuccessFragment
import io.cex.cex.ui.card.manager.steps.AddCardTimeOutFragment
import io.cex.cex.ui.card.manager.steps.AddCardWaitForApproveFragment
import io.cex.cex.ui.card.manager.steps.GoToVerificationFragment
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.NoswipeViewPager
import kotlinx.android.synthetic.main.activity_add_card_flow.*

import javax.inject.Inject

class AddCardActivity : ToolbarActivity() {

    @Inject lateinit var registrationCardProvider: IRegistrationCardProvider
    @Inject lateinit var rxRegistrationFlow: RxRegistrationFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_flow)
        val isBundle = intent.getBooleanExtra("isBundleFlow", false)
        // Injection must come before any use of registrationCardProvider or rxRegistrationFlow
        // below. The isBundleFlow extra decides which component is built.
        App.app.initRegistrationCardComponent(isBundle).inject(this)
        tvTitle.text = valueString(R.string.card_add)
        val backButton = toolbarBackButton
        backButton.visibility = View.VISIBLE
        backButton.onClick {
            onBackPressed()
        }
        // Swiping is turned off, so pages change only by assigning currentItem, either in nextStep
        // or on a NEXT_STEP event.
        val noSwipeViewPager = fmPager as NoswipeViewPager
        noSwipeViewPager.setPagingEnabled(false)
        noSwipeViewPager.adapter = Adapter(supportFragmentManager)
        noSwipeViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The indicator is offset by two. Pager page 0 (ADD_CARD) shows as indicator
                // position 2, and page 3 (VERIFICATION_CHARGE) shows as 5.
                aaafIndicator.currentPosition = position + 2
            }
        })
        if (!isBundle) {
            // A card passed in the intent is stored on the provider and marked approved there. The
            // flow then resumes at the "step" extra, which defaults to ADD_CARD (0).
            val card = intent.getSerializableExtra("card") as? Card
            if (card != null) {
                registrationCardProvider.card = card
                registrationCardProvider.cardApproved()
            }
            val step = intent.getIntExtra("step", ADD_CARD)
            nextStep(step)
        } else {
            nextStep(ADD_CARD)
            // In the bundle flow the result is set to OK at the start. The basket fragment is
            // shown alongside the steps and receives the isSell flag from the intent.
            setResult(Activity.RESULT_OK)
            supportFragmentManager.transaction {
                replace(R.id.flBundleBasketContainer,
                        BundleBasketFragment().apply {
                            arguments = bundleOf("isSell" to intent.getBooleanExtra("isSell", false))
                        })
            }
        }

        // Each event arrives as an event and payload pair, and the payload's type depends on the
        // event. NEXT_STEP needs an Int page, while CARD_WAIT_FOR_APPROVE and SET_TITLE need a
        // String. A payload of the wrong type makes its cast throw.
        rxRegistrationFlow.subscribe {
            val (event, message) = it
            KeyboardUtils.hide(this)
            when (event) {
                Event.NEXT_STEP -> {
                    fmPager.currentItem = message as Int
                }
                Event.CARD_SUCCESS ->
                    supportFragmentManager.transaction {
                        // The intent must carry a "symbol" extra by this point, or the !! throws.
                        replace(R.id.flResultContainer, AddCardSuccessFragment.getInstance(intent.getStringExtra("symbol")!!))
                    }

                Event.CARD_FAIL ->
                    supportFragmentManager.transaction {
                        replace(R.id.flResultContainer, AddCardFailFragment())
                    }

                Event.CARD_TIMEOUT ->
                    supportFragmentManager.transaction {
                        replace(R.id.flResultContainer, AddCardTimeOutFragment())
                    }
                Event.CARD_WAIT_FOR_APPROVE ->
                    supportFragmentManager.transaction {
                        replace(R.id.flResultContainer, AddCardWaitForApproveFragment.getInstance(message as String))
                    }
                Event.CARD_PENDING_ACCEPT_DATA -> {
                    supportFragmentManager.transaction {
                        replace(R.id.flResultContainer, AddCardPendingFragment())
                    }

                }
                Event.CARD_ACCEPT_DATA -> {
                    supportFragmentManager.transaction {
                        replace(R.id.flResultContainer, AddCardAcceptDataFragment())
                    }

                }
                Event.NEED_VERIFICATION ->
                    supportFragmentManager.transaction {
                        replace(R.id.flResultContainer, GoToVerificationFragment())
                    }

                Event.SET_TITLE ->
                    tvTitle.text = message as String
                else -> Unit
            }
        }
    }

    override fun onBackPressed() {
        // A back press always reports cancellation, overriding the OK that the bundle flow set in
        // onCreate.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun nextStep(step: Int) {
        // The keyboard is hidden before switching, so it does not stay open over the next step.
        KeyboardUtils.hide(this)
        fmPager.currentItem = step

    }

    override fun onDestroy() {
        // Releases the component built in onCreate, before the superclass teardown runs.
        App.app.releaseRegistrationCardComponent()
        super.onDestroy()
    }
}
