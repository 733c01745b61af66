/*
 * Serializable holder pairing withdrawal and deposit processing data with extended parameters.
 */
package io.cex.cex.models

import io.cex.cex.app.utils.OpenForTesting
import java.io.Serializable

@OpenForTesting
open class Processing(
    var withdrawal: ProcessingData,
    var deposit: ProcessingData,
    var extendedParameters: String
) : Serializable
