package io.cex.cex.network.responses

import android.os.Parcel
import android.os.Parcelable

/**
 * An action the server requires of the user before a limit applies; callers only check whether
 * any are pending.
 */
class Action() : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = object : Parcelable.Creator<Action> {
            override fun createFromParcel(source: Parcel): Action = Action()

            override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
        }
    }
}
