/*
 * Holds the row for adding a board: a tap asks the view model to add a board at the row's current
 * adapter position, and bind only stores the item.
 */
package co.ixdavio.utilities.viewHolders.decks

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.DeckAddNewBoardBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.viewModels.DeckCardsViewModel

class AddBoardViewHolder(
    val binding: DeckAddNewBoardBinding,
    val apiMgr: APIMgr,
    val deckCardsViewModel: DeckCardsViewModel
) : RecyclerView.ViewHolder(binding.root) {

    lateinit var addBoardView: DataModelDeckCards.AddBoard

    init {
        itemView.setOnClickListener {
            deckCardsViewModel.addBoard(adapterPosition)
        }
    }

    fun bind(item: DataModelDeckCards.AddBoard) {
        addBoardView = item
    }
}
