/*
 * Lets the user attach two photos, one holding the card and one holding an ID document, fills in
 * extra country-specific form fields, then sends any field updates, uploads the photos and submits
 * the card dossier. Each emission of the provider's bus sets up the photo slots and the
 * extra-field form. A photo button opens a chooser, then a permission request, then a camera or
 * gallery intent; onActivityResult decodes a downscaled bitmap into the SelfieView and stores the
 * file path there. Proceed validates formModel, runs the country's update, then
 * uploadPhotoAndSubmitDossier, and handleNextStep picks the next screen from the server's reply.
 */
package io.cex.cex.ui.card.manager.steps

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.mcxiaoke.koi.ext.onCheckedChanged
import com.mcxiaoke.koi.ext.onClick
import com.tbruyelle.rxpermissions2.RxPermissions
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IRegistrationCardProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.ManageCardResponse
import io.cex.cex.models.StateVerification
import io.cex.cex.models.registration.TermsPrivacyStatus
import io.cex.cex.network.errorParser
import io.cex.cex.network.requests.PHOTO_DOC
import io.cex.cex.network.requests.SELFIE
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.ExtParamsResponse
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment
import io.cex.cex.ui.card.manager.CVV_CONFIRMATION
import io.cex.cex.ui.card.manager.DataProcessor
import io.cex.cex.ui.card.manager.FormBuilder
import io.cex.cex.ui.card.manager.FormValidator
import io.cex.cex.ui.card.manager.extraFieldsUS
import io.cex.cex.ui.card.manager.views.SelfieView
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.NotificationType
import io.cex.ui.components.NotificationView
import io.cex.ui.components.notifyError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject

class UploadSelfieFragment : BaseRegistrationCardFragment() {

    /**
     * Created in onViewCreated. Photo buttons are only wired after the bus emits, which happens
     * after that point.
     */
    private lateinit var rxPermissions: RxPermissions
    @Inject
    lateinit var builder: FormBuilder
    @Inject
    lateinit var validator: FormValidator
    @Inject
    lateinit var registrationCardProvider: IRegistrationCardProvider
    @Inject
    lateinit var dataProcessor: DataProcessor
    /**
     * Maps field keys to the inputs built by FormBuilder. It stays empty for countries without
     * extra fields and is replaced each time a form is built; the proceed handler passes it to the
     * validator.
     */
    private var formModel: Map<String, EditText> = mapOf()
    /**
     * Bus subscription held so onDestroyView can end it. Its callback reaches into the fragment's
     * view.
     */
    private var busDisposable: Disposable? = null
    /**
     * Lowest acceptable decoded width and height for getImageResized; a smaller result makes it
     * retry with a smaller sample size.
     */
    private var minWidthQuality: Int = DEFAULT_MIN_WIDTH_QUALITY
    private var minHeightQuality: Int = DEFAULT_MIN_HEIGHT_QUALITY

    companion object {
        /**
         * Camera codes end in 0 for the card slot and 1 for the ID slot, and gallery codes follow
         * the same pattern. The camera code also names the temp file, so REQUEST_CAMERA_CARD
         * writes to "tempImage10".
         */
        const val REQUEST_CAMERA_CARD = 10
        const val REQUEST_GALLERY_CARD = 20
        const val REQUEST_CAMERA_ID = 11
        const val REQUEST_GALLERY_ID = 21
        /**
         * Slot selectors passed to photoSelector and mapped there to one of the four request
         * codes.
         */
        const val CARD = 1
        const val ID = 2
        private const val DEFAULT_MIN_WIDTH_QUALITY = 400
        private const val DEFAULT_MIN_HEIGHT_QUALITY = 400
        private const val TEMP_IMAGE_NAME = "tempImage"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_selfie, container, false)
    }

    override fun onDestroyView() {
        // Disposed here so a late bus emission does not touch a view that no longer exists.
        busDisposable?.dispose()
        busDisposable = null
        super.onDestroyView()
    }

    /**
     * The name is built from the request code, so each camera slot reuses one file and a new shot
     * overwrites the last. removeDocs deletes the same two names.
     */
    private fun getTemporaryFile(context: Context, nameID: Int): File {
        return File(context.externalCacheDir, TEMP_IMAGE_NAME + nameID)
    }

    private fun getTemporalFileUri(file: File): Uri {
        return if (Build.VERSION.SDK_INT < 24) {
            Uri.fromFile(file)
        } else {
            FileProvider.getUriForFile(context!!, context!!.packageName + ".provider", file)
        }
    }

    /**
     * requestEachCombined emits one merged result: granted only if both permissions are granted.
     * The rationale branch covers a denial that did not tick "never ask again".
     */
    private fun requestCameraPermission(request: Int) {

        rxPermissions
            .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe({ permission ->
                if (permission.granted) {
                    dispatchCameraIntent(request)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    notifyError(activity!!, "Impossible to make photos without your Camera permission")
                } else {
                    notifyError(activity!!, "You have to allow Camera permission")
                }
            }, { e ->
                Logr.e(e)
            })
    }

    /**
     * Only read access is needed because the gallery path reads an existing image and writes
     * nothing.
     */
    private fun requestStoragePermission(request: Int) {
        rxPermissions
            .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe({ permission ->
                if (permission.granted) {
                    dispatchGalleryIntent(request)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    notifyError(activity!!, "Imposable to make photos without your Camera permission")
                } else {
                    notifyError(activity!!, "You have to allow Camera permission")
                }
            }, { e ->
                Logr.e(e)
            })
    }

    /**
     * EXTRA_OUTPUT makes the camera app write the full image to the temp file for this request
     * code; onActivityResult rebuilds the same file from that code to read it back.
     */
    private fun dispatchCameraIntent(request: Int) {
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        pictureIntent.putExtra("return-data", true)
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTemporalFileUri(getTemporaryFile(context!!, request)))
        // Lets the camera app use the content Uri from getTemporalFileUri.
        pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If no app can handle the intent, nothing is started and no message is shown.
        if (pictureIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivityForResult(pictureIntent, request)
        }
    }

    private fun dispatchGalleryIntent(request: Int) {
        // The picked image comes back as a content Uri in the result's data.
        val pictureIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        if (pictureIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivityForResult(pictureIntent, request)
        }
    }

    /**
     * Item 0 is camera and item 1 is gallery. For example, ID with gallery gives
     * REQUEST_GALLERY_ID (21), and that code later decides which slot onActivityResult fills.
     */
    private fun photoSelector(request: Int) {
        val items = arrayOf<CharSequence>("Take photo from camera", "Take photo from gallery")
        AlertDialog.Builder(requireContext())
            .setItems(items) { _dialog, item ->
                when (item) {
                    0 -> {
                        requestCameraPermission(if (CARD == request) REQUEST_CAMERA_CARD else REQUEST_CAMERA_ID)
                    }

                    1 -> {
                        requestStoragePermission(if (CARD == request) REQUEST_GALLERY_CARD else REQUEST_GALLERY_ID)
                    }
                    else -> {
                    }
                }
            }.show();
    }

    /**
     * Cancelled or failed results are ignored, so a slot keeps any photo it already had.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CARD || requestCode == REQUEST_CAMERA_ID) {
                val file = getTemporaryFile(context!!, requestCode)
                // A plain file Uri is enough here because this process opens its own cache file
                // directly.
                val uri = Uri.fromFile(file)
                val realImage = getImageResized(context!!, uri)
                if (requestCode == REQUEST_CAMERA_CARD) {
                    view?.findViewById<SelfieView>(R.id.selfieWidget)!!.setPhotoWithCard(realImage)
                    view?.findViewById<SelfieView>(R.id.selfieWidget)!!.withCardPhotoPath = file.path
                } else {
                    view?.findViewById<SelfieView>(R.id.selfieWidget)!!.setPhotoWithID(realImage)
                    view?.findViewById<SelfieView>(R.id.selfieWidget)!!.withIDPhotoPath = file.path
                }
            }
            if (requestCode == REQUEST_GALLERY_ID || requestCode == REQUEST_GALLERY_CARD) {
                // A gallery result is expected to carry the picked Uri; both !! throw if it does
                // not.
                val selectedImage = data!!.data!!
                // The DATA column gives a filesystem path to store as the photo path, while the
                // bitmap itself is decoded from the content Uri.
                val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA)
                val cursor = context!!.contentResolver.query(selectedImage, filePathColumn, null, null, null)
                // If the query returns no cursor, the slot is left unchanged.
                if (cursor != null) {
                    cursor.moveToFirst()
                    val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                    val picturePath = cursor.getString(columnIndex)

                    val uri = data.data!!
                    val finalBmp = getImageResized(context!!, uri)
                    if (requestCode == REQUEST_GALLERY_CARD) {
                        view?.findViewById<SelfieView>(R.id.selfieWidget)!!.setPhotoWithCard(finalBmp)
                        view?.findViewById<SelfieView>(R.id.selfieWidget)!!.withCardPhotoPath = picturePath
                    } else {
                        view?.findViewById<SelfieView>(R.id.selfieWidget)!!.setPhotoWithID(finalBmp)
                        view?.findViewById<SelfieView>(R.id.selfieWidget)!!.withIDPhotoPath = picturePath
                    }
                    cursor.close()
                }
            }
        }
    }


    /**
     * Injection runs first so the injected fields are set before the bus subscription and click
     * handlers below read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity!!.application as App).registrationCardComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        rxPermissions = RxPermissions(this);
        // Every emission rebuilds the photo slots. Outside correction mode it also builds the
        // country's extra fields; in correction mode it hides that text and enables Proceed
        // straight away.
        busDisposable = registrationCardProvider.bus
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setUpPhotoView()
                if (!registrationCardProvider.isCorrection) {
                    extraFieldsNeeded()
                } else {
                    view.findViewById<Button>(R.id.fusProceed).isEnabled = true
                    view.findViewById<TextView>(R.id.extraFieldsText).visibility = View.GONE
                }
            }

        view.findViewById<View>(R.id.fusProceed).onClick {
            // Nothing happens if validation fails. Otherwise validator.extractedModel holds the
            // collected values used below.
            if (validator.validate(formModel)) {
                if ("US" == registrationCardProvider.countryISO) {
                    // correctionUS adjusts the extracted model before the terms check and the
                    // upload.
                    dataProcessor.correctionUS(validator.extractedModel)
                    // The terms validator is chosen with the selected billing state, so
                    // extractedModel must hold "billingState" as a String or the cast throws.
                    val tosCheckerValidator = validator.getValidator(
                        "tos",
                        view.findViewById(R.id.tosChecker),
                        (validator.extractedModel["billingState"] as String)
                    )!!
                    if (tosCheckerValidator.validate()) {
                        // Extended parameters are saved against the card's dossierId. Only after
                        // success do the photos upload; any error shows "State is not allowed".
                        val observable = registrationCardProvider
                            .updateExtendedParameters(validator.extractedModel, registrationCardProvider.card!!.dossierId)
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .observeOn(AndroidSchedulers.mainThread())

                        // Progress starts on subscribe and stops on both outcomes before the next
                        // step or the error toast.
                        observable.doOnSubscribe { startProgress() }
                            .subscribe({
                                stopProgress()
                                uploadPhotoAndSubmitDossier()
                            }, {
                                stopProgress()
                                Logr.e(it)
                                showErrorToast("State is not allowed")
                            });
                    } else {
                        showErrorToast(tosCheckerValidator.errorMessage)
                    }
                } else {
                    // An empty extracted model means no extra fields were collected, so the update
                    // call is skipped.
                    if (validator.extractedModel.isEmpty()) {
                        uploadPhotoAndSubmitDossier()
                    } else {
                        when (registrationCardProvider.countryISO) {
                            "RU" -> {
                                updateUserData("ru", validator.extractedModel)
                                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                    .subscribe({
                                        uploadPhotoAndSubmitDossier()
                                    }, {
                                        Logr.e(it)
                                        showErrorToast("Something went wrong")
                                    });
                            }
                            "GB" -> {
                                // correctionUK runs on the model before it is sent under "uk". The
                                // response passes through errorParser before the upload starts.
                                dataProcessor.correctionUK(validator.extractedModel)
                                updateUserData("uk", validator.extractedModel)
                                    .map { errorParser(it) }
                                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                    .subscribe({
                                        uploadPhotoAndSubmitDossier()
                                    }, {
                                        Logr.e(it)
                                        showErrorToast("Something went wrong")
                                    });
                            }
                            else -> {
                                // Other countries send no field update even when fields were
                                // extracted.
                                uploadPhotoAndSubmitDossier()
                            }
                        }
                    }
                }

            }
        }

        // The form builder reports whether every field is filled, and that drives whether Proceed
        // is enabled.
        builder.ifFormFulfilled = { isFulfilled ->
            view.findViewById<Button>(R.id.fusProceed).isEnabled = isFulfilled
        }
    }

    /**
     * "startCheckSum" stores csCurrency, which must be present, and moves to CVV confirmation.
     * "cardVerificationResult" fails on status "reject" and succeeds on anything else. Every other
     * step, including a missing data object, waits for approval in the bundle flow or otherwise
     * goes to the pending screen.
     */
    private fun handleNextStep(response: ManageCardResponse) {
        stopProgress()
        when (response.data?.nextStep) {
            "startCheckSum" -> {
                val csCurrency = response.data!!.csCurrency
                registrationCardProvider.csCurrency = csCurrency!!
                flow.nextStep(CVV_CONFIRMATION)
            }
            "cardVerificationResult" -> {
                if (response.data?.status == "reject") {
                    flow.submitCardFail()
                } else {
                    flow.submitCardSuccess()
                }
            }
            else -> {
                if (flow.isBundleFlow) flow.submitCardWaitForApprove(registrationCardProvider.card!!.dossierId)
                else flow.pendingCardAcceptData()
            }
        }

    }

    private fun uploadPhotoAndSubmitDossier() {
        startProgress()
        val selfieView = view?.findViewById<SelfieView>(R.id.selfieWidget)!!
        // SELFIE is paired with the card-in-hand photo and PHOTO_DOC with the ID photo.
        val photoDocs = listOf(
            SELFIE to selfieView.withCardPhotoPath,
            PHOTO_DOC to selfieView.withIDPhotoPath
        )


        // Drops slots with a null or blank path, so only attached photos upload. This is what lets
        // the cast to non-null pairs below hold.
        val toUpload = photoDocs.filter { (_, photo) -> photo?.isNotBlank() ?: false }

        // isDocsAdded is checked after the list is built. If it fails, progress stops and no
        // request is sent.
        if (!selfieView.isDocsAdded()) {
            stopProgress()
            NotificationView(activity!!).apply {
                type = NotificationType.ERROR
                message = "Please attach photo documents"
                show(NotificationView.LENGTH_SHORT)
            }
            return
        }
        // Each pair goes through the provider's uploadPhoto transformer. toList waits for every
        // upload, then one submitCardDossier call follows, passing "bundle" in the bundle flow and
        // null otherwise. Temp files are removed only once submission emits, and progress stops on
        // success, error or dispose.
        Observable.fromIterable(toUpload as List<Pair<String, String>>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(registrationCardProvider.uploadPhoto())
            .toList()
            .toObservable()
            .flatMap {
                registrationCardProvider.submitCardDossier(
                    registrationCardProvider.card!!.dossierId,
                    if (flow.isBundleFlow) "bundle" else null
                )
            }
            .doFinally { stopProgress() }
            .doOnNext { removeDocs() }
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe(
                { handleNextStep(it) },
                {
                    // The error message shown is empty if the throwable has no message.
                    NotificationView(activity!!).apply {
                        type = NotificationType.ERROR
                        message = it.message ?: ""
                        show(NotificationView.LENGTH_SHORT)
                    }
                    Logr.e("D'oh $it")
                }
            )
    }

    /**
     * Only the two camera temp files are deleted; gallery paths point at the user's own images and
     * are left alone.
     */
    private fun removeDocs() {
        getTemporaryFile(context!!, REQUEST_CAMERA_CARD).delete()
        getTemporaryFile(context!!, REQUEST_CAMERA_ID).delete()
    }

    /**
     * Runs the provider call on the io scheduler and delivers the result on the main thread, which
     * the subscribers above rely on to touch views.
     */
    private fun updateUserData(country: String, hashMap: HashMap<String, String>): Observable<ManageCardResponse> {
        return registrationCardProvider
            .updateUserData(country, hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun setUpPhotoView() {
        // For a first submission the card slot is always shown. The ID slot is added only when
        // neither the provider nor the stored user config is verified.
        if (!registrationCardProvider.isCorrection) {
            view?.findViewById<SelfieView>(R.id.selfieWidget)!!.apply {
                cardDocs()
                // Both the first-photo and retake buttons of a slot open the same chooser for that
                // slot.
                withCard?.findViewById<Button>(R.id.takePhoto)?.onClick { photoSelector(CARD) }
                withCard?.findViewById<Button>(R.id.takeAnotherPhoto)?.onClick { photoSelector(CARD) }
            }
            if (!registrationCardProvider.isVerified && !credentialStorage.currentUserConfig.user.isVerified) {
                view?.findViewById<SelfieView>(R.id.selfieWidget)!!.apply {
                    selfieWithID()
                    withID?.findViewById<Button>(R.id.takePhoto)?.onClick { photoSelector(ID) }
                    withID?.findViewById<Button>(R.id.takeAnotherPhoto)?.onClick { photoSelector(ID) }
                }
            }
        } else {
            // In correction mode, each slot appears only if the card info flags it:
            // cardPhotoWithDoc for the ID slot and cardSelfie for the card slot.
            if (registrationCardProvider.card!!.info.cardPhotoWithDoc) {
                view?.findViewById<SelfieView>(R.id.selfieWidget)!!.apply {
                    selfieWithID()
                    withID?.findViewById<Button>(R.id.takePhoto)?.onClick { photoSelector(ID) }
                    withID?.findViewById<Button>(R.id.takeAnotherPhoto)?.onClick { photoSelector(ID) }
                }
            }
            if (registrationCardProvider.card!!.info.cardSelfie) {
                view?.findViewById<SelfieView>(R.id.selfieWidget)!!.apply {
                    cardDocs()
                    withCard?.findViewById<Button>(R.id.takePhoto)?.onClick { photoSelector(CARD) }
                    withCard?.findViewById<Button>(R.id.takeAnotherPhoto)?.onClick { photoSelector(CARD) }
                }
            }
        }
    }


    /**
     * Chooses the extra-field form by country: US builds a fixed field set, RU and GB fetch theirs
     * from the server, and any other country hides the form and enables Proceed.
     */
    private fun extraFieldsNeeded() {
        when (registrationCardProvider.countryISO) {
            "US" -> {
                formModel = builder.buildExtraFieldsForm(
                    extraFieldsUS,
                    view?.findViewById(R.id.flFragmentContainer)!!
                )
                // Picking a state loads its county list with up to three retries. The terms block
                // is shown only for states in mTLStates, and the checkbox then sends the terms
                // consent when ticked.
                view?.findViewWithTag<AutoCompleteTextView>(R.string.us_state)
                    ?.setOnItemClickListener { _, itemView, _, _ ->
                        val state: String = (itemView as TextView).text.toString()
                        registrationCardProvider.countyList(state)
                            .retry(3)
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                builder.listOfAvailableCounty = it
                            }, {
                                Logr.e(it)
                            })

                        view!!.findViewWithTag<View>(R.string.us_tos_tag).show(
                            registrationCardProvider.mTLStates.contains(state)
                        )

                        view!!.findViewById<CheckBox>(R.id.tosChecker).onCheckedChanged { _, isChecked ->
                            if (isChecked) {
                                profileCase.updateUserMTLTosConsent(TermsPrivacyStatus.US).subscribe({}, { Logr.e(it) })
                            }
                        }
                    }
                // Fills the state dropdown with every state whose verificationAllowed is not
                // NOT_ALLOWED. The validator receives the full unfiltered list.
                registrationCardProvider.uploadStateConfiguration()
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(handleWithToast())
                    .subscribe {
                        builder.listOfState =
                            ArrayList(
                                it!!.filter { state -> state.verificationAllowed != StateVerification.NOT_ALLOWED }
                                    .map { state -> state.name }
                            )
                        validator.states = it
                    }
            }
            "RU" -> {
                // Sets the explanatory text first, then loads the field set; up to three retries
                // follow before the error is logged.
                view?.findViewById<TextView>(R.id.extraFieldsText)!!.text = valueString(R.string.ext_ru_text)
                registrationCardProvider.getExtParameters("ru")
                    .observeOn((AndroidSchedulers.mainThread()))
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .retry(3)
                    .subscribe({
                        handleExtParams(it)
                    }, {
                        Logr.e(it)
                    })
            }
            "GB" -> {
                view?.findViewById<TextView>(R.id.extraFieldsText)!!.text = valueString(R.string.ext_uk_text)
                // This request is subscribed on the io scheduler, and handleExtParams is told it
                // is the UK set.
                registrationCardProvider.getExtParameters("uk")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(3)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({
                        handleExtParams(it, true)
                    }, {
                        Logr.e(it)
                    })
            }
            else -> {
                // No extra fields apply, so the form area is hidden and Proceed is enabled without
                // waiting for the form builder.
                view?.findViewById<TextView>(R.id.extraFieldsText)!!.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.flFragmentContainer)!!.visibility = View.GONE
                view?.findViewById<Button>(R.id.fusProceed)!!.isEnabled = true
            }
        }

    }

    /**
     * A non-ok status or an empty field map hides the form and enables Proceed, just like a
     * country without extra fields.
     */
    private fun handleExtParams(response: ExtParamsResponse, isUk: Boolean = false) {
        if (response.status == DefaultResponse.EStatus.ok && response.data.isNotEmpty()) {
            val data = response.data
            if (isUk) {
                // Renames the postcode key for the UK form, with an empty string if it was
                // missing. For example, {userResidentialPostcode=SW1} becomes
                // {userResidentialPostcodeUK=SW1}, and the key moves to the end of the insertion
                // order.
                data["userResidentialPostcodeUK"] = data.remove("userResidentialPostcode") ?: ""
            }
            // The cast needs the response map to be a LinkedHashMap, whose order sets the field
            // order in the form.
            formModel = builder.buildExtraFieldsForm(
                data as LinkedHashMap<String, String>,
                view?.findViewById(R.id.flFragmentContainer)!!
            )
        } else {
            view?.findViewById<TextView>(R.id.extraFieldsText)!!.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.flFragmentContainer)!!.visibility = View.GONE
            view?.findViewById<Button>(R.id.fusProceed)!!.isEnabled = true
        }
    }

    /**
     * Decodes with sample sizes 5, 3, 2, then 1 and returns the first bitmap whose width and
     * height both reach the minimums. A 3000x2400 photo passes on the first try. A 600x600 image
     * fails at 5, 3 and 2 and is returned full-size at 1, the last size, which is kept whatever
     * its dimensions.
     */
    private fun getImageResized(context: Context, selectedImage: Uri): Bitmap {
        var bm: Bitmap
        val sampleSizes = intArrayOf(5, 3, 2, 1)
        var i = 0
        do {
            bm =
                decodeBitmap(context, selectedImage, sampleSizes[i])
            i++
        } while ((bm.width < minWidthQuality || bm.height < minHeightQuality) && i < sampleSizes.size)
        return bm
    }

    /**
     * Opens the Uri read-only and decodes with the given inSampleSize. A null decode result throws
     * from !!, and that is not caught here. A missing file or read error is printed and then ends
     * in IllegalAccessError, which propagates to onActivityResult.
     */
    private fun decodeBitmap(context: Context, theUri: Uri, sampleSize: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        var fileDescriptor: AssetFileDescriptor?
        try {
            fileDescriptor = context.contentResolver.openAssetFileDescriptor(theUri, "r")
            val actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(
                fileDescriptor!!.fileDescriptor, null, options
            )
            fileDescriptor.close()
            return actuallyUsableBitmap!!
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        throw IllegalAccessError("File not found")
    }
}
