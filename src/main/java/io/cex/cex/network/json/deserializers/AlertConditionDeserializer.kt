/*
 * Turns a JSON string back into an AlertCondition by comparing it with each constant's sign,
 * mirroring AlertConditionSerializer, which writes those same signs.
 */
package io.cex.cex.network.json.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.cex.cex.ui.alerts.AlertCondition
import io.cex.cex.ui.alerts.AlertCondition.GREATER_THAN
import io.cex.cex.ui.alerts.AlertCondition.LESS_THAN
import java.lang.reflect.Type

class AlertConditionDeserializer : JsonDeserializer<AlertCondition> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AlertCondition {
       // Matching is exact, and any string that matches neither sign throws IllegalStateException
       // instead of yielding null.
       return when (json.asString) {
            GREATER_THAN.sign -> GREATER_THAN
            LESS_THAN.sign -> LESS_THAN
           else -> throw IllegalStateException("Conditional no supported $json")
       }
    }

}
