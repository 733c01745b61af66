/*
 * Builds header maps for photo uploads, stamping each with the current local date and time and a
 * generated file name; the two builders differ only in whether they carry a dossier id or an alert
 * id.
 */
package io.cex.cex.network.requests

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Field-name values to pass as type to either builder.
 */
val SELFIE = "cardSelfie"
val PHOTO_DOC = "cardPhotoWithDoc"

fun authHeaderBuilder(type: String, dossier: String) = mapOf(
    "x-doc-date" to getDay(),
    "x-doc-name" to "photo_${getDay()}_${getTime()}.jpg",
    "x-doc-time" to getTime(),
    "x-fieldname" to type,
    "x-dossier-id" to dossier
)

fun photoHeaderBuilder(type: String, alertId: String) = mapOf(
    "x-doc-date" to getDay(),
    "x-doc-name" to "photo_${getDay()}_${getTime()}.jpg",
    "x-doc-time" to getTime(),
    "x-fieldname" to type,
    "x-alert-id" to alertId
)

private fun getDay(): String {
    val df: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
    return df.format(Date())
}

private fun getTime(): String {
    val df: DateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    return df.format(Date())
}
