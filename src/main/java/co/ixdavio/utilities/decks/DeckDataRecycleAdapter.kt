/*
 * Drives a RecyclerView over a mixed list of deck sections: overview, board headers, board grids,
 * mana curve, tags and an add-board button. getItemViewType maps each DataModelDeckCards subtype
 * to an int constant. onCreateViewHolder turns that constant into the matching binding and holder,
 * and onBindViewHolder casts the item back according to the holder's class. The add and remove
 * methods edit the list and follow each change with the matching notify call, so adapter positions
 * stay in step with the RecyclerView. Edit mode is forwarded to the shared DeckCardsViewModel,
 * which most holders also receive.
 */
package co.ixdavio.utilities.decks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.activities.decks.BoardData
import co.ixdavio.activities.decks.OnEditButtonClickListener
import co.ixdavio.activities.decks.OnEditModeListener
import co.ixdavio.databinding.DeckAddNewBoardBinding
import co.ixdavio.databinding.DeckCardsMainBoardBinding
import co.ixdavio.databinding.DeckCardsManaCurveBinding
import co.ixdavio.databinding.DeckCardsOverviewBinding
import co.ixdavio.databinding.DeckCardsTagsBinding
import co.ixdavio.databinding.DecksHeaderBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.DeckHeaderViewType
import co.ixdavio.model.decks.Board
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.model.decks.Deck
import co.ixdavio.model.decks.DeckLegalities
import co.ixdavio.utilities.viewHolders.decks.AddBoardViewHolder
import co.ixdavio.utilities.viewHolders.decks.DeckOverviewViewHolder
import co.ixdavio.utilities.viewHolders.decks.HeaderViewHolder
import co.ixdavio.utilities.viewHolders.decks.MainBoardViewHolder
import co.ixdavio.utilities.viewHolders.decks.ManaCurveViewHolder
import co.ixdavio.utilities.viewHolders.decks.TagsViewHolder
import co.ixdavio.viewModels.DeckCardsViewModel

/**
 * The adapter itself serves as the edit-button and edit-mode listener. It passes itself to each
 * MainBoardViewHolder, which is how those callbacks reach it.
 */
class DeckDataRecycleAdapter(
    private var items: List<DataModelDeckCards>,
    private val recyclerView: RecyclerView,
    val apiMgr: APIMgr,
    private val deckCardsViewModel: DeckCardsViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnEditButtonClickListener, OnEditModeListener {

    /**
     * These constants are the only link between getItemViewType and onCreateViewHolder, so a new
     * section type needs a constant and a branch in both.
     */
    companion object {
        // Constants for view types
        private const val TYPE_DECK_OVERVIEW_VIEW = 0
        private const val TYPE_MAIN_BOARD_VIEW = 1
        private const val TYPE_MANA_CURVE_VIEW = 2
        private const val TYPE_HEADER = 3
        private const val TYPE_TAGS = 4
        private const val TYPE_ADD_BOARD = 5
    }

    /**
     * Only read when building new board items in addBoard, so new boards start with this flag
     * (default false).
     */
    private var isEditMode: Boolean = false


    /**
     * Only editMode is used; resetData and deck are ignored, and the state lives in the view model
     * rather than the adapter.
     */
    override fun setEditMode(editMode: Boolean, resetData: Boolean, deck: Deck) {
        deckCardsViewModel.setEditMode(editMode)
    }

    /**
     * Format and legality are not stored on the item. A holder that is off-screen (null lookup)
     * skips that step, and only the deck change survives the rebind triggered by
     * notifyItemChanged.
     */
    fun updateDeckOverview(deck: Deck, newDeckFormat: String, deckLegalities: DeckLegalities) {
        for (i in items.indices) {
            if (items[i] is DataModelDeckCards.Overview) {
                val overviewItem = items[i] as DataModelDeckCards.Overview
                overviewItem.deckResponse.deck = deck
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                if (viewHolder is DeckOverviewViewHolder) {
                    viewHolder.updateFormatLegality(newDeckFormat, deckLegalities)
                }
                notifyItemChanged(i)
            }
        }
    }

    /**
     * A position outside 0 until size throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): DataModelDeckCards {
        return items[position]
    }

    /**
     * Matches by board id, not by object, so a copy of the Board still removes its header and
     * grid.
     */
    fun removeBoard(board: Board) {
        val removedPositions = mutableListOf<Int>()

        for (i in items.indices) {
            val item = items[i]
            if (item is DataModelDeckCards.MainBoard && item.boardData.board.id == board.id) {
                removedPositions.add(i)
            }
            if (item is DataModelDeckCards.Header) {
                val header = item.boardData
                if (header?.board?.id == board.id) {
                    removedPositions.add(i)
                }
            }
        }

        // Removal runs from highest index to lowest. For example, with a header at 3 and a grid at
        // 4, removing 3 first would shift the grid to 3, and removeAt(4) would then drop the wrong
        // item. The cast needs items to be a mutable list at runtime, otherwise it throws
        // ClassCastException.
        removedPositions.sortedDescending().forEach { position ->
            (items as MutableList).removeAt(position)
            notifyItemRemoved(position)
        }
    }


    fun addBoard(board: Board, deck: Deck, index: Int) {
        // The header and the main board share this one BoardData instance, so changes made through
        // either item are seen by both.
        val boardData: BoardData = BoardData(board, ArrayList(), mutableMapOf())
        val mainBoard = DataModelDeckCards.MainBoard(
            boardData = boardData,
            deckUUID = deck.uuid,
            editMode = isEditMode
        )
        // board.name!! throws NullPointerException when the board has no name, before anything is
        // inserted.
        val boardHeader = DataModelDeckCards.Header(
            title = board.name!!,
            viewType = DeckHeaderViewType.BOARD,
            boardData =  boardData,
            deck = deck,
            editMode = isEditMode
        )
        val list = items as MutableList
        // The header goes first and the grid right after it, at index + 1. This order is the
        // header-then-board pairing that removeBoard looks for by id.
        list.add(index, boardHeader)
        list.add(index + 1, mainBoard)
        notifyItemRangeInserted(index, 2)  // Insert two items at the specified index
    }


    fun addBoardButton(position: Int, deck: Deck) {
        val mutableItems = items.toMutableList()

        // The range includes size, so position == size appends at the end. Any other out-of-range
        // position is ignored without notice.
        if (position in 0..mutableItems.size) {
            mutableItems.add(position, DataModelDeckCards.AddBoard(deck))
            notifyItemInserted(position)
            items = mutableItems
        }
    }

    fun removeBoardButton() {
        val removedPositions = mutableListOf<Int>()
        // The iterator only records the indices of AddBoard items. Removal happens afterwards, so
        // the list is never changed while it is being iterated.
        val iterator = items.subList(0, items.size).listIterator()

        while (iterator.hasNext()) {
            val index = iterator.nextIndex()
            when (iterator.next()) {
                is DataModelDeckCards.AddBoard -> {
                    removedPositions.add(index)
                }
                else -> {}
            }
        }

        // Descending order keeps the indices still to be removed valid, as in removeBoard.
        removedPositions.sortedDescending().forEach { position ->
            (items as MutableList).removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * The branch taken depends only on viewType, which comes from getItemViewType. An unknown
     * value throws instead of returning a placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        DeckAddNewBoardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return when (viewType) {
            TYPE_DECK_OVERVIEW_VIEW -> {
                val binding = DeckCardsOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DeckOverviewViewHolder(binding, apiMgr, deckCardsViewModel)
            }
            TYPE_MAIN_BOARD_VIEW -> {
                val binding = DeckCardsMainBoardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MainBoardViewHolder(binding, apiMgr, this, deckCardsViewModel)
            }
            TYPE_MANA_CURVE_VIEW -> {
                val binding = DeckCardsManaCurveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ManaCurveViewHolder(binding, apiMgr)
            }
            TYPE_HEADER -> {
                val binding = DecksHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding, apiMgr, deckCardsViewModel)
            }
            TYPE_TAGS -> {
                val binding = DeckCardsTagsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TagsViewHolder(binding, apiMgr, deckCardsViewModel)
            }
            TYPE_ADD_BOARD -> {
                val binding = DeckAddNewBoardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AddBoardViewHolder(binding, apiMgr, deckCardsViewModel)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    /**
     * The cast in each branch relies on getItemViewType and onCreateViewHolder agreeing. If a
     * holder is paired with another subtype's item, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MainBoardViewHolder -> {
                val mainBoardItem = items[position] as DataModelDeckCards.MainBoard
                holder.bind(mainBoardItem)
            }
            is ManaCurveViewHolder -> {
                val manaCurveItem = items[position] as DataModelDeckCards.ManaCurve
                holder.bind(manaCurveItem)
            }
            is HeaderViewHolder -> {
                val headerItem = items[position] as DataModelDeckCards.Header
                holder.bind(headerItem)
            }
            is DeckOverviewViewHolder -> {
                val deckOverviewItem = items[position] as DataModelDeckCards.Overview
                holder.bind(deckOverviewItem)
            }
            is TagsViewHolder -> {
                val tagsItem = items[position] as DataModelDeckCards.Tags
                holder.bind(tagsItem)
            }
            is AddBoardViewHolder -> {
                val addBoardItem = items[position] as DataModelDeckCards.AddBoard
                holder.bind(addBoardItem)
            }
            else -> {
                throw IllegalArgumentException("Invalid view holder")
            }
        }
    }

    /**
     * Reads the current list on each call, so it reflects items after addBoardButton replaces the
     * reference.
     */
    override fun getItemCount(): Int = items.size

    /**
     * The else branch only runs for DataModelDeckCards subtypes not listed here, and it throws
     * rather than falling back to a default view.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DataModelDeckCards.Overview -> TYPE_DECK_OVERVIEW_VIEW
            is DataModelDeckCards.MainBoard -> TYPE_MAIN_BOARD_VIEW
            is DataModelDeckCards.ManaCurve -> TYPE_MANA_CURVE_VIEW
            is DataModelDeckCards.Header -> TYPE_HEADER
            is DataModelDeckCards.Tags -> TYPE_TAGS
            is DataModelDeckCards.AddBoard -> TYPE_ADD_BOARD
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Only acts on a laid-out GridItemViewHolder at that position. A null lookup or a different
     * holder type leaves everything unchanged.
     */
    override fun onEditModeChanged(position: Int, editMode: Boolean) {
        // Get the view holder at the specified position
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)


        // Update the button states based on the edit mode
        if (viewHolder is DeckCardsGridAdapter.GridItemViewHolder) {
            // GONE rather than INVISIBLE, so the buttons free their layout space outside edit
            // mode.
            viewHolder.binding.minusButton.visibility = if (editMode) View.VISIBLE else View.GONE
            viewHolder.binding.plusButton.visibility = if (editMode) View.VISIBLE else View.GONE
        }
    }
}
