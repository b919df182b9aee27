/*
 * Shows the signed-in user's decks in a two-column grid, fetched from the API with the current
 * search options and filters, and lets the user refresh, search, filter, open or add decks. Every
 * path that changes what should be shown ends in loadDecks: pull-to-refresh, a submitted or
 * cleared search query, an OK result from the filter screen, and any return from a deck screen.
 * Each successful load stores userDecksCount, which the add action reads later to choose between
 * creating a deck and showing the upgrade view. A user update from the upgrade view restarts the
 * activity with its own intent.
 */
package co.ixdavio.activities.decks

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.activities.filters.FilterTabActivity
import co.ixdavio.databinding.ActivityDecksBinding
import co.ixdavio.databinding.FilterMenuItemBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.User
import co.ixdavio.model.decks.Deck
import co.ixdavio.model.decks.DeckFilters
import co.ixdavio.model.decks.DeckOptions
import co.ixdavio.model.decks.DeckResponse
import co.ixdavio.model.decks.DecksResponse
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.decks.DecksGridAdapter
import co.ixdavio.views.NavigationDrawer
import co.ixdavio.views.UpgradeView

/**
 * Serves as the deck click listener handed to the grid adapter and as the upgrade view's
 * user-update listener, so both route back into this activity.
 */
class DecksActivity : AppCompatActivity(), OnDeckClickedListener, UpgradeView.OnUserUpdateListener {
    companion object {
        /**
         * Lets onActivityResult tell the filter screen's answer apart from a return from a deck
         * screen, which uses request code 1.
         */
        private const val REQUEST_CODE_FILTER = 2
    }

    lateinit var api: APIMgr
    private lateinit var binding: ActivityDecksBinding
    /**
     * Stays null until onCreateOptionsMenu binds the filter action view, so setFilterCount does
     * nothing before the menu exists.
     */
    var filterMenuItem: FilterMenuItemBinding? = null
    lateinit var nav: NavigationDrawer
    lateinit var user: User
    /**
     * Written only by successful loads and stays 0 until the first one returns, so an add tap
     * before then takes the create path.
     */
    var userDecksCount: Int = 0
    lateinit var recyclerView: RecyclerView

    /**
     * Created once with an empty list; loadDecks changes its contents instead of building a new
     * adapter.
     */
    private val adapter = DecksGridAdapter(emptyList(), this)

    /**
     * Sent with every search and replaced as a whole by the filter screen's result; the search box
     * only writes options.query.
     */
    var filter = DeckFilters()
    var options = DeckOptions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.i("onCreate")

        // Applied before inflating so the inflated views resolve their attributes against the
        // added style.
        theme.applyStyle(R.style.IxdaVioThemeCollection, true)

        binding = ActivityDecksBinding.inflate(layoutInflater)
        setContentView(binding.root)

        nav = NavigationDrawer(this)

        user = User.retrieve(this)!!
        api = APIMgr.getInstance(this)

        recyclerView = binding.decksList
        recyclerView.adapter = adapter

        binding.swipeDecks.setColorSchemeResources(
            R.color.dark_purple,
            R.color.dark_purple,
            R.color.dark_purple,
            R.color.dark_purple
        )
        binding.swipeDecks.setOnRefreshListener {
            loadDecks()
        }

        // Undoes what the add action does for a free user who already has a deck: hides the
        // upgrade panel and shows the grid again.
        binding.btnExit.setOnClickListener {
            binding.decksActivityUpgradeMainView.visibility = View.GONE
            binding.decksList.visibility = View.VISIBLE
        }

        val layoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = layoutManager

        // Load the decks
        loadDecks()
    }

    /**
     * Builds the address from the API manager's server URL; if no activity can handle the view
     * intent, the exception is logged and nothing is shown to the user.
     */
    private fun openSubscriptionPage() {
        val baseURL = APIMgr.getInstance(this).serverURL
        val subscriptionURL = "$baseURL/settings/subscription"
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionURL))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("openSubscriptionPage", "Failed to open URL: $subscriptionURL", e)
        }
    }

    /**
     * Forwards the arguments to the API manager unchanged and relays its success or error to the
     * caller's callback.
     */
    private fun createDeck(
        name: String,
        image: String,
        legality: String,
        isPublic: Boolean,
        callback: APIMgr.APIPayloadCallback<DeckResponse>
    ) {
        api.createDeck(name, image, legality, isPublic, object : APIMgr.APIPayloadCallback<DeckResponse> {
            override fun onSuccess(response: DeckResponse) {
                callback.onSuccess(response)
            }

            override fun onError(message: String) {
                callback.onError(message)
            }
        })
    }

    /**
     * Shows the spinner and hides the error view, then searches with the current options and
     * filter. On success an empty result shows the error view and clears the grid; otherwise a
     * user without a subscription keeps only the first deck, so five results become one and
     * userDecksCount is 1. On error the spinner stops and the error view shows, while the grid
     * keeps its previous decks.
     */
    private fun loadDecks() {
        binding.swipeDecks.isRefreshing = true
        binding.decksErrorView.visibility = View.GONE

        api.getDecksSearch(options, filter, object : APIMgr.APIPayloadCallback<DecksResponse> {
            override fun onSuccess(data: DecksResponse) {
                // A null deck list is handled the same way as an empty one.
                var decks = data.decks ?: emptyList()
                binding.swipeDecks.isRefreshing = false
                if (decks.isEmpty()) {
                    binding.decksErrorView.visibility = View.VISIBLE
                    adapter.clearDecks()
                    // A search may match none of the user's decks, so the count is the server's total.
                    userDecksCount = data.totalCount
                } else {
                    binding.decksErrorView.visibility = View.GONE
                    binding.decksList.visibility = View.VISIBLE
                    // Restrict to one deck if user is not subscribed
                    decks = if (!user.subscription) if (decks.isNotEmpty()) listOf(decks[0]) else emptyList() else decks
                    // Update the adapter with new data
                    adapter.updateDecks(decks)
                    userDecksCount = decks.size
                    recyclerView.adapter = adapter
                }
            }

            override fun onError(message: String) {
                binding.swipeDecks.isRefreshing = false
                binding.decksErrorView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Shows the active filter count as badge text, so 3 shows "3"; zero or a negative count clears
     * and hides the badge.
     */
    private fun setFilterCount(count: Int) {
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
     * Wires the search box, the upgrade listener and the filter action view each time the menu is
     * built. A custom action view does not route its taps to onOptionsItemSelected by itself, so
     * the filter item's click is passed there by hand.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Inflate the menu
        menuInflater.inflate(R.menu.decks, menu)

        val searchView = menu.findItem(R.id.searchDecks)?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                options.query = query
                loadDecks()
                // Returning false leaves the search view's default submit handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Reloads only when a query was active and the box has just been cleared, so
                // typing does not search and clearing an already empty box does nothing.
                if (options.query.isNotEmpty() && newText.isEmpty()) {
                    options.query = ""
                    loadDecks()
                }
                return false
            }
        })

        binding.decksUpgradeView.setUserUpdateListener(this)

        val filterItem = menu.findItem(R.id.filter_deck)
        if (filterItem != null) {
            val actionView = filterItem.actionView
            if (actionView != null) {
                actionView.setOnClickListener {
                    onOptionsItemSelected(filterItem)
                }
                filterMenuItem = FilterMenuItemBinding.bind(actionView)
            }
        }

        return true
    }

    override fun onUserUpdated() {
        // Restart the activity with its current intent
        val intent = intent
        finish() // Finish the current activity
        startActivity(intent) // Restart the current activity with the intent
    }

    override fun onBackPressed() {
        // An open drawer is closed first; only a back press with the drawer closed leaves the
        // screen.
        if (nav.isOpen) {
            nav.closeDrawer()
        } else {
            finish() // Finish the activity when the back button is pressed
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at each item, so its home button is handled
        // before the menu items below.
        if (nav.drawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        if (item.itemId == R.id.filter_deck) {
            // Passes the current filter and options so the filter screen starts from them; its
            // answer arrives in onActivityResult under REQUEST_CODE_FILTER.
            startActivityForResult(FilterTabActivity.newIntent(this, filter, options), REQUEST_CODE_FILTER)
            return true
        }

        if (item.itemId == R.id.add_deck) {
            // userDecksCount comes from the last load, so a free user who already has a deck gets
            // the upgrade view instead of a new deck.
            if (!user.subscription && userDecksCount >= 1) {
                // Show the upgrade view and hide the decks list
                binding.decksActivityUpgradeMainView.visibility = View.VISIBLE
                binding.decksList.visibility = View.GONE

                // Call setMessage on DecksUpgradeView
                binding.decksUpgradeView.setMessage("")
                binding.decksUpgradeView.setUpgradeButtonClickListener {
                    openSubscriptionPage()
                }
            } else {
                // Call the API to create a new deck
                createDeck(
                    getString(R.string.default_deck_name),
                    "",
                    getString(R.string.default_legality),
                    false,
                    object : APIMgr.APIPayloadCallback<DeckResponse> {
                        // The new deck opens at once; if the response carries no deck, nothing
                        // happens and the grid is not reloaded.
                        override fun onSuccess(data: DeckResponse) {
                            // Open the newly created deck
                            val createdDeck = data.deck
                            if (createdDeck != null) openDeck(createdDeck)
                        }

                        override fun onError(message: String) {
                            // The error message is shown to the user
                            Toast.makeText(this@DecksActivity, message, Toast.LENGTH_LONG).show()
                        }
                    })
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes the deck under the "deckKey" extra and waits for a result with request code 1, so
     * returning from the deck screen reloads the list whatever the result code.
     */
    fun openDeck(deck: Deck) {
        val intent = Intent(this, DeckCardsActivity::class.java)
        intent.putExtra("deckKey", deck)

        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result replaces the filter and options; the badge then shows
        // filter.count(false) and the list reloads with the new values.
        if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK) {
            filter = data?.getSerializableExtra("decksFilters") as DeckFilters
            options = data.getSerializableExtra("decksOptions") as DeckOptions
            setFilterCount(filter.count(false))
            loadDecks()
        }

        // Any return from a deck screen reloads, so edits or deletions made there show in the
        // grid.
        if (requestCode == 1) {
            loadDecks()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncing after onCreate has finished lets the toggle icon match the drawer's restored
        // open or closed state.
        nav.drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toggle is told about configuration changes so its icon keeps up with the new
        // configuration.
        nav.drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Deck taps from the grid open the deck the same way a newly created deck is opened.
     */
    override fun onDeckClicked(deck: Deck) {
        openDeck(deck)
    }
}
