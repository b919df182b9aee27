/*
 * Holds one card's data as read from JSON through Gson, with each property's JSON key taken from
 * its SerializedName, and lets that data travel in an Android Parcel. writeToParcel writes every
 * property in constructor order, and the private Parcel constructor reads them back in exactly
 * that order. CREATOR is the entry point the framework calls to rebuild a card. copy makes a
 * separate instance whose lists and maps can be changed without touching the original. Any
 * property that is added, removed or reordered must change the write side and the read side
 * together.
 */
package co.ixdavio.model.decks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Numeric and boolean properties default to zero or false and the rest to null, so a card built
 * with no arguments has every field empty. Nothing in the class ties the per-colour count fields
 * to the matching colour flags.
 */
class Card(
        @SerializedName("id") var id: Int = 0,

        @SerializedName("description") var description: String? = null,
        @SerializedName("mana_cost") var manaCost: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("search_name") var searchName: String? = null,
        @SerializedName("json_id") var jsonId: String? = null,
        @SerializedName("rarity") var rarity: String? = null,
        @SerializedName("collector_number") var collectorNumber: String? = null,
        @SerializedName("multiverse_id") var multiverseId: Int = 0,
        @SerializedName("converted_mana_cost") var convertedManaCost: Int = 0,
        @SerializedName("primary_card_json_id") var primaryCardJsonId: String? = null,
        @SerializedName("secondary_card_json_id") var secondaryCardJsonId: String? = null,
        @SerializedName("layout") var layout: String? = null,
        @SerializedName("types") var types: List<String>? = null,
        @SerializedName("super_types") var superTypes: List<String>? = null,
        @SerializedName("sub_types") var subTypes: List<String>? = null,
        @SerializedName("ownable") var isOwnable: Boolean = false,
        @SerializedName("image_url") var imageUrl: String? = null,
        @SerializedName("power") var power: String? = null,
        @SerializedName("toughness") var toughness: String? = null,
        @SerializedName("price") var price: Double = 0.0,
        @SerializedName("price_foil") var priceFoil: Double = 0.0,
        @SerializedName("ck_price") var ckPrice: Double = 0.0,
        @SerializedName("ck_price_foil") var ckPriceFoil: Double = 0.0,
        @SerializedName("white_count") var whiteCount: Int = 0,
        @SerializedName("color_white") var isColorWhite: Boolean = false,
        @SerializedName("blue_count") var blueCount: Int = 0,
        @SerializedName("color_blue") var isColorBlue: Boolean = false,
        @SerializedName("black_count") var blackCount: Int = 0,
        @SerializedName("color_black") var isColorBlack: Boolean = false,
        @SerializedName("red_count") var redCount: Int = 0,
        @SerializedName("color_red") var isColorRed: Boolean = false,
        @SerializedName("green_count") var greenCount: Int = 0,
        @SerializedName("color_green") var isColorGreen: Boolean = false,
        @SerializedName("color_multi") var isColorMulti: Boolean = false,
        @SerializedName("is_reserved") var isReserved: Boolean = false,
        @SerializedName("set_name") var setName: String? = null,
        @SerializedName("set_code") var setCode: String? = null,
        @SerializedName("release_date") var releaseDate: String? = null,
        @SerializedName("legalities") var legalities: Map<String, String>? = null,
        @SerializedName("foreign_data") var foreignData: Map<String, ForeignData>? = null,
        @SerializedName("group") var group: Int? = null

) : Parcelable {
    // Reads values by position, so the nth read must match the nth write in writeToParcel, and a
    // Boolean comes back true for any nonzero int. The unchecked casts are needed because the maps
    // are built with nullable keys, since readString may return null, and are then handed over as
    // maps with non-null keys.
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else mutableMapOf<String?, String?>().apply {
                // The size written before the entries decides how many key and value pairs follow.
                // A size of zero gives an empty map rather than null, because null was already
                // signalled by the flag read just above.
                repeat(parcel.readInt()) {
                    // The key is read before the value, matching the order in writeToParcel.
                    this[parcel.readString()] = parcel.readString()
                }
            } as Map<String, String>,
            if (parcel.readInt() == 0) null else mutableMapOf<String?, ForeignData>().apply {
                repeat(parcel.readInt()) {
                    // ForeignData reads its own part of the parcel here, so its reader must take
                    // exactly what its writer put in, or every later read in this constructor
                    // shifts.
                    this[parcel.readString()] = ForeignData.CREATOR.createFromParcel(parcel)
                }
            } as Map<String, ForeignData>,
            if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    // Copies the card with its own copies of the lists and maps.
    fun copy(): Card {
        // Strings and scalars are shared as they are. The foreignData map is new, but its
        // ForeignData values are the same objects as in the original card.
        return Card(id, description, manaCost, name, searchName, jsonId, rarity, collectorNumber, multiverseId,
                convertedManaCost, primaryCardJsonId, secondaryCardJsonId, layout,
                types?.toList(),
                superTypes?.toList(),
                subTypes?.toList(), isOwnable,
                imageUrl, power, toughness, price, priceFoil, ckPrice, ckPriceFoil, whiteCount, isColorWhite, blueCount,
                isColorBlue, blackCount, isColorBlack, redCount, isColorRed, greenCount, isColorGreen, isColorMulti,
                isReserved, setName, setCode, releaseDate,
                legalities?.toMutableMap(),
                foreignData?.toMutableMap(), group)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(description)
        parcel.writeString(manaCost)
        parcel.writeString(name)
        parcel.writeString(searchName)
        parcel.writeString(jsonId)
        parcel.writeString(rarity)
        parcel.writeString(collectorNumber)
        parcel.writeInt(multiverseId)
        parcel.writeInt(convertedManaCost)
        parcel.writeString(primaryCardJsonId)
        parcel.writeString(secondaryCardJsonId)
        parcel.writeString(layout)
        // writeStringList records a null list differently from an empty one, and
        // createStringArrayList on the reading side turns that back into null.
        parcel.writeStringList(types)
        parcel.writeStringList(superTypes)
        parcel.writeStringList(subTypes)
        // Booleans are written as the ints 1 or 0 because the reader turns them back into Booleans
        // with != 0.
        parcel.writeInt(if (isOwnable) 1 else 0)
        parcel.writeString(imageUrl)
        parcel.writeString(power)
        parcel.writeString(toughness)
        parcel.writeDouble(price)
        parcel.writeDouble(priceFoil)
        parcel.writeDouble(ckPrice)
        parcel.writeDouble(ckPriceFoil)
        parcel.writeInt(whiteCount)
        parcel.writeInt(if (isColorWhite) 1 else 0)
        parcel.writeInt(blueCount)
        parcel.writeInt(if (isColorBlue) 1 else 0)
        parcel.writeInt(blackCount)
        parcel.writeInt(if (isColorBlack) 1 else 0)
        parcel.writeInt(redCount)
        parcel.writeInt(if (isColorRed) 1 else 0)
        parcel.writeInt(greenCount)
        parcel.writeInt(if (isColorGreen) 1 else 0)
        parcel.writeInt(if (isColorMulti) 1 else 0)
        parcel.writeInt(if (isReserved) 1 else 0)
        parcel.writeString(setName)
        parcel.writeString(setCode)
        parcel.writeString(releaseDate)
        // Nullable maps use a presence flag: a null map writes only 0, otherwise 1, then the size,
        // then each entry. For example, legalities of {standard=legal} writes 1, 1, standard,
        // legal.
        if (legalities == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(legalities!!.size)
            legalities!!.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        if (foreignData == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(foreignData!!.size)
            foreignData!!.forEach { (key, value) ->
                parcel.writeString(key)
                // flags is passed on so that ForeignData writes under the same options as the
                // card.
                value.writeToParcel(parcel, flags)
            }
        }
        // The flag keeps null apart from zero: a null group writes only 0, while a group of 0
        // writes 1 then 0 and reads back as 0, not null.
        if (group == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(group!!)
        }
    }

    // Zero states that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR because the Android framework looks for a static field with
    // that name to rebuild Parcelable objects, and Kotlin exposes a named companion as a static
    // field on Card.
    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card {
            return Card(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then fills
         * in.
         */
        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }

}
