/*
 * Collects card filter criteria and mode-specific options on a two-tab screen, then returns both
 * to the launching screen as an activity result. A mode extra, written by one of the newIntent
 * builders, decides three things: which filter and options types are read from the launching
 * intent, which options fragment fills the second tab, and which extra keys the result uses. The
 * filter object lives in the activity and reaches the filter page through FilterSource, so both
 * the page and the result see the same edits. Tabs switch by hiding and showing fragments tagged
 * with their page names. Save returns RESULT_OK, and the home button returns RESULT_CANCELED.
 */
package co.ixdavio.activities.filters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import co.ixdavio.R
import co.ixdavio.model.CardBotScanOptions
import co.ixdavio.model.CardFilter
import co.ixdavio.model.CollectionFilter
import co.ixdavio.model.CollectionOptions
import co.ixdavio.model.FilterOptions
import co.ixdavio.model.decks.CardSearchOptions
import co.ixdavio.model.decks.DeckFilters
import co.ixdavio.model.decks.DeckOptions
import co.ixdavio.databinding.ActivityFilterTabBinding
import co.ixdavio.utilities.Logger
import androidx.appcompat.app.AppCompatActivity

/**
 * Generic filtering activity used by Collection, CardBot, and Decks screens.
 * Represents filter options as a two-page tab activity -- Filter, then Options.
 */
class FilterTabActivity : AppCompatActivity(), FilterSource {
    private lateinit var binding: ActivityFilterTabBinding
    /**
     * Current tab. onCreate always sets it to FILTERS, even after a recreation.
     */
    private var page = Page.FILTERS

    /**
     * itemID must match a tab bar menu item id, because the tab listener finds the page by that
     * id. The constant's name doubles as the fragment tag in switchTo.
     */
    enum class Page(val itemID: Int, @StringRes val titleID: Int) {
        FILTERS(R.id.filter_tab_item, R.string.filter_tab),
        OPTIONS(R.id.options_tab_item, R.string.options_tab);
    }

    /**
     * The mode decides which extras are read and written and which options fragment is shown. It
     * travels in the intent as a Serializable enum.
     */
    enum class FilterMode {
        COLLECTION,CARD_BOT, DECKS, DECKS_CARD_SEARCH
    }

    companion object {
        fun newIntent(
            context: Context,
            collectionFilters: CollectionFilter,
            options: CollectionOptions
        ): Intent = Intent(context, FilterTabActivity::class.java).apply {
            putExtra(EXTRA_MODE, FilterMode.COLLECTION)
            putExtra(EXTRA_COLLECTION_FILTERS, collectionFilters)
            putExtra(EXTRA_COLLECTION_OPTIONS, options)
        }

        /**
         * This builder and the DECKS_CARD_SEARCH one both take a CardFilter, so the options
         * argument's type picks the overload. Only this builder stores EXTRA_READONLY, and it
         * defaults to editable.
         */
        fun newIntent(
            context: Context,
            cardFilters: CardFilter,
            options: CardBotScanOptions,
            readOnly: Boolean = false
        ): Intent = Intent(context, FilterTabActivity::class.java).apply {
            putExtra(EXTRA_MODE, FilterMode.CARD_BOT)
            putExtra(EXTRA_CARD_FILTERS, cardFilters)
            putExtra(EXTRA_CARDBOT_OPTIONS, options)
            putExtra(EXTRA_READONLY, readOnly)
        }

        fun newIntent(
                context: Context,
                deckFilters: DeckFilters,
                options: DeckOptions
        ): Intent = Intent(context, FilterTabActivity::class.java).apply {
            putExtra(EXTRA_MODE, FilterMode.DECKS)
            putExtra(EXTRA_DECKS_FILTERS, deckFilters)
            putExtra(EXTRA_DECKS_OPTIONS, options)
        }

        fun newIntent(
                context: Context,
                collectionFilters: CardFilter,
                options: CardSearchOptions
        ): Intent = Intent(context, FilterTabActivity::class.java).apply {
            putExtra(EXTRA_MODE, FilterMode.DECKS_CARD_SEARCH)
            putExtra(EXTRA_DECKS_CARD_SEARCH_FILTERS, collectionFilters)
            putExtra(EXTRA_DECKS_CARD_SEARCH_OPTIONS, options)
        }
        
        // Intent extras.
        const val EXTRA_MODE = "filter_mode"
        /**
         * Result intents reuse these keys, so a caller reads the returned filters and options with
         * the same constants it launched with.
         */
        const val EXTRA_COLLECTION_FILTERS = "collectionFilters"
        const val EXTRA_COLLECTION_OPTIONS = "options"
        const val EXTRA_CARD_FILTERS = "cardFilters"
        const val EXTRA_CARDBOT_OPTIONS = "cardbotOptions"
        const val EXTRA_READONLY = "readOnly"
        const val EXTRA_DECKS_FILTERS = "decksFilters"
        const val EXTRA_DECKS_OPTIONS = "decksOptions"
        const val EXTRA_DECKS_CARD_SEARCH_FILTERS = "decksCardSearchFilters"
        const val EXTRA_DECKS_CARD_SEARCH_OPTIONS = "decksCardSearchOptions"

        // Saved instance state.
        private const val STATE_FILTERS = "state_filters"
    }

    /**
     * Switches fragments first, then records the page.
     */
    private fun setPage(newPage: Page) {
        switchTo(newPage)
        page = newPage
    }

    /**
     * Reads the mode on every access. The cast requires the activity to be started with EXTRA_MODE
     * set, as every newIntent builder does.
     */
    override val filterMode: FilterMode get() {
        return intent.getSerializableExtra(EXTRA_MODE) as FilterMode
    }

    /** Single copy of filter data for all pages */
    private var _filters:CardFilter = CardFilter()

    /**
     * Returns the single working copy. updateFilters mutates it in place, while setFilters
     * replaces it and ignores isDeckFilter.
     */
    override val filters: CardFilter get() {
        return _filters
    }

    override fun setFilters(filters: CardFilter, isDeckFilter: Boolean) {
        _filters = filters
    }
    override fun updateFilters(apply: CardFilter.() -> Unit) {
        _filters.apply()
    }

    /**
     * Looks up the mode's options extra on every access. Each cast relies on the matching builder
     * having stored that exact type under that key.
     */
    private val options: FilterOptions get() = when (filterMode) {
        FilterMode.COLLECTION -> intent.getSerializableExtra(EXTRA_COLLECTION_OPTIONS)
                as CollectionOptions
        FilterMode.CARD_BOT -> intent.getSerializableExtra(EXTRA_CARDBOT_OPTIONS)
                as CardBotScanOptions
        FilterMode.DECKS -> intent.getSerializableExtra(EXTRA_DECKS_OPTIONS) as DeckOptions
        FilterMode.DECKS_CARD_SEARCH ->
            intent.getSerializableExtra(EXTRA_DECKS_CARD_SEARCH_OPTIONS) as CardSearchOptions
    }

    /**
     * Only CardBot mode reads the read-only flag, and a missing extra counts as editable. Every
     * other mode is always editable.
     */
    override val readOnly: Boolean get() = when (filterMode) {
        FilterMode.COLLECTION -> false
        FilterMode.CARD_BOT -> intent.getBooleanExtra(EXTRA_READONLY, false)
        FilterMode.DECKS -> false
        FilterMode.DECKS_CARD_SEARCH -> false
    }

    /** Called when the activity is first created. */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Pages restored after a recreation get the source and options that newInstance gives new
        // ones.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            when (fragment) {
                is FilterFragment -> fragment.source = this
                is CollectionOptionsFragment -> fragment.options = options as CollectionOptions
                is CardBotOptionsFragment -> {
                    // The CardBot options page also gets the read-only flag, the same value that
                    // hides Save in the action bar.
                    fragment.options = options as CardBotScanOptions
                    fragment.readOnly = readOnly
                }
                is DecksOptionsFragment -> fragment.options = options as DeckOptions
                is DecksCardSearchOptionsFragment -> fragment.options = options as CardSearchOptions
            }
        }
        // The attach listener above is registered before this call because super.onCreate restores
        // and attaches fragments from saved state. A listener added afterwards would miss those
        // restored pages.
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")
        this.binding =
            ActivityFilterTabBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Saved state takes priority over the intent, so edits survive recreation. On a first
        // launch, the mode's filter extra seeds the value. CollectionFilter and DeckFilters are
        // assigned to a CardFilter field, so both are CardFilter subtypes.
        _filters = (savedInstanceState?.getSerializable(STATE_FILTERS) as? CardFilter) ?: when (filterMode) {
            FilterMode.COLLECTION -> intent.getSerializableExtra(EXTRA_COLLECTION_FILTERS) as CollectionFilter
            FilterMode.CARD_BOT -> intent.getSerializableExtra(EXTRA_CARD_FILTERS) as CardFilter
            FilterMode.DECKS -> intent.getSerializableExtra(EXTRA_DECKS_FILTERS) as DeckFilters
            FilterMode.DECKS_CARD_SEARCH -> intent.getSerializableExtra(EXTRA_DECKS_CARD_SEARCH_FILTERS)
                    as CardFilter
        }

        // If an item id matches no Page, the listener returns false and the tab is not shown as
        // selected.
        binding.tabBar.setOnNavigationItemSelectedListener { item ->
            Page.values().firstOrNull { it.itemID == item.itemId }?.let {
                setPage(it)
                true
            } ?: false
        }

        // On a first launch this creates the Filters page. After a recreation, switchTo finds the
        // restored FILTERS fragment by its tag and only shows it.
        setPage(Page.FILTERS)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the filters are saved here. Options are always read from the intent.
        outState.putSerializable(STATE_FILTERS, _filters)
    }

    /** Initializes action bar buttons and things */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.filter_action_bar, menu)
        // A read-only screen shows the theme's default up indicator (resource id 0) and no Save
        // item, so nothing in this activity sets RESULT_OK.
        if (readOnly) {
            supportActionBar?.setHomeAsUpIndicator(0)
            menu.findItem(R.id.save).isVisible = false
        } else {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.cross_light)
            menu.findItem(R.id.save).isVisible = true
        }
        return true
    }

    /** MenuBar on-click handler */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // For example, in DECKS mode the result carries _filters under EXTRA_DECKS_FILTERS
                // and the options under EXTRA_DECKS_OPTIONS, the same keys the DECKS builder used.
                setResult(RESULT_OK,
                    when (filterMode) {
                        FilterMode.COLLECTION -> Intent()
                                .putExtra(EXTRA_COLLECTION_FILTERS, _filters)
                                .putExtra(EXTRA_COLLECTION_OPTIONS, options)
                        FilterMode.CARD_BOT -> Intent()
                                .putExtra(EXTRA_CARD_FILTERS, _filters)
                                .putExtra(EXTRA_CARDBOT_OPTIONS, options)
                        FilterMode.DECKS -> Intent()
                                .putExtra(EXTRA_DECKS_FILTERS, _filters)
                                .putExtra(EXTRA_DECKS_OPTIONS, options)
                        FilterMode.DECKS_CARD_SEARCH -> Intent()
                                .putExtra(EXTRA_DECKS_CARD_SEARCH_FILTERS, _filters)
                                .putExtra(EXTRA_DECKS_CARD_SEARCH_OPTIONS, options)
                    }
                )
                finish()
                true
            }
            // The up button cancels and sends no filter or options data back.
            android.R.id.home -> {
                setResult(RESULT_CANCELED)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * For example, the first tap on Options hides the FILTERS fragment, then creates, adds and
     * shows a fragment tagged OPTIONS. Tapping Filters again hides OPTIONS and reshows the
     * existing FILTERS fragment, so each page keeps its views between tabs.
     */
    private fun switchTo(page: Page) {
        setTitle(page.titleID)
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // Hides every fragment in the container, not just the current page, so after the commit
        // only the requested page is visible.
        supportFragmentManager.fragments
            .filter { it.id == R.id.fragment_container }.forEach {
                fragmentTransaction.hide(it)
            }

        val fragmentTag = page.name
        val existingFragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        val fragment: Fragment = existingFragment ?: fragmentForPage(page)

        // If this is the first time creating this fragment, add it to the container view.
        if (existingFragment == null) {
            fragmentTransaction.add(R.id.fragment_container, fragment, fragmentTag)
        }

        fragmentTransaction.show(fragment)
        fragmentTransaction.commit()
    }


    /**
     * Called only when no fragment with the page's tag exists yet. The Filters page is always a
     * FilterFragment with this activity as its source, and only the Options page depends on the
     * mode. Fragments restored after a recreation skip this method and get their values from the
     * attach listener in onCreate.
     */
    private fun fragmentForPage(page: Page): Fragment {
        return when(filterMode) {
            FilterMode.COLLECTION -> when (page) {
                Page.FILTERS -> FilterFragment.newInstance(this)
                Page.OPTIONS -> CollectionOptionsFragment.newInstance(options as CollectionOptions)
            }
            FilterMode.CARD_BOT -> when (page) {
                Page.FILTERS -> FilterFragment.newInstance(this)
                Page.OPTIONS -> CardBotOptionsFragment.newInstance(
                    options as CardBotScanOptions, readOnly)
            }
            FilterMode.DECKS -> when (page) {
                Page.FILTERS -> FilterFragment.newInstance(this)
                Page.OPTIONS -> DecksOptionsFragment.newInstance(options as DeckOptions)
            }
            FilterMode.DECKS_CARD_SEARCH -> when (page) {
                Page.FILTERS -> FilterFragment.newInstance(this)
                Page.OPTIONS -> DecksCardSearchOptionsFragment.newInstance(options as CardSearchOptions)
            }
        }
    }
}
