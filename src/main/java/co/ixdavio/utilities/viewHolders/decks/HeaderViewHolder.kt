/*
 * Binds a deck header row and switches it between a read-only label and an editable board title
 * with add and delete buttons. bind stores the header, adjusts its title, shows the board card
 * count, attaches listeners and then calls refreshView. Two LiveData observers registered in init
 * rerun refreshView or showBoardCount for whichever header is bound when the view model's edit
 * mode or board counts change. Renames and deletes go back to DeckCardsViewModel, and adding cards
 * launches CardsSearchActivity. All of these read currentItem, so bind must run before any
 * listener or refresh touches it.
 */
package co.ixdavio.utilities.viewHolders.decks

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.decks.CardsSearchActivity
import co.ixdavio.databinding.DecksHeaderBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.DeckHeaderViewType
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.viewModels.DeckCardsViewModel

class HeaderViewHolder(val binding: DecksHeaderBinding,
                       val apiMgr: APIMgr,
                       val deckCardsViewModel: DeckCardsViewModel) :
        RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bind. The observers check isInitialized because LiveData can deliver a value before
     * the first bind.
     */
    private lateinit var currentItem: DataModelDeckCards.Header
    /**
     * Mirrors the view model's isEditMode and starts read-only until the first observed value
     * arrives.
     */
    private var currentState: HeaderState = HeaderState.NotEditable
    sealed class HeaderState {
        object Editable : HeaderState()
        object NotEditable : HeaderState()
    }

    init {
        // The item view's context must be a LifecycleOwner or this cast throws. The observers then
        // follow that owner's lifecycle rather than the holder's.
        deckCardsViewModel.isEditMode.observe(itemView.context as LifecycleOwner, Observer { isTrue ->
            currentState = if (isTrue) HeaderState.Editable else HeaderState.NotEditable

            // When the state changes, we need to refresh the view if an item is bound
            if (::currentItem.isInitialized) {
                refreshView()
            }
        })

        // Registered once per holder as well; it reads whichever header is currently bound.
        deckCardsViewModel.boardCardCount.observe(itemView.context as LifecycleOwner, Observer {
            if (::currentItem.isInitialized) {
                showBoardCount()
            }
        })
    }

    private fun showBoardCount() {
        // The previous text stays in place until the view model has published a count map. The
        // count is then looked up with the bound header's board as the key.
        val counts = deckCardsViewModel.boardCardCount.value ?: return
        val numOfCards = counts[currentItem.boardData?.board]
        // Only exactly one card is singular: 1 gives "1 Card", while 0 or 5 give "0 Cards" and "5
        // Cards".
        binding.numOfCardsInBoard.text = "$numOfCards ${if(numOfCards == 1) "Card" else "Cards"}"
    }

    fun bind(header: DataModelDeckCards.Header) {
        currentItem = header
        // Ensures board headers end with the word "Board"
        if(header.viewType == DeckHeaderViewType.BOARD &&  !header.title.split(" ").last().equals("Board", true)){
            header.title += " Board"
        }

        binding.decksHeaderText.setText(header.title)

        showBoardCount()

        setupListeners()
        // refreshView runs last so focus, background and button visibility reflect both the new
        // header and the current edit state.
        refreshView()

    }

    /**
     * Makes two separate decisions: whether the title text can be edited, and which count and
     * buttons are shown.
     */
    private fun refreshView() {
        // First handle the editable state
        when (currentState) {
            is HeaderState.Editable -> {
                // If editable, only allow editing for non-default board names
                if (currentItem.boardData?.board?.name != "Main" &&
                        currentItem.boardData?.board?.name != "Side" &&
                        currentItem.viewType == DeckHeaderViewType.BOARD) {
                    // Only custom boards, meaning neither Main nor Side, become focusable and get
                    // an edit-box background.
                    binding.decksHeaderText.isFocusable = true
                    binding.decksHeaderText.isFocusableInTouchMode = true
                    binding.decksHeaderText.isClickable = true
                    binding.decksHeaderText.setBackgroundResource(android.R.drawable.editbox_background)
                } else {
                    binding.decksHeaderText.isFocusable = false
                    binding.decksHeaderText.isFocusableInTouchMode = false
                    binding.decksHeaderText.isClickable = false
                    binding.decksHeaderText.background = null
                }
            }
            is HeaderState.NotEditable -> {
                // If not editable, disable editing completely
                binding.decksHeaderText.isFocusable = false
                binding.decksHeaderText.isFocusableInTouchMode = false
                binding.decksHeaderText.isClickable = false
                binding.decksHeaderText.background = null
            }
        }

        // Then handle visibility for the specific view types
        when (currentItem.viewType) {
            DeckHeaderViewType.BOARD -> {
                // The total is the sum of all group sizes. A missing boardData counts as 0, which
                // hides the count.
                val numberOfCards = currentItem.boardData?.groups?.values?.sumBy { it.size } ?: 0
                binding.numOfCardsInBoard.visibility = if (numberOfCards > 0) View.VISIBLE else View.GONE

                // Editable mode show/hide specific buttons
                when (currentState) {
                    is HeaderState.Editable -> {
                        // In edit mode, add cards is offered for every board, Main and Side
                        // included.
                        binding.addCardsDecksHeader.visibility = View.VISIBLE

                        // Only show delete button if board is not pre-set to main or side
                        if (currentItem.boardData?.board?.name != "Main" &&
                                currentItem.boardData?.board?.name != "Side") {
                            binding.deleteBoardDecksHeader.visibility = View.VISIBLE
                        } else {
                            binding.deleteBoardDecksHeader.visibility = View.GONE
                        }
                    }
                    is HeaderState.NotEditable -> {
                        binding.deleteBoardDecksHeader.visibility = View.GONE
                        binding.addCardsDecksHeader.visibility = View.GONE
                    }
                }
            }
            else -> {
                // Hide all buttons for non-board headers
                binding.numOfCardsInBoard.visibility = View.GONE
                binding.deleteBoardDecksHeader.visibility = View.GONE
                binding.addCardsDecksHeader.visibility = View.GONE
            }
        }
    }

    private fun setupListeners() {
        // Change board name when hitting the "done" button on the keyboard.
        binding.decksHeaderText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Strips a trailing "Board" word so the stored name lacks the suffix that bind
                // adds back, e.g. "Maybe Board" is saved as "Maybe". A lone "Board" is kept,
                // because more than one word is required.
                var newName = view.text.toString()
                val words = newName.split(" ")
                if (words.size > 1 && words.last().equals("Board", ignoreCase = true)) {
                    newName = words.dropLast(1).joinToString(" ")
                }
                // Clear focus and hide keyboard
                view.clearFocus()

                // If the service is not an InputMethodManager, the keyboard-hiding step is
                // skipped.
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(view.windowToken, 0)

                // Updates the bound header's title as well as the board name in the view model.
                // Returning true marks the Done action as handled, and any other action returns
                // false.
                currentItem.title = newName
                deckCardsViewModel.changeBoardName(newName, currentItem.boardData?.board)
                true
            } else {
                false
            }
        }

        binding.addCardsDecksHeader.setOnClickListener {
            val intent = Intent(itemView.context, CardsSearchActivity::class.java)
            // Both extras are put as Parcelable and carry the bound header's board data and deck,
            // either of which may be null.
            intent.putExtra("boardData", currentItem.boardData as Parcelable?)
            intent.putExtra("deckKey", currentItem.deck as Parcelable?)

            itemView.context.startActivity(intent)
        }

        binding.deleteBoardDecksHeader.setOnClickListener {
            // Try to retrieve the current viewed board
            currentItem.boardData?.board?.let { board ->
                deckCardsViewModel.deleteBoard(board)
            }
        }
    }

}
