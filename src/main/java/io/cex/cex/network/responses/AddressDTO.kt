/*
 * Stores an address record in Realm and reads it from JSON through Gson. Every field is nullable
 * and defaults to null.
 */
package io.cex.cex.network.responses

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("ConstructorParameterNaming")
open class AddressDTO(
    currency: String? = null,
    network: String? = null,
    address: String? = null,
    memo: String? = null,
    addressNew: String? = null,
    destination: String? = null,
    beneficiaryCountry: String? = null
) : RealmObject() {
    /**
     * Currency is the primary key, so Realm keeps one stored row for each currency value.
     */
    @PrimaryKey
    var currency: String? = null
    var network: String? = null
    var address: String? = null
    var memo: String? = null
    var addressNew: String? = null
    var destination: String? = null
    /**
     * The JSON key beneficiary_bank_country is read into this property.
     */
    @SerializedName("beneficiary_bank_country")
    var beneficiaryCountry: String? = null

    /**
     * Constructor arguments are copied into the body's var properties, which Realm persists.
     * Because every parameter defaults to null, a no-argument constructor also exists, and Realm
     * needs one.
     */
    init {
        this.currency = currency
        this.network = network
        this.address = address
        this.memo = memo
        this.addressNew = addressNew
        this.destination = destination
        this.beneficiaryCountry = beneficiaryCountry
    }
}
