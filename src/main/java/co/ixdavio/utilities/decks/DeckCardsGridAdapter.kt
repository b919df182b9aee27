/*
 * Shows a deck's main board as a grid of type headers and card rows, each row letting the user add
 * or remove one copy through APIMgr. The init block flattens the board groups into one items list,
 * and RecyclerView positions index that list directly. On bind, each card row registers an
 * observer on the view model's isEditMode; it toggles the plus and minus buttons and later drops
 * rows whose card list has emptied. The add and remove callbacks mutate the shared data.boardData
 * (groups and cardDecks), the row's own card list and count, and the view model's boardCardCount
 * map, which they then re-post.
 */
package co.ixdavio.utilities.decks

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.databinding.DeckCardListItemBinding
import co.ixdavio.databinding.DeckCardPopupDialogBinding
import co.ixdavio.databinding.DeckCardsHeaderBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.Language
import co.ixdavio.model.decks.Card
import co.ixdavio.model.decks.CardDeck
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.viewModels.DeckCardsViewModel

import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * Takes a main board whose groups and cardDecks collections it mutates in place after successful
 * add or remove calls, so callers share those changes.
 */
class DeckCardsGridAdapter(
    private val data: DataModelDeckCards.MainBoard,
    var apiMgr: APIMgr,
    private var editMode: Boolean,
    private val deckCardsViewModel: DeckCardsViewModel,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header rows and card rows interleaved in display order; removeCardAndUpdateAdapter shrinks
     * it, and nothing else changes its length after init.
     */
    private val items = mutableListOf<ListItem>()

    /**
     * Each board group yields one Header followed by one CardItem per distinct Card.group value
     * inside it, e.g. group "Creature" holding A, A, B with A.group = x and B.group = y gives
     * Header("Creature"), CardItem([A, A]), CardItem([B]).
     */
    init {
        data.boardData.groups.forEach { (groupName, cards) ->
            // Add header
            items.add(ListItem.Header(groupName))

            // Group cards by their group and add to items list
            cards.groupBy { it.group }.forEach { (_, groupedCards) ->
                items.add(ListItem.CardItem(groupedCards as ArrayList<Card>))
            }
        }
    }

    companion object {
        /**
         * Prefix of every image URL built in loadImageIntoView.
         */
        private const val IMAGE_BASE_URL = "https://images.tradingcards.example/"
        const val HEADER_VIEW_TYPE = 0
        private const val CARD_VIEW_TYPE = 1
        /**
         * Used as a size threshold and a position lower bound, not only as an index.
         */
        private const val DEFAULT_INDEX = 0
    }

    sealed class ListItem {
        data class Header(val typeName: String) : ListItem()
        /**
         * numOfCards starts at cards.size but is tracked separately: the plus path increments it
         * even when no matching card is appended, and the displayed count reads this field, not
         * the list.
         */
        data class CardItem(val cards: ArrayList<Card>, var numOfCards: Int = cards.size) : ListItem()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the card type rather than indexing into an empty list.
        if (items.isEmpty()) return CARD_VIEW_TYPE
        return when (items[position]) {
            is ListItem.Header -> HEADER_VIEW_TYPE
            is ListItem.CardItem -> CARD_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the header inflates a card row.
        return when (viewType) {
            HEADER_VIEW_TYPE -> {
                val binding = DeckCardsHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderViewHolder(binding)
            }

            else -> {
                val binding = DeckCardListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                GridItemViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is ListItem.Header -> {
                // Bind header
                val headerViewHolder = holder as HeaderViewHolder
                headerViewHolder.binding.cardTypeName.text = item.typeName
                // A name with no space maps to its lowercase form, e.g. "Creature" gives
                // "type_creature"; any name with a space maps to "type_multitype". Locale.ROOT
                // keeps the lowercasing independent of the device locale.
                val imageName: String = if (!item.typeName.contains(" ")) {
                    "type_${item.typeName.lowercase(Locale.ROOT)}"
                } else {
                    "type_multitype"
                }
                // A name containing "drops", in any case, shows no icon and skips the drawable
                // lookup.
                if (item.typeName.contains("drops", ignoreCase = true)) {
                    headerViewHolder.binding.cardTypeImage.visibility = View.GONE
                } else {
                    // getIdentifier returns 0 when no drawable of that name exists in the app
                    // package.
                    val imageId = headerViewHolder.itemView.context.resources.getIdentifier(
                        imageName,
                        "drawable",
                        headerViewHolder.itemView.context.packageName
                    )
                    // Visibility is set on both branches because recycled holders keep the state
                    // of their previous header.
                    if (imageId != 0) {
                        headerViewHolder.binding.cardTypeImage.setImageResource(imageId)
                        headerViewHolder.binding.cardTypeImage.visibility = View.VISIBLE
                    } else {
                        headerViewHolder.binding.cardTypeImage.visibility = View.GONE
                    }
                }
            }

            is ListItem.CardItem -> {
                // Bind card item
                val itemViewHolder = holder as GridItemViewHolder
                val cardItem = item
                // The row's image, name and buttons all act on the first card of the group.
                val imageId = cardItem.cards.firstOrNull()?.jsonId
                if (imageId != null) {
                    loadImageIntoView(imageId, itemViewHolder.binding.decksCardImageView)
                }
                itemViewHolder.binding.decksCardName.text = cardItem.cards.firstOrNull()?.name
                itemViewHolder.binding.numberOfCardsTextview.text = cardItem.numOfCards.toString()

                val card = cardItem.cards.firstOrNull()
                // Resolved once at bind time and captured by the plus listener, so adding only
                // works if a CardDeck with this card's id already existed when the row was bound.
                val deck = card?.let { c -> data.boardData.cardDecks?.find { it.cardId == c.id } }
                // Observe editMode changes
                itemViewHolder.editModeObserver?.let { deckCardsViewModel.isEditMode.removeObserver(it) }
                // The holder's previous observer was just unregistered, so recycled holders don't
                // pile up observers. LiveData delivers the current value right after observe, and
                // firstDelivery keeps that initial delivery from removing an already empty row
                // during binding.
                var firstDelivery = true
                val editModeObserver = Observer<Boolean> { mode ->
                    editMode = mode
                    updateVisibilityForEditMode(itemViewHolder, mode)
                    // The minus path can empty this list, but the row is only dropped from the
                    // grid when a later edit-mode value is delivered to this observer.
                    if (cardItem.cards.isEmpty() && !firstDelivery) {
                        removeCardAndUpdateAdapter(cardItem, holder)
                    }
                    firstDelivery = false
                }
                itemViewHolder.editModeObserver = editModeObserver
                // The view's context must be a LifecycleOwner, or the cast throws; the observer
                // stays registered while that owner is active.
                deckCardsViewModel.isEditMode
                    .observe(holder.itemView.context as LifecycleOwner, editModeObserver)

                // Bind click listeners (Add/Minus Button)
                itemViewHolder.binding.plusButton.setOnClickListener {
                    // Both the first card and its CardDeck must have existed at bind time.
                    if (card != null && deck != null) {
                        handleAddCard(
                            card,
                            cardItem,
                            itemViewHolder,
                            itemViewHolder.binding.numberOfCardsTextview
                        )
                    }
                }

                itemViewHolder.binding.minusButton.setOnClickListener {
                    // The minus path removes the first card's CardDeck through the API; if no
                    // CardDeck matches, nothing is sent.
                    if (cardItem.cards.size > DEFAULT_INDEX) {
                        val card = cardItem.cards.first()
                        val deck = data.boardData.cardDecks?.find { it.cardId == card.id }
                        deck?.let {
                            apiMgr.removeSingleCard(data.deckUUID, it.id,
                                object : APIMgr.APIPayloadCallback<Boolean> {
                                    override fun onSuccess(response: Boolean) {
                                        if (response) {
                                            // find returns only the first card with this jsonId,
                                            // so exactly one copy leaves the row.
                                            val cardToRemove = cardItem.cards.find { cardInItem ->
                                                cardInItem.jsonId == card.jsonId
                                            }
                                            if (cardToRemove != null) {
                                                cardItem.cards.remove(cardToRemove)
                                            }

                                            // Remove the card from the groups map and cardDecks list if necessary
                                            data.boardData.groups.forEach { (_, groupedCards) ->
                                                val groupCardToRemove = groupedCards.find { groupCard ->
                                                    groupCard.jsonId == card.jsonId
                                                }
                                                // Each group loses at most one matching copy,
                                                // keeping group contents in step with the row.
                                                if (groupCardToRemove != null) {
                                                    groupedCards.remove(groupCardToRemove)
                                                }
                                            }

                                            // Remove the deck from the cardDecks list if it matches
                                            data.boardData.cardDecks?.find { cardDeck ->
                                                cardDeck.cardId == card.id
                                            }?.let { deckToRemove ->
                                                data.boardData.cardDecks?.remove(deckToRemove)
                                            }

                                            // Decremented even when no matching card was found in
                                            // the row list.
                                            cardItem.numOfCards--
                                            itemViewHolder.binding.numberOfCardsTextview.text =
                                                cardItem.numOfCards.toString()

                                            // boardCardCount holds a mutable map keyed by board;
                                            // the map is edited in place and then re-posted so
                                            // observers fire. A missing key counts as 0, e.g. 40
                                            // becomes 39; a null map skips the set and posts null.
                                            val board = data.boardData.board
                                            val currentCount =
                                                deckCardsViewModel.boardCardCount.value?.get(board)
                                                    ?: 0
                                            deckCardsViewModel.boardCardCount.value?.set(
                                                board,
                                                currentCount - 1
                                            )
                                            // postValue delivers on the main thread, so observers
                                            // see the new count after this callback returns.
                                            deckCardsViewModel.boardCardCount.postValue(
                                                deckCardsViewModel.boardCardCount.value
                                            )
                                        }
                                    }

                                    // API failures only show a toast; the count and lists stay
                                    // unchanged.
                                    override fun onError(message: String) {
                                        Toast.makeText(itemViewHolder.itemView.context, message, Toast.LENGTH_SHORT).show()
                                    }
                                })
                        }
                    }
                }

                // Bind click listeners of card view/preview
                itemViewHolder.itemView.setOnClickListener {
                    // The popup reads cards.first(), so a row emptied by the minus path does not
                    // open it.
                    val currentCard = cardItem
                    if (currentCard.cards.isNotEmpty()) {
                        showCardPopupDialog(currentCard, it)
                    }
                }
            }
        }
    }

    // Helper function to remove a card from the dataset and update the RecyclerView
    private fun removeCardAndUpdateAdapter(cardItem: ListItem.CardItem, holder: RecyclerView.ViewHolder) {
        // adapterPosition is NO_POSITION once the holder is unbound or being removed, in which
        // case the row is left as is.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            items.remove(cardItem)
            notifyItemRemoved(position)

            // Check if the previous item is a header and no more cards follow it
            if (position > DEFAULT_INDEX && items.getOrNull(position - 1) is ListItem.Header) {
                if (position >= items.size || items.getOrNull(position) is ListItem.Header) {
                    // Remove the header too, as there are no more cards for this header
                    items.removeAt(position - 1)
                    // Notified separately after the list change so the animation matches the
                    // second removal.
                    notifyItemRemoved(position - 1)
                }
            }
        }
    }

    private fun loadImageIntoView(imageId: String, imageView: ImageView) {
        // Always uses the English image set, e.g. base + "card_images_hq/" + code + "/" + imageId
        // + ".jpg".
        val imageUrl =
            "${IMAGE_BASE_URL}card_images_hq/${Language.ENGLISH.code}/$imageId.jpg"
        // The face-down card drawable shows until the download finishes or if it fails.
        Picasso.with(imageView.context)
            .load(imageUrl)
            .placeholder(R.drawable.face_down_card_hq)
            .into(imageView)
    }

    /**
     * Same effect as the GridItemViewHolder.editMode setter; the edit-mode observer calls this
     * one.
     */
    private fun updateVisibilityForEditMode(holder: GridItemViewHolder, editMode: Boolean) {
        val visibility = if (editMode) View.VISIBLE else View.GONE
        holder.binding.minusButton.visibility = visibility
        holder.binding.plusButton.visibility = visibility
    }

    class GridItemViewHolder(val binding: DeckCardListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Kept so the next bind of this holder can unregister it from isEditMode.
         */
        var editModeObserver: Observer<Boolean>? = null
        var editMode: Boolean = false
            set(value) {
                field = value
                binding.minusButton.visibility = if (value) View.VISIBLE else View.GONE
                binding.plusButton.visibility = if (value) View.VISIBLE else View.GONE
            }
    }
    /**
     * Inner, so each instance holds a reference to the adapter.
     */
    inner class HeaderViewHolder(val binding: DeckCardsHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Requests one more copy of the card for this board. Only the first returned CardDeck is used,
     * and an empty response changes nothing. The matching Card, searched across all groups by id,
     * is appended so the minus path has a copy to remove, and the CardDeck is recorded so later
     * minus clicks can find it.
     */
    private fun handleAddCard(
        card: Card,
        cardItem: ListItem.CardItem,
        itemViewHolder: GridItemViewHolder,
        numberOfCardsTextView: TextView
    ) {
        val cardId = card.jsonId

        /**
         * Maps the card's jsonId to the number of copies to add.
         */
        val newCardDecks = mapOf(cardId to 1) // Number of copies to add is 1
        /**
         * The board id is sent as the deck type.
         */
        val newCardDeckType = data.boardData.board.id

        apiMgr.addCardsToDeck(
            newCardDeckType,
            newCardDecks,
            data.deckUUID,
            object : APIMgr.APIPayloadCallback<ArrayList<CardDeck>> {
                override fun onSuccess(cardDecks: ArrayList<CardDeck>) {
                    cardDecks.firstOrNull()?.let { newCardDeck ->
                        cardItem.numOfCards++
                        val newCard =
                            data.boardData.groups.values.flatten().find { it.id == newCardDeck.cardId }
                        if (newCard != null) {
                            cardItem.cards.add(newCard)
                        }
                        data.boardData.cardDecks?.add(newCardDeck)
                        numberOfCardsTextView.text = cardItem.numOfCards.toString()

                        val board = data.boardData.board
                        val currentCount = deckCardsViewModel.boardCardCount.value?.get(board) ?: 0
                        deckCardsViewModel.boardCardCount.value?.set(
                            board,
                            currentCount + 1
                        )
                        deckCardsViewModel.boardCardCount.postValue(
                            deckCardsViewModel.boardCardCount.value
                        )
                    }
                }

                override fun onError(message: String) {
                    Toast.makeText(itemViewHolder.itemView.context, message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Builds a cancelable popup showing the first card's image, with a button that sets it as the
     * deck image through the view model.
     */
    private fun showCardPopupDialog(cardItem: ListItem.CardItem, view: View) {
        val deckCardPopupDialogBinding =
            DeckCardPopupDialogBinding.inflate(
                LayoutInflater.from(view.context)
            )
        val builder = AlertDialog.Builder(view.context)
            .setView(deckCardPopupDialogBinding.root)
            .setCancelable(true)
        val dialog = builder.create()

        val imageId = cardItem.cards.first().jsonId
        if (imageId != null) {
            loadImageIntoView(imageId, deckCardPopupDialogBinding.popupCardImageView)
        }

        deckCardPopupDialogBinding.setDeckImageButton.setOnClickListener {
            deckCardsViewModel.changeDeckImage(cardItem.cards.first())
            dialog.dismiss()
        }

        // Tapping the popup's outer view closes it, so the image's null listener keeps taps on the
        // card from counting as outside taps.
        deckCardPopupDialogBinding.deckCardPopupView.setOnClickListener {
            dialog.dismiss()
        }

        // Keeps the image view clickable so clicking it does NOT close the dialog
        deckCardPopupDialogBinding.popupCardImageView.setOnClickListener(null)

        dialog.show()
        // The window is made transparent after show, so only the inflated layout's own background
        // is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
