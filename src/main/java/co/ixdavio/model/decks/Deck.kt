/*
 * Holds one deck's data, which Gson fills from JSON using the keys in each SerializedName, and
 * which Android can pass between components through the hand-written Parcelable code below.
 * writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads the values
 * back in exactly that order, so a field added, removed or reordered in one must be changed at the
 * same position in the other. Booleans travel as the ints 1 or 0. Each nullable collection except
 * deckTags is written as a presence flag, then a size, then its elements.
 */
package co.ixdavio.model.decks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * Every property is a var with a default. arrangement nests three levels: an Int key maps to
 * String keys, and each String key maps to a list of Int lists.
 */
data class Deck(
        @SerializedName("id") var id : Int = 0,
        @SerializedName("name") var name : String? = null,
        @SerializedName("image") var image : String? = null,
        @SerializedName("legality") var legality : String? = null,
        @SerializedName("public") var isPublic : Boolean = false,
        @SerializedName("user_id") var userId : Int = 0,
        @SerializedName("uuid") var uuid : String = "",
        @SerializedName("created_at") var createdAt : String? = null,
        @SerializedName("updated_at") var updatedAt : String? = null,
        @SerializedName("color_black") var isColorBlack : Boolean = false,
        @SerializedName("color_blue") var isColorBlue : Boolean = false,
        @SerializedName("color_red") var isColorRed : Boolean = false,
        @SerializedName("color_green") var isColorGreen : Boolean = false,
        @SerializedName("color_white") var isColorWhite : Boolean = false,
        @SerializedName("color_colorless") var isColorColorless : Boolean = false,
        @SerializedName("price") var price : Double = 0.0,
        @SerializedName("total") var total : Int = 0,
        @SerializedName("boards") var boards : ArrayList<Board>? = null,
        @SerializedName("card_decks") var cardDecks : ArrayList<CardDeck>? = null,
        @SerializedName("deck_tags") var deckTags : ArrayList<String>? = null,
        @SerializedName("cards") var cards: ArrayList<Card>? = null,
        @SerializedName("arrangement") var arrangement: Map<Int, Map<String, List<List<Int>>>>? = null
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android framework
         * looks for a Parcelable's creator when it rebuilds a Deck.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Deck> = Creator()
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors, and this object writes only plain
        // values.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order from here down must match the read order in Creator.createFromParcel one
        // value for one value.
        dest.writeInt(this.id)
        dest.writeString(this.name)
        dest.writeString(this.image)
        dest.writeString(this.legality)
        // The reader turns any nonzero int back into true, so 1 and 0 round-trip to true and
        // false.
        dest.writeInt(if (this.isPublic) {
            1
        } else {
            0
        })
        dest.writeInt(this.userId)
        // uuid cannot be null, and the reader depends on that, because it unwraps this string with
        // !!.
        dest.writeString(this.uuid)
        dest.writeString(this.createdAt)
        dest.writeString(this.updatedAt)
        dest.writeInt(if (this.isColorBlack) {
            1
        } else {
            0
        })
        dest.writeInt(if (this.isColorBlue) {
            1
        } else {
            0
        })
        dest.writeInt(if (this.isColorRed) {
            1
        } else {
            0
        })
        dest.writeInt(if (this.isColorGreen) {
            1
        } else {
            0
        })
        dest.writeInt(if (this.isColorWhite) {
            1
        } else {
            0
        })
        dest.writeInt(if (this.isColorColorless) {
            1
        } else {
            0
        })
        dest.writeDouble(this.price)
        dest.writeInt(this.total)
        // The nested Board values are written inline by their own writeToParcel. For example, two
        // boards write 1, 2, then the first board's fields, then the second's. Null writes only 0,
        // with no size.
        this.boards.let { boards->
            if (boards == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(boards.size)
                boards.map { board->
                    board.writeToParcel(dest, flags)
                }
            }
        }
        // Uses the same flag, size and elements layout as boards, with each CardDeck writing
        // itself.
        this.cardDecks.let { cardDecks->
            if (cardDecks == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(cardDecks.size)
                cardDecks.map { cardDeck->
                    cardDeck.writeToParcel(dest, flags)
                }
            }
        }
        // Unlike the other lists, this one has no manual flag, because writeStringList encodes
        // null itself and createStringArrayList decodes it.
        dest.writeStringList(this.deckTags)
        // Uses the same flag, size and elements layout, with each Card writing itself.
        this.cards.let { cards->
            if(cards == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(cards.size)
                cards.map { card->
                    card.writeToParcel(dest, flags)
                }
            }
        }
        // The nested map is flattened depth-first. For example, {3: {"a": [[1, 2]]}} writes 1
        // (present), 1 (outer size), 3, 1 (inner size), "a", 1 (list count), 2 (sublist size), 1,
        // 2.
        this.arrangement.let { arrangement->
            if(arrangement == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(arrangement.size)
                arrangement.map { outerEntry ->
                    dest.writeInt(outerEntry.key)
                    dest.writeInt(outerEntry.value.size)
                    outerEntry.value.map { innerEntry ->
                        dest.writeString(innerEntry.key)
                        dest.writeInt(innerEntry.value.size)
                        innerEntry.value.map { listEntry ->
                            dest.writeInt(listEntry.size)
                            listEntry.map { int ->
                                dest.writeInt(int)
                            }
                        }
                    }
                }
            }
        }
    }

    // Rebuilds a Deck by reading values strictly in the order writeToParcel wrote them. A wrong
    // order shifts every later read.
    class Creator : Parcelable.Creator<Deck> {

        override fun createFromParcel(parcel: Parcel): Deck {
            val id : Int = parcel.readInt()
            val name : String? = parcel.readString()
            val image : String? = parcel.readString()
            val legality: String? = parcel.readString()
            val isPublic : Boolean = parcel.readInt() != 0
            val userId : Int = parcel.readInt()
            // The !! throws if the parcel holds a null string here. A parcel written by
            // writeToParcel always has a non-null uuid at this position.
            val uuid : String = parcel.readString()!!
            val createdAt : String? = parcel.readString()
            val updatedAt : String? = parcel.readString()
            val isColorBlack : Boolean = parcel.readInt() != 0
            val isColorBlue : Boolean = parcel.readInt() != 0
            val isColorRed : Boolean = parcel.readInt() != 0
            val isColorGreen : Boolean = parcel.readInt() != 0
            val isColorWhite : Boolean = parcel.readInt() != 0
            val isColorColorless : Boolean = parcel.readInt() != 0
            val price : Double = parcel.readDouble()
            val total : Int = parcel.readInt()
            // A zero flag means null was written and no size follows, so the size is read only
            // when the flag is nonzero.
            val isNonNullBoards = parcel.readInt() != 0
            val boards : ArrayList<Board>? = if (isNonNullBoards) {
                val boardsSize: Int = parcel.readInt()
                ArrayList<Board>(boardsSize).let {
                    (0 until boardsSize).map { _ -> it.add(Board.CREATOR.createFromParcel(parcel)) }
                    it
                }
            } else {
                null
            }
            val isNonNullCardDecks = parcel.readInt() != 0
            val cardDecks : ArrayList<CardDeck>? = if (isNonNullCardDecks) {
                val cardDecksSize: Int = parcel.readInt()
                ArrayList<CardDeck>(cardDecksSize).let {
                    (0 until cardDecksSize).map { _ -> it.add(parcelableCreator<CardDeck>().createFromParcel(parcel)) }
                    it
                }
            } else {
                null
            }
            // Returns null when writeStringList was given null, which keeps the null/non-null
            // state of deckTags.
            var deckTags : ArrayList<String>? = parcel.createStringArrayList()
            val isNonNullCards = parcel.readInt() != 0
            val cards : ArrayList<Card>? = if (isNonNullCards) {
                val cardsSize: Int = parcel.readInt()
                ArrayList<Card>(cardsSize).let {
                    (0 until cardsSize).map { _ -> it.add(
                        Card.CREATOR.createFromParcel(
                            parcel
                        )
                    ) }
                    it
                }
            } else {
                null
            }
            val isNonNullArrangement = parcel.readInt() != 0
            val arrangement : Map<Int, Map<String, List<List<Int>>>>? = if (isNonNullArrangement) {
                val arrangementSize: Int = parcel.readInt()
                // LinkedHashMap keeps insertion order, so the rebuilt maps iterate in the same
                // order their entries were written. The initial capacity comes from the stored
                // size.
                LinkedHashMap<Int, Map<String, List<List<Int>>>>(arrangementSize).let {
                    (0 until arrangementSize).map { _ ->
                        val entryKey: Int = parcel.readInt()
                        val entryValueSize: Int = parcel.readInt()
                        val entryValue: Map<String, List<List<Int>>> = LinkedHashMap<String, List<List<Int>>>(entryValueSize).let {
                            (0 until entryValueSize).map {_ ->
                                val key: String = parcel.readString()!!
                                val listSize: Int = parcel.readInt()
                                val value: List<List<Int>> = ArrayList<List<Int>>(listSize).let {
                                    (0 until listSize).map { _ ->
                                        val subListSize: Int = parcel.readInt()
                                        val subList: List<Int> = ArrayList<Int>(subListSize).let {
                                            (0 until subListSize).map { _ ->
                                                it.add(parcel.readInt())
                                            }
                                            it
                                        }
                                        it.add(subList)
                                    }
                                    it
                                }
                                it.put(key, value)
                            }
                            it
                        }
                        it.put(entryKey, entryValue)
                    }
                    it
                }
            } else {
                null
            }
            // The arguments follow the constructor's parameter order exactly, because they are
            // passed by position and not by name.
            return Deck(
                    id,
                    name,
                    image,
                    legality,
                    isPublic,
                    userId,
                    uuid,
                    createdAt,
                    updatedAt,
                    isColorBlack,
                    isColorBlue,
                    isColorRed,
                    isColorGreen,
                    isColorWhite,
                    isColorColorless,
                    price,
                    total,
                    boards,
                    cardDecks,
                    deckTags,
                    cards,
                    arrangement
            )
        }

        override fun newArray(size: Int): Array<Deck?> {
            // The framework uses this to make arrays that will hold Decks, so every slot starts as
            // null.
            return arrayOfNulls(size)
        }
    }
}
