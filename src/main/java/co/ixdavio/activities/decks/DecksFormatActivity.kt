/*
 * Shows the format-legality errors for a deck received through the launching intent and lets the
 * user pull to refresh them. onCreate reads the deck, format name and an initial DeckLegalities
 * from the intent extras, sets up the list, then renders with updateUI. A swipe calls
 * api.validateDeck; on success it replaces deckLegalities and re-renders, and both callbacks stop
 * the spinner. Lifecycle callbacks log and report resume and pause to the Application.
 */
package co.ixdavio.activities.decks

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.application.Application
import co.ixdavio.databinding.DeckLegalityActivityBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.model.decks.Deck
import co.ixdavio.model.decks.DeckLegalities
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.decks.DeckLegalityRecycleAdapter

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.intercom.android.sdk.Intercom

class DecksFormatActivity : AppCompatActivity() {
    companion object {
        const val OPTIONS_RESULT = 0x01
    }

    lateinit var binding: DeckLegalityActivityBinding
    lateinit var deckLegalities: DeckLegalities

    private lateinit var deck: Deck
    private lateinit var deckFormat: String
    private var mainBoardCards = 0
    private lateinit var recyclerView : RecyclerView
    private lateinit var itemDecoration: SpacesItemDecoration
    private var filterMenuItem: MenuItem? = null
    protected lateinit var api: APIMgr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        binding = DeckLegalityActivityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        api = APIMgr.getInstance(applicationContext)

        // The `!!` throws if the "deckKey" extra is absent, so the launching intent must carry a
        // Deck.
        deck = intent.getParcelableExtra<Deck>("deckKey")!!
        // Missing format or card-count extras fall back to an empty string and 0.
        deckFormat = intent?.extras?.getString("deckFormat") ?: ""
        mainBoardCards = intent?.extras?.getInt("mainBoardCards") ?: 0
        // A plain `as` cast throws if the "deckLegalities" extra is missing or of another type.
        deckLegalities = intent?.extras?.getSerializable("deckLegalities") as DeckLegalities

        recyclerView = findViewById(R.id.deckLegalityActivityList)
        // updateUI later installs its own vertical LinearLayoutManager on this same list.
        recyclerView.layoutManager = LinearLayoutManager(this)

        // All four entries use one colour, so the refresh spinner does not cycle colours.
        binding.deckLegalityActivitySwipe.setColorSchemeResources(
            R.color.dark_purple,
            R.color.dark_purple,
            R.color.dark_purple,
            R.color.dark_purple)

        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.padding_lrg)
        itemDecoration = SpacesItemDecoration(spacingInPixels)
        binding.deckLegalityActivityList.addItemDecoration(itemDecoration)

        // Each pull revalidates the current deck against deckFormat and replaces the shown
        // results.
        binding.deckLegalityActivitySwipe.setOnRefreshListener {
            api.validateDeck(deck, deckFormat, object : APIMgr.APIPayloadCallback<DeckLegalities> {
                override fun onSuccess(newDeckLegalities: DeckLegalities) {
                    deckLegalities = newDeckLegalities
                    updateUI(deckLegalities)
                    // The spinner is stopped only after the new results are rendered.
                    binding.deckLegalityActivitySwipe.isRefreshing = false
                }

                override fun onError(message: String) {
                    // On error the previous results stay on screen; only the spinner is stopped.
                    binding.deckLegalityActivitySwipe.isRefreshing = false
                }
            })
        }

        // The first render uses the legalities passed in, with no network call.
        updateUI(deckLegalities)
    }

    /**
     * Flattens the errors of every map entry into one list with one Format row per error string;
     * for example, entries with 1 and 2 errors give 3 rows. With an empty map the loop never runs,
     * so the list keeps its previous adapter.
     */
    fun updateUI(deckLegalities: DeckLegalities) {

        val deckList = ArrayList<Any>()
        val entrySet = deckLegalities.deckLegalities.entries.iterator()

        while (entrySet.hasNext()) {

            val pair = entrySet.next()
            val legality = pair.value

            for (errorString in legality.errors) {
                deckList.add(DataModelDeckCards.Format(errorString))
            }

            // The adapter is rebuilt on each pass with the rows gathered so far, so after the last
            // entry it holds every row.
            val recycleAdapter = DeckLegalityRecycleAdapter(deckList)
            binding.deckLegalityActivityList.adapter = recycleAdapter
            binding.deckLegalityActivityList.layoutManager =
                LinearLayoutManager(this@DecksFormatActivity, LinearLayoutManager.VERTICAL, false)
            // With no item animator, rows change without animation.
            binding.deckLegalityActivityList.setItemAnimator(null)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it; onCreate does not run again.
        setIntent(intent)
    }

    /**
     * Returns the search text only for ACTION_SEARCH intents and null otherwise.
     */
    private fun queryFromIntent(intent: Intent): String? {
        if (Intent.ACTION_SEARCH == intent.action) {
            return intent.getStringExtra(SearchManager.QUERY)
        }
        return null
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping with ViewPump lets its interceptors act on views inflated in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onStart() {
        super.onStart()
        Logger.i("onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.i("onResume")
        Intercom.client().setInAppMessageVisibility(io.intercom.android.sdk.Intercom.VISIBLE)

        (application as Application).activityOnResume(this)
    }

    override fun onPause() {
        super.onPause()
        Logger.i("onPause")

        (application as Application).activityOnPause(this)
    }

    /**
     * Up/home returns RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Only the up/home item is handled here; others go to the superclass.
        when (menuItem.itemId) {
            android.R.id.home -> {
                setResult(RESULT_CANCELED)
                finish()  // close self.
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
