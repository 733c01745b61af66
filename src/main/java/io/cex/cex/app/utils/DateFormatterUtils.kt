/*
 * Turns ISO-style timestamps and Calendar values into display or request strings. Strings are
 * first parsed by the lazily built UTC format, then printed by one shared formatter in the device
 * time zone. Each method sets that formatter's pattern before printing, because an earlier call
 * may have left a different one in place.
 */
package io.cex.cex.app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject
import javax.inject.Singleton

@OpenForTesting
@Singleton
open class DateFormatterUtils @Inject constructor() {
    private val ISO_8601_24H_FULL_FORMAT: String? = "yyyy-MM-dd'T'HH:mm:ss"
    private val ISO_8601_24H_FULL_FORMAT_FOR_FUCKING_PSS: String? = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private val PATTERN = "dd MMM yy HH:mm:ss"
    private val PATTERN2 = "yyyy-MM-dd"
    /**
     * Reads timestamps to the second. The pattern has no zone field, so input is taken as UTC only
     * because of this setting.
     */
    val format: SimpleDateFormat by lazy {
        SimpleDateFormat(ISO_8601_24H_FULL_FORMAT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
    /**
     * A shared output formatter with UK month names in the default zone. Its pattern is reassigned
     * on every call.
     */
    private val formatter = SimpleDateFormat(PATTERN, Locale.UK)

    fun parseDate(time: String): String {
        if (time.isEmpty()) {
            return time
        }
        // For example, 2020-03-05T14:07:09 read as UTC prints as 05 Mar 20 16:07:09 on a device
        // set to UTC+2.
        format.parse(time).also {
            formatter.applyPattern(PATTERN)
            return formatter.format(it)
        }
    }

    @Throws(ParseException::class)
    fun formatToDate(time: String): String {
        if (time.isEmpty()) return time
        format.parse(time).apply {
            formatter.applyPattern(PATTERN2)
            return formatter.format(this)
        }
    }

    fun formatToDate(time: Calendar): String {
        formatter.applyPattern(PATTERN2)
        return formatter.format(time.time)
    }

    fun formatToUtcDate(time: Calendar): String {
        val previousZone = formatter.timeZone
        // The zone becomes UTC for this call only and is restored afterwards, so later calls print
        // in the device zone again.
        formatter.applyPattern(ISO_8601_24H_FULL_FORMAT_FOR_FUCKING_PSS)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(time.time).also { formatter.timeZone = previousZone }
    }

    fun formatPattern2ToUtcDate(date: String): String {
        return formatToUtcDate(
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                // The new parser uses the default zone, so the date means local midnight. On a
                // UTC+2 device, 2020-03-05 becomes 2020-03-04T22:00:00.000Z.
                time = SimpleDateFormat(PATTERN2, Locale.US).parse(date)
            }
        )
    }
}
