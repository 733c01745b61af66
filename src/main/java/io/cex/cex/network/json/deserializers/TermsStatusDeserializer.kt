/*
 * Reads a TermsPrivacyStatus from its constant name and falls back to ACCEPTED when the value
 * cannot be matched.
 */
package io.cex.cex.network.json.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.cex.cex.models.registration.TermsPrivacyStatus
import java.lang.reflect.Type

class TermsStatusDeserializer: JsonDeserializer<TermsPrivacyStatus> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TermsPrivacyStatus {
        // An unknown or differently cased name makes valueOf throw IllegalArgumentException, and a
        // null element makes json!! throw NullPointerException. Both cases return ACCEPTED.
        return try {
            TermsPrivacyStatus.valueOf(json!!.asString)
        } catch (e: java.lang.IllegalArgumentException) {
            TermsPrivacyStatus.ACCEPTED
        } catch (e: java.lang.NullPointerException) {
            TermsPrivacyStatus.ACCEPTED
        }
    }
}
