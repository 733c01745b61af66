package io.cex.cex.verification

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.face.FirebaseVisionFace
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer
import com.zentano.sdk.ui.custom.camera.CameraPreview
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSurfaceView

/** The device's back and front cameras, for the SDK's camera screens: camera permission, both lenses listed. */
object Cameras {
    fun install() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.clearCameraInfo()
        val manager = app.getSystemService(CameraManager::class.java)
        listOf(Camera.CameraInfo.CAMERA_FACING_BACK to CameraCharacteristics.LENS_FACING_BACK,
                Camera.CameraInfo.CAMERA_FACING_FRONT to CameraCharacteristics.LENS_FACING_FRONT).forEachIndexed { id, (facing, lens) ->
            ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing })
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, lens)
            shadowOf(manager).addCamera(id.toString(), characteristics)
        }
    }

    /** The surface of the screen's camera preview appears, as the window system reports it. */
    fun showPreview(root: android.view.View): CameraPreview {
        val preview = find(root)!!
        preview.surfaceCreated(preview.holder)
        return preview
    }

    private fun find(view: android.view.View): CameraPreview? = when (view) {
        is CameraPreview -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}

/** A camera whose shot is the picture the test put in front of it (a real JPEG). */
@Implements(Camera::class)
class PictureCamera : ShadowCamera() {
    companion object {
        var picture: ByteArray = ByteArray(0)
        /** The camera whose preview frames go to the screen, once the screen asks for them. */
        var previewing: PictureCamera? = null
    }

    @Implementation
    override fun setPreviewCallbackWithBuffer(cb: Camera.PreviewCallback?) {
        super.setPreviewCallbackWithBuffer(cb)
        if (cb != null) previewing = this
    }

    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        takePicture(shutter, raw, null, jpeg)
    }

    @Implementation
    protected fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, postview: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        jpeg?.onPictureTaken(picture, null)
    }
}

/** The device's face detector: it sees the face the test holds in front of the camera, or none. */
@Implements(FirebaseVisionFaceDetector::class)
class FaceInFront {
    companion object {
        var face: FirebaseVisionFace? = null
        var calls = 0
    }

    @Implementation
    fun detectInImage(image: FirebaseVisionImage): Task<List<FirebaseVisionFace>> = Tasks.forResult(listOfNotNull(face)).also { calls++ }
}

/** The device's text recognizer: it reads the text of the document the test holds up in front of the camera. */
@Implements(FirebaseVisionTextRecognizer::class)
class DocumentInFront {
    companion object {
        var text = ""
    }

    @Implementation
    fun processImage(image: FirebaseVisionImage): Task<FirebaseVisionText> = Tasks.forResult(FirebaseVisionText(text))
}

/** A surface view whose holder has a surface once created, as on a device. */
@Implements(SurfaceView::class)
class LiveSurfaceView : ShadowSurfaceView() {
    private val liveSurface = Surface(SurfaceTexture(false))

    @Implementation
    override fun getHolder(): SurfaceHolder = object : SurfaceHolder by fakeSurfaceHolder {
        override fun getSurface(): Surface = liveSurface
    }
}
