/*
 * Writes an AlertCondition as a plain JSON string holding its sign, the form that
 * AlertConditionDeserializer reads back.
 */
package io.cex.cex.network.json.deserializers

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import io.cex.cex.ui.alerts.AlertCondition
import io.cex.cex.ui.alerts.AlertCondition.GREATER_THAN
import io.cex.cex.ui.alerts.AlertCondition.LESS_THAN
import java.lang.reflect.Type

class AlertConditionSerializer : JsonSerializer<AlertCondition> {

    override fun serialize(
        src: AlertCondition,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // This when has no else branch, so any constant added to AlertCondition needs its own
        // branch here before the code compiles.
        val value = when (src) {
            GREATER_THAN -> GREATER_THAN.sign
            LESS_THAN -> LESS_THAN.sign
        }
        return JsonPrimitive(value)
    }


}
