/*
 * Asks the user to accept the affiliate program terms in a bottom sheet before a link is issued.
 * The OK button stays disabled until the checkbox is ticked. OK then calls
 * profileCase.updateAffiliateProgramTerms and closes the sheet on success. The onDismiss callback
 * runs on Cancel, and also when the sheet closes while the stored user config still reports the
 * referral program as inactive. The profileCase field is injected in onViewCreated, so it must not
 * be read before that point.
 */
package io.cex.cex.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.valueString
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.affiliate_program_bottom_sheet.view.*
import javax.inject.Inject

class AffiliateProgramBottomSheetDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var profileCase: ProfileCase;

    private var disposable: Disposable? = null

    var onDismiss: (() -> Unit)? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection comes before the click handlers are set up, because those handlers and
        // onDismiss all use profileCase.
        App.app.getSessionComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)
        // Flag 0 is HtmlCompat's legacy parse mode. The LinkMovementMethod set below makes the
        // links in the parsed terms respond to taps.
        requireView().termsText.text = HtmlCompat.fromHtml(
                R.string.i_have_read_and_agree_to_the_cex_io_affiliate_program_terms_and_conditions.valueString(),
                0)
        requireView().termsText.movementMethod = LinkMovementMethod.getInstance()
        requireView().btnOk.text = getString(R.string.get_link)
        requireView().btnOk.isEnabled = false
        requireView().btnOk.onClick {
            // The subscription is kept so that onDismiss can cancel a request that is still
            // running.
            disposable = profileCase.updateAffiliateProgramTerms()
                .subscribe({
                    dismissAllowingStateLoss()
                }, {
                    // On failure the sheet stays open so the user can try again.
                })

        }
        // Cancel only notifies the caller and does not close the sheet itself.
        requireView().btnCancel.onClick {
            onDismiss?.invoke()
        }
        requireView().checkBox.setOnCheckedChangeListener { _, isChecked ->
            requireView().btnOk.isEnabled = isChecked
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.affiliate_program_bottom_sheet, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing stops a pending terms update from calling dismissAllowingStateLoss after the
        // sheet is already gone.
        disposable?.dispose()
        // The callback is skipped when the referral flag is already true, so the caller hears
        // about a dismissal only while the program is still inactive.
        if (!profileCase.credentialStorage.currentUserConfig.user.isReferralProgramActive) {
            onDismiss?.invoke()
        }
    }

}
