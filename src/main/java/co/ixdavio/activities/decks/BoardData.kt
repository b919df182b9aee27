/*
 * Bundles a board, an optional list of card decks and a map of named card groups into one Android
 * Parcelable. writeToParcel writes the board, then a presence flag and count for the decks, then
 * each group key with its card count and cards. createFromParcel reads these back in exactly that
 * order, so any change to one side must be mirrored in the other. Groups are rebuilt into a
 * LinkedHashMap, so keys keep the order they were written in.
 */
package co.ixdavio.activities.decks

import android.os.Parcel
import android.os.Parcelable
import co.ixdavio.model.decks.Board
import co.ixdavio.model.decks.Card
import co.ixdavio.model.decks.CardDeck
import kotlinx.parcelize.parcelableCreator

data class BoardData(
    var board: Board,
    var cardDecks: ArrayList<CardDeck>?,
    var groups: MutableMap<String, ArrayList<Card>>
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        board.writeToParcel(dest, flags)
        // The 0 flag keeps a null list distinct from an empty one, which writes 1 followed by a
        // size of 0.
        if (cardDecks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cardDecks!!.size)
            for (deck in cardDecks!!) {
                deck.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(groups.size)
        for ((k, v) in groups) {
            dest.writeString(k)
            dest.writeInt(v.size)
            for (card in v) {
                card.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<BoardData> {
        override fun createFromParcel(parcel: Parcel): BoardData {

            val board = Board.CREATOR.createFromParcel(parcel)
            // A leading 0 marks an absent deck list
            val cardDecks: ArrayList<CardDeck>?
            if (parcel.readInt() == 0) {
                cardDecks = null
            } else {
                val deckSize = parcel.readInt()
                cardDecks = ArrayList(deckSize)
                for (i in 0 until deckSize) {
                    cardDecks.add(parcelableCreator<CardDeck>().createFromParcel(parcel))
                }
            }
            val groupSize = parcel.readInt()
            val groups = LinkedHashMap<String, ArrayList<Card>>(groupSize)
            for (i in 0 until groupSize) {
                // The cast throws if the parcel holds a null string, so the reader expects a
                // non-null key at this point.
                val key = parcel.readString() as String
                val groupCardSize = parcel.readInt()
                val groupCards = ArrayList<Card>(groupCardSize)
                for (j in 0 until groupCardSize) {
                    groupCards.add(Card.CREATOR.createFromParcel(parcel))
                }
                groups[key] = groupCards
            }

            return BoardData(board, cardDecks, groups)
        }

        override fun newArray(size: Int): Array<BoardData?> {
            return arrayOfNulls(size)
        }
    }


}
