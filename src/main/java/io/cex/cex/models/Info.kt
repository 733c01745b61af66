/*
 * Read-only, Serializable card verification flags plus dossier status, built from InfoDTO.from().
 */
package io.cex.cex.models

import io.cex.cex.app.utils.OpenForTesting

import java.io.Serializable

@OpenForTesting
open class Info(
        open val cardType: Boolean,
        open val holderName: Boolean,
        open val cardNumber: Boolean,
        open val cardPhotoWithDoc: Boolean,
        open val cardSelfie: Boolean,
        open val cardExpirationDate: Boolean, open val dossierStatus: String
): Serializable
