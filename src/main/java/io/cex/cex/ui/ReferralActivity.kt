/*
 * Shows the user's referral link as text and as a QR code, with buttons to share or copy it.
 * onCreate first reads a saved link from the active profile. When there is none, it builds a short
 * dynamic link, passes it to the profile repository and the text field, and then renders its QR
 * code. QR bitmaps are built on a computation thread and set on the main thread, and each pipeline
 * hands its subscription to disposer.disposeOnDestroy. If the user's referral program is not
 * active, a bottom sheet appears, and dismissing it closes the screen.
 */
package io.cex.cex.ui

import android.content.ClipData
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import android.widget.Toast
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.mcxiaoke.koi.ext.getClipboardManager
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.BuildConfig
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.about.Utils
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.qrGenerator
import io.cex.cex.ui.utils.show
import io.cex.ui.components.notifySuccess
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.refarral_layout.*

class ReferralActivity : BaseActivity() {

    @Inject
    lateinit var profileCase: ProfileCase

    @Inject
    lateinit var credentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before anything else, so profileCase and credentialStorage are set
        // before the code below reads them.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.refarral_layout)
        toolbarBackButton.show(true)
        toolbarBackButton.onClick { finish() }

        // The title view id comes from the io.cex.app.prod R class, while the text comes from this
        // module's R.
        findViewById<TextView>(io.cex.app.prod.R.id.tvTitle).setText(io.cex.cex.R.string.referral_link)

        // Share sends whatever the field holds when tapped, so it carries the link only after one
        // of the branches below has set the text.
        btnShare.onClick { Utils.share(this@ReferralActivity, linkEditText.text.toString()) }
        btnCopy.onClick { copyLink() }
        linkEditText.onClick { copyLink() }
        terms.movementMethod = LinkMovementMethod.getInstance()
        btnCopy.setBackgroundResource(R.drawable.selector_btn_bg_mb1_1)
        btnShare.setBackgroundResource(R.drawable.selector_btn_bg_mb1_1)
        // This is null both when there is no active profile and when the profile has no link;
        // either way, the generation branch below runs.
        val link = profileCase.profileRepository.getActiveProfile()?.referralLink
        if (link != null) {
            linkEditText.setText(link)
            // The QR bitmap is computed off the main thread because building it can be slow, and
            // only the result is set on the UI thread.
            qrGenerator(link).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe { setQrImage(it) }
        }
        if (link == null) {
            // No stored referral link yet: build a short dynamic link, store it and show its QR code
            val userId = profileCase.activeProfile?.userId
            generateDynamicLink("https://referral.example/r/0/$userId/0/")
                    .doOnNext {
                        // Each short link goes to the repository and into the text field before
                        // its QR code is built, so the field fills even if QR building fails.
                        profileCase.profileRepository.referralLink(it)
                        linkEditText.setText(it)
                    }
                    .flatMapSingle { qrGenerator(it).subscribeOn(Schedulers.computation()) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({ setQrImage(it) }, {
                        // Failures from link creation or QR building both end here, in a long
                        // toast with the localized message, or with the throwable's own text when
                        // that is null.
                        Toast.makeText(this@ReferralActivity, it.localizedMessage ?: it.toString(), Toast.LENGTH_LONG).show()
                    })
        }

        // This check runs after both pipelines have started, so link loading continues behind the
        // sheet.
        if (!credentialStorage.currentUserConfig.user.isReferralProgramActive) {
            AffiliateProgramBottomSheetDialog().apply {
                this.onDismiss = { finish() }
            }.show(supportFragmentManager, "")
        }
    }

    private fun copyLink() {
        // The current field text is copied as a plain-text clip labelled "ref", then a success
        // notice confirms it.
        val linkClip = ClipData.newPlainText("ref", linkEditText.text)
        getClipboardManager().setPrimaryClip(linkClip)
        notifySuccess(this@ReferralActivity, getString(R.string.link_copied))
    }

    private fun setQrImage(bitmap: Bitmap) {
        ivQrImage.setImageBitmap(bitmap)
    }

    private fun generateDynamicLink(link: String): Observable<String> {
        // The Observable is cold: nothing is requested until subscription, and each subscription
        // starts a new short-link request. tryOnError drops a failure when the subscriber has
        // already gone instead of raising it.
        return Observable.create { emitter ->
            val dynamicLink = FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLink(Uri.parse(link))
                    .setDomainUriPrefix("https://links.example")
                    .setAndroidParameters(
                            DynamicLink.AndroidParameters.Builder("io.cex.app.prod")
                                    .setMinimumVersion(BuildConfig.VERSION_CODE)
                                    .build()
                    )
                    .setIosParameters(
                            DynamicLink.IosParameters.Builder("io.cex.app")
                                    .setAppStoreId("YOUR_APP_STORE_ID")
                                    .setMinimumVersion("1.0.1")
                                    .build()
                    )
                    .setGoogleAnalyticsParameters(
                            DynamicLink.GoogleAnalyticsParameters.Builder()
                                    .setSource("affiliate_program")
                                    .setMedium("client")
                                    .setCampaign("mobile")
                                    .build()
                    )
            // The success listener sends one shortened link and then completes, and a failure is
            // passed on as an error, so the storing and QR steps run only after a short link arrives.
            dynamicLink.buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                    .addOnSuccessListener {
                        emitter.onNext(it.shortLink.toString())
                        emitter.onComplete()
                    }
                    .addOnFailureListener { emitter.tryOnError(it) }
        }
    }
}
