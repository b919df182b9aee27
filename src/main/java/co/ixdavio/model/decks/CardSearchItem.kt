/*
 * Shows one card as a search result row and lets the user pick how many copies of it to add to a
 * deck, sending each change to the CardsViewModel. The row's count lives in two places: the
 * holder's count text view and this item's cardCount. Every handler writes both, so a recycled
 * holder shows the same count when it is bound again. The holder is built once in
 * createViewHolder, then bindViewHolder fills its views and sets its click listeners. Tapping the
 * row toggles selection, the plus and minus buttons step the count, and the buttons appear only
 * when canAddCards is true.
 */
package co.ixdavio.model.decks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.decks.BoardData
import co.ixdavio.databinding.DeckCardsSearchListItemBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.Language
import co.ixdavio.model.Rarity
import co.ixdavio.model.RecycleItem
import co.ixdavio.viewModels.CardsViewModel
import co.ixdavio.views.CardImageSettings

/**
 * Adapter for displaying relevant info about a card
 *
 * @property card Card json
 * @property apiMgr Handler for API calls
 * @property boardData Marks which board the card is in
 * @property deckUUID UUID of the deck
 * @property cardCount Number of cards already in a board
 * @property canAddCards User role to decide whether to displays buttons to add cards
 * @property isInSelection Decision to show buttons to add or remove a card
 * @property itemType Type of item in the view (Scry, card)
 */
class CardSearchItem(
    val card: Card, val apiMgr: APIMgr, private val boardData: BoardData, private val deckUUID: String,
    var cardCount: Int = 0, private val canAddCards: Boolean,
    val cardsViewModel: CardsViewModel, var isInSelection: Boolean = false, var onCardCountZero: (() -> Unit)? = null
) : RecycleItem() {
    /**
     * Every row of this kind reports the same fixed type, 0, so RecyclerView can reuse any of
     * these holders for it.
     */
    override fun getItemType() = 0

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DeckCardsSearchListItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return CardSearchItemViewHolder(parent.context, binding, apiMgr, deckUUID, card)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        holder as CardSearchItemViewHolder
        // The selected look follows the stored count, so a row with copies already added shows as
        // selected when bound.
        holder.binding.root.isSelected = cardCount > 0

        holder.binding.cardSearchMinusButton.visibility = if (holder.binding.root.isSelected || cardCount > 0) View.VISIBLE else View.GONE
        holder.binding.cardSearchPlusButton.visibility = if (holder.binding.root.isSelected || cardCount > 0) View.VISIBLE else View.GONE
        holder.binding.cardSearchNumberOfCardsTextview.visibility = if (holder.binding.root.isSelected || cardCount > 0) View.VISIBLE else View.GONE

        holder.cardName = card.name ?: ""
        holder.cardType = card.types?.joinToString(", ") ?: ""
        holder.setName = card.setName ?: ""
        holder.setCollectorNumber = "#${card.collectorNumber}"
        holder.cardCount = cardCount.toString()

        // The holder's setter removes any previous icon before adding this one, so binding again
        // does not add the icon twice.
        holder.setIconView = holder.setSymbol

        holder.setSymbol.visibility = if (card.setCode != null) View.VISIBLE else View.GONE
        if (card.setCode != null) {
            holder.setSymbol.setImage(card.setCode!!, Rarity.COMMON.code(), false)
        }

        val cardInfo = listOf(card)
        val cardJsonIds = cardInfo.map { card -> "${card.jsonId}" }
        // If the card has no "language_name" entry, the chain yields null and toString turns it
        // into the text "null" before it is parsed.
        val languages = cardInfo.map { card -> Language.fromString(card.foreignData?.get("language_name")?.languageName.toString()) }
        // CardImageSettings takes lists, so the single card is wrapped in one-element lists of ids
        // and languages.
        holder.cardImage.setCardsManually(CardImageSettings(cardJsonIds, false, languages))

        var item = this
        // Tapping the row while it is unselected adds one copy: a count of 0 becomes 1. Tapping it
        // while it is selected removes every copy of the card through removeAllCardsJSONId and
        // resets the count to 0. The row listener is set even when canAddCards is false.
        holder.binding.root.setOnClickListener {
            //Do not allow cards in selections to be adjusted
            if(!item.isInSelection) {
                it.isSelected = !it.isSelected
                if (it.isSelected) {
                    item.cardsViewModel.addCard(item.card)
                    // The new count is read back from the text view and stored on the item, so the
                    // next bind restores it.
                    holder.cardCount = (holder.cardCount.toInt() + 1).toString()
                    item.cardCount = holder.cardCount.toInt()
                    holder.binding.cardSearchMinusButton.visibility = View.VISIBLE
                    holder.binding.cardSearchPlusButton.visibility = View.VISIBLE
                    holder.binding.cardSearchNumberOfCardsTextview.visibility = View.VISIBLE
                } else {
                    item.cardsViewModel.removeAllCardsJSONId(item.card)
                    holder.cardCount = "0"
                    item.cardCount = holder.cardCount.toInt()
                    holder.binding.cardSearchMinusButton.visibility = View.GONE
                    holder.binding.cardSearchPlusButton.visibility = View.GONE
                    holder.binding.cardSearchNumberOfCardsTextview.visibility = View.GONE
                }
                holder.binding.cardSearchNumberOfCardsTextview.text = holder.cardCount
            }
        }

        if (canAddCards) {
            // Plus always marks the row as selected and adds one copy, for example 2 becomes 3.
            holder.binding.cardSearchPlusButton.setOnClickListener {
                holder.binding.root.isSelected = true
                item.cardsViewModel.addCard(item.card)
                holder.cardCount = (holder.cardCount.toInt() + 1).toString()
                item.cardCount = holder.cardCount.toInt()
                holder.binding.cardSearchMinusButton.visibility = View.VISIBLE
                holder.binding.cardSearchPlusButton.visibility = View.VISIBLE
                holder.binding.cardSearchNumberOfCardsTextview.visibility = View.VISIBLE
                holder.binding.cardSearchNumberOfCardsTextview.text = holder.cardCount
            }
            holder.binding.cardSearchMinusButton.setOnClickListener {
                // The decrement is guarded so the count never drops below 0, and removeCard is
                // never called for a card with no copies.
                if (holder.cardCount.toInt() > 0) {
                    item.cardsViewModel.removeCard(item.card)
                    holder.cardCount = (holder.cardCount.toInt() - 1).toString()
                    item.cardCount = holder.cardCount.toInt()
                    holder.binding.cardSearchNumberOfCardsTextview.text = holder.cardCount
                }

                // Going from 1 to 0 removes the last copy, then hides the controls and clears the
                // selection.
                if (holder.cardCount.toInt() == 0) {
                    holder.binding.cardSearchMinusButton.visibility = View.GONE
                    holder.binding.cardSearchPlusButton.visibility = View.GONE
                    holder.binding.cardSearchNumberOfCardsTextview.visibility = View.GONE
                    holder.binding.root.isSelected = false
                    //This handles the case when a selected card in a search is unselected
                    if(item.isInSelection) item.onCardCountZero?.invoke()
                }

            }
        } else {
            // Without permission to add cards, these hide calls replace the visibility set above,
            // whatever the count is.
            holder.binding.cardSearchMinusButton.visibility = View.GONE
            holder.binding.cardSearchPlusButton.visibility = View.GONE
            holder.binding.cardSearchNumberOfCardsTextview.visibility = View.GONE
        }
    }
}
