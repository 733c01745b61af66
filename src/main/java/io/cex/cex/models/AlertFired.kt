/*
 * Carries a fired price alert's seven string fields between Android components through a Parcel.
 * writeToParcel and createFromParcel must handle the fields in the same order, because a Parcel
 * gives values back only by position.
 */
package io.cex.cex.models

import android.os.Parcel
import android.os.Parcelable

data class AlertFired(
        val userId: String,
        val pair: String,
        val price: String,
        val value: String,
        val note: String,
        val change24pct: String,
        val notificationText: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(pair)
        parcel.writeString(price)
        parcel.writeString(value)
        parcel.writeString(note)
        parcel.writeString(change24pct)
        parcel.writeString(notificationText)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AlertFired> = object : Parcelable.Creator<AlertFired> {
            // Reads the strings in write order, and the non-null assertion throws on any null
            // read, so each field must have been written non-null.
            override fun createFromParcel(parcel: Parcel): AlertFired = AlertFired(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )

            override fun newArray(size: Int): Array<AlertFired?> = arrayOfNulls(size)
        }
    }
}
