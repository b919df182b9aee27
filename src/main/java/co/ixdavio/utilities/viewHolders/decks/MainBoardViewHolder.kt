/*
 * Shows the main board's cards in a three-column grid, or a no-cards message when the board is
 * empty. bind stores the board, re-registers the edit-mode observer, builds a new
 * DeckCardsGridAdapter and grid layout, and sets visibility. Later edit-mode changes update
 * editMode and rerun the visibility check.
 */
package co.ixdavio.utilities.viewHolders.decks

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.decks.OnEditModeListener
import co.ixdavio.databinding.DeckCardsMainBoardBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.utilities.decks.DeckCardsGridAdapter
import co.ixdavio.viewModels.DeckCardsViewModel

class MainBoardViewHolder(
    val binding: DeckCardsMainBoardBinding,
    apiMgr: APIMgr,
    private val editModeListener: OnEditModeListener,
    val deckCardsViewModel: DeckCardsViewModel
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set in bind before the observer is registered, because LiveData may call the observer at
     * once and updateUIVisibility reads this field.
     */
    private lateinit var mainBoardView: DataModelDeckCards.MainBoard
    val api: APIMgr = apiMgr
    var editMode = false

    private val editModeObserver = Observer<Boolean> {
        editMode = it
        updateUIVisibility()
    }

    fun bind(mainBoard: DataModelDeckCards.MainBoard) {
        mainBoardView = mainBoard

        // Removing the observer first keeps a single registration of it per holder across repeated
        // binds.
        deckCardsViewModel.isEditMode.removeObserver(editModeObserver)
        deckCardsViewModel.isEditMode.observe(itemView.context as LifecycleOwner, editModeObserver)

        // The adapter receives the editMode value known at this moment.
        val adapter = DeckCardsGridAdapter(mainBoardView, api, editMode, deckCardsViewModel)
        val layoutManager = GridLayoutManager(itemView.context, 3)

        // Determines whether to span all 3 or just one
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 0 takes the full row of 3 spans and every other item takes 1, so cards
                // sit three to a row.
                return if (adapter.getItemViewType(position) == 0) 3 else 1
            }
        }

        updateUIVisibility()

        binding.mainBoardRecyclerView.layoutManager = layoutManager
        binding.mainBoardRecyclerView.adapter = adapter
    }

    private fun updateUIVisibility() {
        // The board counts as empty when all groups together hold zero cards, e.g. two empty
        // groups still sum to 0.
        val numOfCardsInMainBoard = mainBoardView.boardData.groups.values.sumBy { it.size }
        if (numOfCardsInMainBoard == 0) {
            binding.mainBoardRecyclerView.visibility = View.GONE
            binding.noCardsFoundMainBoardTexView.visibility = View.VISIBLE
        } else {
            binding.mainBoardRecyclerView.visibility = View.VISIBLE
            binding.noCardsFoundMainBoardTexView.visibility = View.GONE
        }
    }
}
