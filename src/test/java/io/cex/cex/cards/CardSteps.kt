/*
 * Helpers that drive AddCardActivity's steps by finding their fragments in its fragment manager.
 * typeCard fills the card form and proceeds; takePhotos writes two image files and hands their
 * paths to the selfie widget before proceeding. Each assumes the activity already shows the step
 * it looks for, since step throws NoSuchElementException when no fragment of that type is
 * attached.
 */
package io.cex.cex.cards

import android.graphics.Bitmap
import android.view.View
import io.cex.cex.R
import io.cex.cex.ui.card.manager.AddCardActivity
import io.cex.cex.ui.card.manager.steps.AddCardFragment
import io.cex.cex.ui.card.manager.steps.UploadSelfieFragment
import io.cex.cex.ui.card.manager.views.SelfieView
import io.cex.ui.components.CInput
import java.io.File

/** Test helper: the add-card screen's steps, from the card manager or the bundle flow: the card typed, its photos taken. */
object CardSteps {

    /**
     * Reified so filterIsInstance can check T at run time; the first matching fragment is
     * returned.
     */
    inline fun <reified T> AddCardActivity.step(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().first()

    fun AddCardActivity.result() = supportFragmentManager.findFragmentById(R.id.flResultContainer)

    /**
     * The expiry defaults to 03/30 when a test does not give one.
     */
    fun typeCard(add: AddCardActivity, number: String, expiry: String = "03/30") {
        val form = add.step<AddCardFragment>().requireView()
        // The number goes in as two edits, the first character then the rest, so the field's
        // listeners see the text grow rather than appear at once.
        form.findViewById<CInput>(R.id.facCardNumber).editText.apply { setText(number.take(1)); append(number.drop(1)) }
        form.findViewById<CInput>(R.id.facExpDate).editText.setText(expiry)
        form.findViewById<CInput>(R.id.facHolderName).editText.setText("JANE DOE")
        form.findViewById<View>(R.id.facProceed).performClick()
    }

    /** Takes the card's two photos, as the camera's result leaves them, and submits them. */
    fun takePhotos(add: AddCardActivity) {
        val photos = add.step<UploadSelfieFragment>()
        // Each file is named tempImage plus its request code in the external cache dir and filled
        // with a blank 400x400 PNG; the destructuring keeps order, card first, ID second.
        val (withCard, withId) = listOf(UploadSelfieFragment.REQUEST_CAMERA_CARD, UploadSelfieFragment.REQUEST_CAMERA_ID).map { request ->
            File(add.externalCacheDir, "tempImage$request").apply {
                outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }
        photos.requireView().findViewById<SelfieView>(R.id.selfieWidget).apply {
            withCardPhotoPath = withCard
            withIDPhotoPath = withId
        }
        photos.requireView().findViewById<View>(R.id.fusProceed).performClick()
    }
}
