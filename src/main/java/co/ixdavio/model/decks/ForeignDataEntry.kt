/*
 * Parcels a string key with its ForeignData value. writeToParcel writes the key and then lets the
 * value write itself, so createFromParcel must read them back in that same order.
 */
package co.ixdavio.model.decks

import android.os.Parcel
import android.os.Parcelable

/**
 * Key paired with its Foreign Data object
 */
data class ForeignDataEntry(
        val key: String,
        val value: ForeignData
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        value.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<ForeignDataEntry> {
        override fun createFromParcel(source: Parcel) =
                ForeignDataEntry(source.readString()!!, ForeignData.CREATOR.createFromParcel(source))
        override fun newArray(size: Int) = arrayOfNulls<ForeignDataEntry?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
