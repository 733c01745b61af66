/*
 * Realm-stored, Gson-parsed card verification info that converts to a non-null Info.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

/**
 * Every parameter defaults to null, so Kotlin generates the no-argument constructor Realm needs;
 * only cardType reads a renamed JSON key.
 */
open class InfoDTO(
        @SerializedName("card_type")
        var cardType: Boolean? = null,
        var holderName: Boolean? = null,
        var cardNumber: Boolean? = null,
        var cardPhotoWithDoc: Boolean? = null,
        var cardSelfie: Boolean? = null,
        var cardExpirationDate: Boolean? = null,
        var dossierStatus: String? = null
) : RealmObject(){
    /**
     * Null flags become false and a null status becomes an empty string.
     */
    fun from(): Info = Info(
            cardType ?: false,
            holderName ?: false,
            cardNumber ?: false,
            cardPhotoWithDoc ?: false,
            cardSelfie ?: false,
            cardExpirationDate ?: false, dossierStatus ?: ""
    )
}
