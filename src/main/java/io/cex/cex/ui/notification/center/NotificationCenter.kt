/*
 * Shows the user's notification list and lets them answer an item by uploading a photo from the
 * camera or the gallery. On create the list is requested from balanceProvider and handed to the
 * adapter. Tapping an item stores it in lastUploadItem and opens a chooser, and the chosen branch
 * asks for permissions and launches the camera or picker for a result. onActivityResult turns that
 * result into a file path for uploadImage, and a successful upload marks the item pending.
 * Subscriptions are registered with disposer so they end with the activity.
 */
package io.cex.cex.ui.notification.center

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.tbruyelle.rxpermissions2.RxPermissions
import io.cex.cex.R
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.logs.Logr
import io.cex.cex.ui.GradientDivider
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.io.changeLocale
import io.cex.cex.ui.notification.center.adapter.NotificationAdapter
import io.cex.cex.ui.notification.center.adapter.NotificationListItem
import io.cex.cex.ui.utils.show
import io.cex.ui.components.notifyError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.notification_center_layout.*
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class NotificationCenter : ToolbarActivity() {

    companion object {
        /**
         * These are the minimum width and height that getImageResized tries to reach before it
         * stops lowering the sample size.
         */
        private const val DEFAULT_MIN_WIDTH_QUALITY = 400
        private const val DEFAULT_MIN_HEIGHT_QUALITY = 400
        /**
         * Temporary file names are this prefix plus the request code, so camera requests write to
         * "tempImage10" in the external cache directory.
         */
        private const val TEMP_IMAGE_NAME = "tempImage"
        /**
         * Each request code is used both to match the activity result and to name the temporary
         * file.
         */
        const val REQUEST_CAMERA = 10
        const val REQUEST_GALLERY = 20
    }

    /**
     * The adapter's click callback sets this before any picker opens; uploadImage does nothing
     * while it is null.
     */
    private var lastUploadItem: NotificationListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is applied before super.onCreate so that the views and strings created
        // afterwards use the saved language.
        changeLocale(applicationContext, SharedPrefs.getKey(this, SharedPrefs.LANG))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notification_center_layout)
        setupToolbar(getString(R.string.notification_center))
        initViews()
        initObservers()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CAMERA -> {
                    // The camera writes its photo into the file passed as EXTRA_OUTPUT, and the
                    // same request code rebuilds that file's path here.
                    val takenImage = getTemporaryFile(applicationContext, requestCode).absolutePath
                    uploadImage(takenImage)
                }
                REQUEST_GALLERY -> {
                    // A gallery result without data or without a URI throws here.
                    val uri = data!!.data!!
                    // The DATA column is queried to turn the picked content URI into a file path
                    // that uploadImage can take.
                    val projection = arrayOf<String>(MediaStore.Images.Media.DATA)
                    val cursor = applicationContext.contentResolver.query(uri, projection, null, null, null)
                    if (cursor != null) {
                        cursor.moveToFirst()
                        val columnIndex = cursor.getColumnIndex(projection[0])
                        val picturePath = cursor.getString(columnIndex)
                        uploadImage(picturePath)
                        cursor.close()
                    }
                }
            }
        }
    }

    //region INIT

    private fun initViews() {
        // The adapter field is built at construction, so it already exists when this runs.
        listView.adapter = adapter
        listView.addItemDecoration(GradientDivider(this))
    }

    private fun initObservers() {
        // The doOnSubscribe step ties the request to the activity's lifetime, and progress shows
        // from subscribe until the stream terminates. An empty list also shows emptyView.
        sharedSessionDataStorage.balanceProvider
                .requestNotificationList()
                .doOnSubscribe { disposable -> disposer.disposeOnDestroy(disposable) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { startProgress() }
                .doOnTerminate { stopProgress() }
                .subscribe({ notificationList ->
                    emptyView.show(notificationList.isEmpty())
                    adapter.setItemList(notificationList)
                }, handleWithToast())
    }

    /**
     * requestEachCombined emits one result for both permissions, and granted is true only when
     * both are granted.
     */
    private fun requestCameraPermission(request: Int) {
        rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ permission ->
                    if (permission.granted) {
                        dispatchCameraIntent(request)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        notifyError(this, "Impossible to make photos without your Camera permission")
                    } else {
                        notifyError(this, "You have to allow Camera permission")
                    }
                }, Consumer<Throwable> { Logr.e(it) })
    }

    /**
     * Only read access is requested here, because the picker returns an existing image rather than
     * writing a new one.
     */
    private fun requestStoragePermission(request: Int) {
        rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe({ permission ->
                    if (permission.granted) {
                        dispatchGalleryIntent(request)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        notifyError(this, "Imposable to make photos without your Camera permission")
                    } else {
                        notifyError(this, "You have to allow Camera permission")
                    }
                }, Consumer<Throwable> { Logr.e(it) })
    }

    private fun dispatchCameraIntent(request: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // EXTRA_OUTPUT sends the photo into the temporary file, and the read flag lets the
            // receiving app open the passed URI.
            putExtra(MediaStore.EXTRA_OUTPUT, getTemporalFileUri(getTemporaryFile(applicationContext, request)))
            putExtra("return-data", true)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // When no app can handle the intent, nothing is launched and no result arrives.
        if (intent.resolveActivity(packageManager) != null) startActivityForResult(intent, request)
    }

    private fun dispatchGalleryIntent(request: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        if (intent.resolveActivity(packageManager) != null) startActivityForResult(intent, request)
    }

    //endregion

    //region LOGIC

    private fun getTemporalFileUri(file: File): Uri {
        var temporalFileUri: Uri
        // Below API 24 a file URI is passed directly; from 24 on, a content URI comes from the
        // FileProvider registered under the authority "<packageName>.provider".
        if (Build.VERSION.SDK_INT < 24) {
            temporalFileUri = Uri.fromFile(file)
        } else {
            temporalFileUri = FileProvider.getUriForFile(applicationContext,
                    "$packageName.provider", file)
        }
        return temporalFileUri
    }

    private fun getTemporaryFile(context: Context, nameId: Int): File {
        return File(context.externalCacheDir, "$TEMP_IMAGE_NAME$nameId")
    }

    // Decodes with decreasing sample sizes until the image reaches the minimum quality
    private fun getImageResized(context: Context, selectedImage: Uri): Bitmap {
        val sizes = intArrayOf(5, 3, 2, 1)
        var i = 0
        var bitmap: Bitmap
        do {
            bitmap = decodeBitmap(context, selectedImage, sizes[i])
            i++
        } while ((bitmap.width < DEFAULT_MIN_WIDTH_QUALITY || bitmap.height < DEFAULT_MIN_HEIGHT_QUALITY) && i < sizes.size)
        return bitmap
    }

    /**
     * inSampleSize shrinks each side of the decoded image by roughly that factor.
     */
    private fun decodeBitmap(context: Context, theUri: Uri, sampleSize: Int): Bitmap {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        try {
            val fileDescriptor = context.contentResolver.openAssetFileDescriptor(theUri, "r")!!
            val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.fileDescriptor, null, options)
            fileDescriptor.close()
            return bitmap
        } catch (exception: FileNotFoundException) {
            exception.printStackTrace()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        // Both caught failures end up here after printing their stack trace, so callers receive an
        // IllegalAccessError, not the original exception.
        throw IllegalAccessError("File not found")
    }

    /**
     * The upload sends the path together with the stored item's type key and id. On success, that
     * id is marked pending in the adapter.
     */
    private fun uploadImage(path: String) {
        lastUploadItem?.let { item ->
            sharedSessionDataStorage
                    .balanceProvider
                    .uploadPhoto(path, item.type.key, item.id)
                    .doOnSubscribe { disposable -> disposer.disposeOnDestroy(disposable) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { startProgress() }
                    .doOnTerminate { stopProgress() }
                    .subscribe({
                        adapter.setPendingStatus(item.id)
                    }, handleWithToast())
        }
    }

    //endregion

    private val rxPermissions = RxPermissions(this)
    /**
     * The chooser's options map to actions by index: 0 opens the camera flow and 1 opens the
     * gallery flow.
     */
    private val adapter = NotificationAdapter { listItem ->
        lastUploadItem = listItem
        val options = arrayOf<CharSequence>("Take photo from camera", "Take photo from gallery")
        AlertDialog.Builder(listView.context)
                .setItems(options) { _, item ->
                    when (item) {
                        0 -> requestCameraPermission(REQUEST_CAMERA)
                        1 -> requestStoragePermission(REQUEST_GALLERY)
                    }
                }
                .show()
    }
}
