/*
 * Holds limit values as strings and is Parcelable, so it can pass between Android components.
 * writeToParcel writes the four strings, then a 0 or 1 presence mark for the action list, then the
 * list's size and each Action. The private Parcel constructor reads them back in exactly that
 * order, so the two must always change together.
 */
package io.cex.cex.network.responses

import android.os.Parcel
import android.os.Parcelable

class Limits(
    val used: String,
    val type: String,
    val total: String,
    val nextTotal: String,
    val requestedActions: List<Action>?
) : Parcelable {

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Limits> = object : Parcelable.Creator<Limits> {

            override fun createFromParcel(source: Parcel): Limits
                    = Limits(source)

            override fun newArray(size: Int): Array<Limits?>
                    = arrayOfNulls(size)
        }
    }
    /**
     * Each !! throws if a string comes back null, so all four strings must be written non-null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let {
            // A mark of 0 restores a null list. Any other mark reads a size next, so the sequence
            // 1, 2 rebuilds two Actions.
            when (it) {
                0 -> null
                else -> {
                    val size = parcel.readInt()
                    ArrayList<Action>(size).apply {
                        for (i in 0 until size) {
                            add(Action.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
        }
    )
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(used)
        dest.writeString(type)
        dest.writeString(total)
        dest.writeString(nextTotal)
        // A null list writes only the 0 mark and nothing more, which matches the reader's 0
        // branch.
        requestedActions.let {
            when (it) {
                null -> dest.writeInt(0) // Nullability marks
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(it.size)
                    it.forEach { action ->
                        action.writeToParcel(dest, flags)
                    }
                }
            }
        }
    }
}
