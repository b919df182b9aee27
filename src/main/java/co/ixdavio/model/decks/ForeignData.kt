/*
 * Per-language card text that Gson reads from JSON and that can be written to and rebuilt from an
 * Android Parcel. writeToParcel and createFromParcel must keep the same field order, since a
 * Parcel is read back sequentially.
 */
package co.ixdavio.model.decks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ForeignData(
    @SerializedName("language_name") var languageName: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("flavor") var flavor: String? = null,
    @SerializedName("multiverse_id") var multiverseId: Int = 0,
    @SerializedName("card_type") var cardType: String? = null
) : Parcelable {
    /**
     * Zero means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(languageName)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(flavor)
        // multiverseId is written as an int between strings, so createFromParcel must read it
        // fifth with readInt.
        dest.writeInt(multiverseId)
        dest.writeString(cardType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForeignData> = object : Parcelable.Creator<ForeignData> {
            override fun createFromParcel(parcel: Parcel) = ForeignData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )

            // Creates an array for Parcelable arrays whose elements stay null until filled.
            override fun newArray(size: Int) = arrayOfNulls<ForeignData>(size)
        }
    }

}
