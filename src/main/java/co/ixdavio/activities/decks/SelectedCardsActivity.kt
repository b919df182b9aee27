package co.ixdavio.activities.decks

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.databinding.DeckCardsSearchActivityBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.decks.Card
import co.ixdavio.model.decks.CardDeck
import co.ixdavio.model.decks.CardSearchItem
import co.ixdavio.model.decks.Deck
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.viewModels.CardsViewModel

class SelectedCardsActivity: AppCompatActivity() {
    private val adapter = RecycleAdapter()
    private lateinit var binding: DeckCardsSearchActivityBinding
    private val cardsViewModel: CardsViewModel by lazy{ ViewModelProvider(this).get(CardsViewModel::class.java)}
    private lateinit var boardData: BoardData
    private lateinit var deck: Deck
    private lateinit var cards: ArrayList<Card>
    private lateinit var api: APIMgr
    private val itemList: MutableList<RecycleItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DeckCardsSearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        api = APIMgr.getInstance(applicationContext)

        // The "deckKey", "boardData" and "cards" extras are required; a missing one throws here
        // and the activity never shows.
        @Suppress("DEPRECATION")
        this.deck = intent.getParcelableExtra("deckKey")!!

        @Suppress("DEPRECATION")
        this.boardData = intent.getParcelableExtra("boardData")!!

        @Suppress("DEPRECATION")
        this.cards = intent.getParcelableArrayListExtra("cards")!!

        this.binding.deckCardsSearchActivitySwipe.setColorSchemeResources(
            R.color.dark_purple, R.color.dark_purple, R.color.dark_purple, R.color.dark_purple)

        this.binding.deckCardsSearchActivitySwipe.isRefreshing = false

        // Pull-to-refresh only hides the spinner; the swipe layout serves as the progress
        // indicator while saving.
        this.binding.deckCardsSearchActivitySwipe.setOnRefreshListener {
            this.binding.deckCardsSearchActivitySwipe.isRefreshing = false
        }

        binding.loadingDeckCardsSearchActivity.visibility = View.GONE
        binding.cardsToAddItemCount.visibility = View.GONE
        binding.addCardsToDeckSearchPrompt.visibility = View.GONE

        this.adapter.removeAll()

        // The grouping below reads cardsToAdd, so the view model must hold every passed card
        // first.
        cards.forEach { card -> cardsViewModel.addCard(card) }

        // Cards with a null name all fall into one "" group and show as a single row.
        val groupedCardsSelection = cardsViewModel.cardsToAdd.value?.groupBy { it.name ?: "" }

        /**
         * Translate name grouped cards into CardSearchItems to feed into the adapter
         */
        groupedCardsSelection?.forEach{
            cardListEntry ->
            val cardKey = cardListEntry.key
            val cardList = cardListEntry.value
            val cardItem = cardList.first()
            val item = CardSearchItem(cardItem, api, boardData, deck.uuid ?: "", cardList.size, true, cardsViewModel, true)
            itemList.add(item)
            adapter.add(item)
            // Positions are looked up at call time because earlier removals shift them. itemList
            // must stay in the same order as the adapter, since the same index removes from both.
            item.onCardCountZero = {
                val cardNameIndex = itemList.indexOf(item)
                val cardToRemove = cardList.first()
                this.cardsViewModel.removeAllCardsName(cardToRemove)
                itemList.removeAt(cardNameIndex)
                adapter.removeAt(cardNameIndex)
            }
        }

        val noun = if (groupedCardsSelection?.count() == 1) "Card" else "Cards"
        title = getString(R.string.selected_card_title, groupedCardsSelection?.count(), noun)

        // padding on the list
        val spacingInPixels = dpToPx(10f, this)
        binding.deckCardsSearchActivityList.addItemDecoration(TopBottomSpacingItemDecoration(spacingInPixels))

        binding.deckCardsSearchActivityList.run {
            adapter = this@SelectedCardsActivity.adapter
            layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        }

        // padding between ea card in list
        val verticalSpaceHeight = dpToPx(10f, this)
        binding.deckCardsSearchActivityList.addItemDecoration(VerticalSpaceItemDecoration(verticalSpaceHeight))

        // Keeps the title in step with cardsToAdd after the initial render. Here it counts
        // individual cards, not name groups.
        cardsViewModel.cardsToAdd.observe(this, Observer { cardsToAddList ->
            val groupedCardsSelectionSize = cardsToAddList.count()
            val nounTitle = if (groupedCardsSelectionSize == 1) "Card" else "Cards"
            title = getString(R.string.selected_card_title, cardsToAddList.count(), nounTitle)
        })
    }

    /**
     * Truncates toward zero, e.g. 10dp at density 2.625 gives 26.25 and becomes 26px.
     */
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.deck_card_selection, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up button reports a cancel so the caller adds nothing.
                setResult(RESULT_CANCELED)
                finish()
                return true
            }
            R.id.clearSelectedCards -> {
                AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle(getString(R.string.clear_cards_dialog_title))
                    .setMessage(getString(R.string.clear_cards_dialog_message))
                    .setPositiveButton(getString(R.string.clear_cards_dialog_positive_button)) { dialog, which ->
                        clearCards()
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.clear_cards_dialog_negative_button)) { dialog, which ->
                        dialog.dismiss()
                    }
                    .create().show()
                return true
            }
            R.id.saveCards -> {
                saveCards()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun saveCards() {
        val successfullyAddedCards = ArrayList<Card>()

        binding.deckCardsSearchActivitySwipe.isRefreshing = true
        // One entry per jsonId with its copy count, e.g. three copies of one card and one of
        // another give {a=3, b=1}. An unset selection sends an empty map.
        val payload = this.cardsViewModel.cardsToAdd.value?.groupingBy { card -> card.jsonId }?.eachCount() ?: mapOf()
        // Snapshot of the cards sent, taken before the request, so the success handler removes
        // exactly what was submitted even if the selection changes meanwhile.
        this.cardsViewModel.cardsToAdd.value?.toList()?.let { successfullyAddedCards.addAll(it) }
        this.api.addCardsToDeck(this.boardData.board.id, payload, deck.uuid, object : APIMgr.APIPayloadCallback<ArrayList<CardDeck>> {
            override fun onSuccess(cardResponse: ArrayList<CardDeck>) {
                cards.removeAll(successfullyAddedCards.toSet())

                binding.deckCardsSearchActivitySwipe.isRefreshing = false
                val intent = Intent(this@SelectedCardsActivity, DeckCardsActivity::class.java)
                intent.putExtra("deckKey", deck)
                // If DeckCardsActivity is already on the back stack, the activities above it,
                // including this one, are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }

            override fun onError(message: String) {
                binding.deckCardsSearchActivitySwipe.isRefreshing = false
                // Any size other than more than one, including zero, reads as "card".
                val cardWord = if (successfullyAddedCards.size > 1) "cards" else "card"
                Toast.makeText(this@SelectedCardsActivity, "Error occurred while adding $cardWord: $message", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun clearCards() {
        this.cards.clear()
        this.cardsViewModel.clearCards()
        this.adapter.removeAll()
        this.binding.cardsToAddItemCount.text = "0"
    }
}
