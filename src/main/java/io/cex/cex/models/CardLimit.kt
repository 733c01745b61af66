/*
 * Holds a serializable min/max float pair built by CardLimitDTO.from.
 */
package io.cex.cex.models

import java.io.Serializable

class CardLimit(val min: Float, val max: Float): Serializable
