/*
 * Carries a user id, a count and a list of pair strings between Android components as a
 * Parcelable.
 */
package io.cex.cex.models

import android.os.Parcel
import android.os.Parcelable

data class OrderPayload(
    val userId: String,
    val count: Int,
    val pairs: List<String> = emptyList()
) : Parcelable {

    /**
     * Writes userId, count, then pairs; createFromParcel must read them in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeInt(count)
        parcel.writeStringList(pairs)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up that field to rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<OrderPayload> {
        /**
         * The non-null assertions throw if a null was read.
         */
        override fun createFromParcel(parcel: Parcel): OrderPayload {
            return OrderPayload(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<OrderPayload?> {
            return arrayOfNulls(size)
        }
    }
}
