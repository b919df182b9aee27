/*
 * Wraps a ForeignData so it can travel as a nested Parcelable: the value is written with
 * writeParcelable and restored with readParcelable, using ForeignData's class loader.
 */
package co.ixdavio.model.decks

import android.os.Parcel
import android.os.Parcelable

class ForeignDataParceler(val value: ForeignData) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(value, flags)
    fun fromParcel() = value
    override fun describeContents() = 0


    @Suppress("UNUSED")
    companion object CREATOR : Parcelable.Creator<ForeignDataParceler> {
        override fun createFromParcel(parcel: Parcel): ForeignDataParceler {
            // The non-null assertion throws if no value was stored at this position.
            val data = parcel.readParcelable<ForeignData>(ForeignData::class.java.classLoader)!!
            return ForeignDataParceler(data)
        }

        override fun newArray(size: Int): Array<ForeignDataParceler?> {
            return arrayOfNulls(size)
        }
    }
}
