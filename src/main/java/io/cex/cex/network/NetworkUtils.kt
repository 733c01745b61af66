/*
 * Converts error responses into thrown exceptions and exposes a lookup from raw server error
 * strings to display text. errorParser leaves non-error responses untouched. For an error, it may
 * copy a message into the response and then throws the whole response, serialized as JSON, inside
 * a ServerException.
 */
package io.cex.cex.network

import com.google.gson.Gson
import io.cex.cex.R
import io.cex.cex.network.responses.DefaultResponse
import io.cex.cex.network.responses.ServerException
import io.cex.cex.ui.utils.valueString

/**
 * Keys must match the server text exactly, including case and punctuation. Two keys map to
 * themselves, and three keys share the limit-exceeded text. Each valueString call runs once, when
 * this map is first initialized.
 */
private val errorMap = mapOf("Invalid address" to "Invalid address",
                             "Insufficient funds" to "Insufficient funds",
                             "2fa_fail" to valueString(R.string.error_invalid_two_factor_code),
                             "ServerException while sending 2fa code" to valueString(R.string.error_while_sending_fa_code),
                             "wrong_password" to valueString(R.string.error_wrong_password),
                             "Device is already registered." to valueString(R.string.error_device_registered),
                             "wrong sid" to valueString(R.string.error_wrong_id),
                             "Wrong phone.number" to valueString(R.string.error_invalid_number),
                             "wrong_email" to valueString(R.string.error_wrong_email),
                             "tx_limit_exceeded" to valueString(R.string.error_limit_exceeded),
                             "duplicate_card_number" to valueString(R.string.error_duplicate_card_number),
                             "Wrong/empty params.csEnteredAmount" to valueString(R.string.re_enter_checksum),
                             "wrong_wpc" to valueString(R.string.error_wrong_withdrawal_code),
                             "2fa_disabled" to valueString(R.string.error_disabled_two_factor_code),
                             "set_wpc" to valueString(R.string.error_wpc_set),
                             "limit_exceeded" to valueString(R.string.error_limit_exceeded),
                             "rate_overflow" to valueString(R.string.error_limit_exceeded),
                             "country_iso_is_empty" to valueString(R.string.wrong_card),
                             "Sorry, we don't support your country yet" to valueString(R.string.unsupported_country))

fun getErrorMap(): Map<String, String> = errorMap

/**
 * This returns normally for any status other than error. On error it always throws, so callers can
 * treat a return as success.
 */
fun <T> errorParser(response: DefaultResponse<T>) {
    if (response.status == DefaultResponse.EStatus.error) {
        // Error here is the Throwable subtype. If data has any other type, the existing error
        // field is kept as it is.
        if (response.data is Error) {
            response.error = (response.data as Error).message
        }
        // This uses a new Gson rather than an injected one. The exception message is the full
        // response JSON, including the error field just set.
        val string = Gson().toJson(response)
        throw ServerException(string)
    }
}
