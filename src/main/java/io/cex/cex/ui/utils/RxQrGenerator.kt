/*
 * Encodes text as a QR code and renders it into a 320 by 320 bitmap, which a Single emits once.
 */
package io.cex.cex.ui.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.Single

fun qrGenerator(text: String): Single<Bitmap> =
    Single.create { emitter ->
        val codeWriter = QRCodeWriter()
        // An encode exception thrown inside Single.create reaches the subscriber as onError.
        val bitMatrix = codeWriter.encode(text, BarcodeFormat.QR_CODE, 320, 320)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val bmp = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                // Set modules are drawn black and the rest white, one pixel at a time on the
                // subscribing thread.
                bmp.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        emitter.onSuccess(bmp)
    }
