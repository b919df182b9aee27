package co.ixdavio.model.decks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One board of a deck ("Main", "Side", or a board the user added). A data class, so boards with
 * the same id and name are equal and can key maps of board counts.
 */
data class Board(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String? = null
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Board> = object : Parcelable.Creator<Board> {
            // Reads in the order writeToParcel writes.
            override fun createFromParcel(parcel: Parcel) = Board(
                parcel.readInt(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Board>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }
}
