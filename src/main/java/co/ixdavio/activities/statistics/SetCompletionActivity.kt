/*
 * Loads set completion statistics for the current options and shows one row per returned set.
 * onCreate sets LOADING and calls loadSetCompletion, which rebuilds the adapter from
 * APIMgr.statisticsSetCompletion and then moves viewState to LOADED, NO_DATA or ERROR. The
 * viewState setter is the only place that shows or hides the list, the loader, the error view and
 * the two empty messages. The options menu opens SetCompletionOptionsActivity, and a returned set
 * of options replaces the current one and reloads. viewState may only be assigned once binding has
 * been set, because the setter reads it.
 */
package co.ixdavio.activities.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import co.ixdavio.R
import co.ixdavio.databinding.StatisticsSetCompletionActivityBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.SetCompletionItem
import co.ixdavio.model.statistics.SetCompletionOptions
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.viewHolders.statistics.CardSetCompletion

/**
 * Lists set completion with the options chosen on SetCompletionOptionsActivity. The options live
 * only as long as this screen, and nothing here touches the dashboard's cached tile.
 */
class SetCompletionActivity : AppCompatActivity() {
    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the options screen.
         */
        private const val REQUEST_CODE_OPTIONS = 1
    }

    private lateinit var binding: StatisticsSetCompletionActivityBinding
    lateinit var api: APIMgr
    private val adapter = RecycleAdapter()
    /**
     * Starts at the defaults; when the list comes back empty, comparing it with a fresh
     * SetCompletionOptions() picks which empty message shows.
     */
    var options = SetCompletionOptions()

    /**
     * The initial value does not run the setter, so onCreate assigns LOADING again once binding
     * exists.
     */
    var viewState: ViewState = ViewState.LOADING
        set(value) {
            field = value
            // With default options an empty list means the collection holds no sets.
            val filtered = options != SetCompletionOptions()
            // For each state exactly one view is shown: list, loader or error view, or for NO_DATA
            // one of the two empty messages.
            binding.setCompletionActivityList.visibility = if (value == ViewState.LOADED) View.VISIBLE else View.GONE
            binding.loadingSetCompletionActivity.visibility = if (value == ViewState.LOADING) View.VISIBLE else View.GONE
            binding.setCompletionActivityErrorView.visibility = if (value == ViewState.ERROR) View.VISIBLE else View.GONE
            binding.noSetsInCollectionTextView.visibility = if (value == ViewState.NO_DATA && !filtered) View.VISIBLE else View.GONE
            binding.setsNoResultsTextView.visibility = if (value == ViewState.NO_DATA && filtered) View.VISIBLE else View.GONE
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        // Applied before the layout is inflated, so the inflated views pick up the style.
        theme.applyStyle(R.style.IxdaVioThemeCollection, true)

        binding = StatisticsSetCompletionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "Set Completion"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        api = APIMgr.getInstance(this)

        binding.setCompletionActivityList.adapter = adapter
        binding.setCompletionActivityList.layoutManager = LinearLayoutManager(this)

        binding.setCompletionActivitySwipe.setColorSchemeResources(R.color.dark_purple, R.color.dark_purple, R.color.dark_purple, R.color.dark_purple)
        // Refreshing keeps the current options and does not switch to LOADING, so the list stays
        // up while the spinner runs.
        binding.setCompletionActivitySwipe.setOnRefreshListener {
            loadSetCompletion()
        }

        viewState = ViewState.LOADING
        loadSetCompletion()
    }

    private fun loadSetCompletion() {
        // Both callbacks stop the swipe spinner before changing state.
        api.statisticsSetCompletion(options, object : APIMgr.APIPayloadCallback<ArrayList<CardSetCompletion>> {
            override fun onSuccess(payload: ArrayList<CardSetCompletion>?) {
                binding.setCompletionActivitySwipe.isRefreshing = false
                // Cleared first so a reload replaces the rows instead of appending.
                adapter.removeAll()
                // A null payload adds nothing, so it ends in NO_DATA.
                payload?.forEach {
                    adapter.add(SetCompletionItem(it))
                }
                viewState = if (adapter.isEmpty()) ViewState.NO_DATA else ViewState.LOADED
            }

            override fun onError(error: String?) {
                binding.setCompletionActivitySwipe.isRefreshing = false
                // A null error keeps whatever message text was shown before.
                if (error != null) binding.setCompletionActivityErrorMessage.text = error
                viewState = ViewState.ERROR
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.statistics_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            // The result comes back in onActivityResult under REQUEST_CODE_OPTIONS.
            R.id.options -> {
                // A copy is sent, so cancelling the options screen leaves these options untouched.
                startActivityForResult(SetCompletionOptionsActivity.newIntent(this, options.copy()), REQUEST_CODE_OPTIONS)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and options stay as they were.
        if (requestCode == REQUEST_CODE_OPTIONS && resultCode == Activity.RESULT_OK) {
            // A missing or wrongly typed extra yields null through as?, and then nothing reloads.
            val newOptions = data?.getSerializableExtra(SetCompletionOptionsActivity.setCompletionFilterOptions) as? SetCompletionOptions
            // Reloads only when a value sent to the API differs.
            if (newOptions != null && newOptions.hasChanged(options)) {
                // Set before the reload, so both the request and the later empty state check use
                // the new options.
                options = newOptions
                viewState = ViewState.LOADING
                loadSetCompletion()
            }
        }
    }
}
