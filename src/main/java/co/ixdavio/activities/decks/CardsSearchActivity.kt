/*
 * Runs card searches for one board of a deck and turns each result into a row that can add copies
 * to a shared pick list. Two paths set the search: a query from the action bar SearchView, or a
 * filter and options returned by FilterTabActivity. Both end in searchCards, which calls
 * APIMgr.cardSearch and either refills the adapter or shows the error view. The pick list is
 * CardsViewModel.cardsToAdd; every result row is handed the view model, and an observer keeps the
 * count badge in step with the list. The filter badge can only show once onCreateOptionsMenu has
 * bound filterMenuItem.
 */
package co.ixdavio.activities.decks

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.ixdavio.R
import co.ixdavio.activities.filters.FilterTabActivity
import co.ixdavio.databinding.DeckCardsSearchActivityBinding
import co.ixdavio.databinding.FilterMenuItemBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.CardFilter
import co.ixdavio.model.decks.CardSearchItem
import co.ixdavio.model.decks.CardSearchOptions
import co.ixdavio.model.decks.CardSearchResponse
import co.ixdavio.model.decks.Deck
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.viewModels.CardsViewModel

/**
 * Searches cards to add to one board of a deck. Picked copies collect in the CardsViewModel and
 * go to SelectedCardsActivity, which saves them to the board.
 */
class CardsSearchActivity : AppCompatActivity() {
    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the filter screen.
         */
        private const val REQUEST_CODE_FILTER = 1
    }

    /**
     * Attached to the list in onCreate; every search replaces its whole contents.
     */
    private val adapter = RecycleAdapter()
    private lateinit var binding: DeckCardsSearchActivityBinding
    /**
     * Fetched lazily, so the provider is only asked once the activity exists.
     * ViewModelProvider(this) scopes it to this activity, so picks survive configuration changes.
     */
    private val cardsViewModel: CardsViewModel by lazy { ViewModelProvider(this).get(CardsViewModel::class.java) }
    /**
     * Read from the intent in onCreate, then handed to every result row and passed on to
     * SelectedCardsActivity.
     */
    private lateinit var boardData: BoardData
    private lateinit var deck: Deck
    private lateinit var api: APIMgr
    /**
     * Null until the filter menu item's action view is bound; while it is null, setFilterCount
     * does nothing.
     */
    var filterMenuItem: FilterMenuItemBinding? = null

    /**
     * The SearchView writes its query field directly, and a filter screen result replaces the
     * whole object.
     */
    var filter = CardFilter()
    /**
     * Sent with filter both to the search API and to the filter screen.
     */
    var options = CardSearchOptions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        binding = DeckCardsSearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.cards_search_title)

        // Must be set before any search, because searchCards calls it unconditionally.
        api = APIMgr.getInstance(applicationContext)

        // Both extras come from the board header's add button; a missing one throws here.
        @Suppress("DEPRECATION")
        this.deck = intent.getParcelableExtra("deckKey")!!

        @Suppress("DEPRECATION")
        this.boardData = intent.getParcelableExtra("boardData")!!

        binding.deckCardsSearchActivitySwipe.setColorSchemeResources(
            R.color.dark_purple, R.color.dark_purple, R.color.dark_purple, R.color.dark_purple)
        // Pulling to refresh repeats the current search; with an empty filter it only stops the
        // spinner.
        binding.deckCardsSearchActivitySwipe.setOnRefreshListener {
            searchCards()
        }

        // The swipe spinner is the only progress indicator used here, so the separate loader stays
        // hidden.
        binding.loadingDeckCardsSearchActivity.visibility = View.GONE
        binding.cardsToAddItemCount.visibility = View.GONE
        // Nothing is listed until a search: the prompt shows (the layout hides it for the Selected cards screen).
        binding.addCardsToDeckSearchPrompt.visibility = View.VISIBLE

        // Inside run, a bare adapter would mean the RecyclerView's own property, so the activity's
        // adapter is named explicitly.
        binding.deckCardsSearchActivityList.run {
            adapter = this@CardsSearchActivity.adapter
            layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        }
        // Together these decorations give 10 dp above the first row, 10 dp between rows and 10 dp
        // below the last row.
        binding.deckCardsSearchActivityList.addItemDecoration(TopBottomSpacingItemDecoration(dpToPx(10f)))
        binding.deckCardsSearchActivityList.addItemDecoration(VerticalSpaceItemDecoration(dpToPx(10f)))

        // The count shows every picked copy, e.g. three copies of one card read "3".
        cardsViewModel.cardsToAdd.observe(this, Observer { cardsToAddList ->
            binding.cardsToAddItemCount.text = cardsToAddList.count().toString()
            binding.cardsToAddItemCount.visibility = if (cardsToAddList.isNotEmpty()) View.VISIBLE else View.GONE
        })
    }

    /**
     * Truncates rather than rounds: 10 dp at density 2.0 gives 20 px, and 1 dp at density 1.5
     * gives 1 px.
     */
    private fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).toInt()

    private fun searchCards() {
        // Nothing to search for yet: the prompt stays and the list is left empty.
        if (filter.isEmpty()) {
            binding.deckCardsSearchActivitySwipe.isRefreshing = false
            binding.addCardsToDeckSearchPrompt.visibility = View.VISIBLE
            binding.deckCardsSearchNoResultsTextView.visibility = View.GONE
            adapter.setItems(listOf())
            return
        }

        // Any error view left by an earlier failure is hidden before the new request starts.
        binding.addCardsToDeckSearchPrompt.visibility = View.GONE
        binding.deckCardsSearchActivityErrorView.visibility = View.GONE
        binding.deckCardsSearchActivitySwipe.isRefreshing = true

        // Both callbacks stop the spinner, so a finished request never leaves it running.
        api.cardSearch(options, filter, object : APIMgr.APIPayloadCallback<CardSearchResponse> {
            override fun onSuccess(response: CardSearchResponse) {
                binding.deckCardsSearchActivitySwipe.isRefreshing = false
                // A null card list is treated the same as no results.
                val cards = response.cards ?: arrayListOf()
                // Read once per response; picks made later do not change the counts of rows
                // already built.
                val selected = cardsViewModel.cardsToAdd.value ?: listOf()
                // A card already picked keeps its count when a later search shows it again.
                adapter.setItems(cards.map { card ->
                    CardSearchItem(card, api, boardData, deck.uuid, selected.count { it.jsonId == card.jsonId }, true, cardsViewModel)
                })
                // The no-results text appears only after a successful response with no cards.
                binding.deckCardsSearchNoResultsTextView.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
            }

            // The rows from the previous search stay in the adapter; only the error message and
            // view change.
            override fun onError(message: String) {
                binding.deckCardsSearchActivitySwipe.isRefreshing = false
                binding.deckCardsSearchActivityErrorMessage.text = message
                binding.deckCardsSearchActivityErrorView.visibility = View.VISIBLE
            }
        })
    }

    private fun setFilterCount(count: Int) {
        // Same badge as the decks list: 0 hides it.
        if (filterMenuItem != null) {
            if (count > 0) {
                filterMenuItem!!.title.text = count.toString()
                filterMenuItem!!.title.visibility = View.VISIBLE
            } else {
                filterMenuItem!!.title.text = ""
                filterMenuItem!!.title.visibility = View.GONE
            }
        }
    }

    /**
     * The menu is built after onCreate, so the filter badge is set here from whatever filter is
     * already held.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.deck_cards_search, menu)

        // The non-null cast throws if the searchCards item is missing or has no SearchView action
        // view.
        val searchView = menu.findItem(R.id.searchCards)?.actionView as SearchView
        searchView.queryHint = getString(R.string.search_hint)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves the SearchView's own submit handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                filter.query = query
                searchCards()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Only the change that clears an active query resets it and searches again.
                if (filter.query.isNotEmpty() && newText.isEmpty()) {
                    // Cleared before searching, so an empty query together with an empty rest of
                    // the filter brings the prompt back.
                    filter.query = ""
                    searchCards()
                }
                return false
            }
        })

        val filterItem = menu.findItem(R.id.filterCards)
        filterItem?.actionView?.let { actionView ->
            // The action view swallows item clicks, so they are forwarded.
            actionView.setOnClickListener { onOptionsItemSelected(filterItem) }
            // Binding it here is what lets setFilterCount update the badge from now on.
            filterMenuItem = FilterMenuItemBinding.bind(actionView)
            setFilterCount(filter.count(false))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.filterCards -> {
                // The filter screen gets the current filter and options; its answer comes back in
                // onActivityResult.
                @Suppress("DEPRECATION")
                startActivityForResult(FilterTabActivity.newIntent(this, filter, options), REQUEST_CODE_FILTER)
                return true
            }
            R.id.selectedCards -> {
                // Copied into an ArrayList because putParcelableArrayListExtra takes only that
                // type.
                val cards = ArrayList(cardsViewModel.cardsToAdd.value ?: listOf())
                // Nothing picked, nothing to review.
                if (cards.isEmpty()) return true
                // SelectedCardsActivity receives the same deck and board extras this screen was
                // started with.
                val intent = Intent(this, SelectedCardsActivity::class.java)
                intent.putExtra("deckKey", deck)
                intent.putExtra("boardData", boardData)
                intent.putParcelableArrayListExtra("cards", cards)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result, or one without data, leaves filter, options and the list as they
        // were.
        if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK && data != null) {
            // Both extras are cast without a check, so a result that lacks either one throws.
            filter = data.getSerializableExtra(FilterTabActivity.EXTRA_DECKS_CARD_SEARCH_FILTERS) as CardFilter
            options = data.getSerializableExtra(FilterTabActivity.EXTRA_DECKS_CARD_SEARCH_OPTIONS) as CardSearchOptions
            // The badge is updated before the request, so it matches the new filter even if the
            // search fails.
            setFilterCount(filter.count(false))
            searchCards()
        }
    }
}
