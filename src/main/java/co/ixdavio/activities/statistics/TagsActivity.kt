/*
 * Fetches tag statistics for the current TagOptions and lists one TagsItem per returned count.
 * onCreate shows LOADING and calls loadTags, which rebuilds the adapter from APIMgr.statisticsTags
 * and then sets viewState to LOADED, NO_DATA or ERROR. The viewState setter alone decides which of
 * the list, the loader, the error view and the two empty messages is visible. The options action
 * sends a copy of options to TagsOptionsActivity, and a returned value that is not equal to the
 * current one replaces it and triggers a reload. binding must exist before any viewState
 * assignment.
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
import co.ixdavio.databinding.StatisticsTagsActivityBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.StatisticsTagCount
import co.ixdavio.model.statistics.TagOptions
import co.ixdavio.model.statistics.TagsItem
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.RecycleAdapter

/**
 * Lists tag statistics with the options chosen on TagsOptionsActivity. The options live only as
 * long as this screen, and nothing here touches the dashboard's cached tile.
 */
class TagsActivity : AppCompatActivity() {
    companion object {
        /**
         * Lets onActivityResult pick out the answer from TagsOptionsActivity.
         */
        private const val REQUEST_CODE_OPTIONS = 1
    }

    private lateinit var binding: StatisticsTagsActivityBinding
    lateinit var api: APIMgr
    private val adapter = RecycleAdapter()
    /**
     * Default options; an empty result is told apart as an empty collection or no matches by
     * comparing with a fresh TagOptions().
     */
    var options = TagOptions()

    /**
     * Setting the initial value here skips the setter, which is why onCreate assigns LOADING once
     * more after inflating.
     */
    var viewState: ViewState = ViewState.LOADING
        set(value) {
            field = value
            // With default options an empty list means the collection holds no tags.
            val filtered = options != TagOptions()
            // Each state leaves one view visible; NO_DATA splits between the no-tags and
            // no-results messages.
            binding.tagsActivityList.visibility = if (value == ViewState.LOADED) View.VISIBLE else View.GONE
            binding.loadingTagsActivity.visibility = if (value == ViewState.LOADING) View.VISIBLE else View.GONE
            binding.tagsActivityErrorView.visibility = if (value == ViewState.ERROR) View.VISIBLE else View.GONE
            binding.noTagsInCollectionTextView.visibility = if (value == ViewState.NO_DATA && !filtered) View.VISIBLE else View.GONE
            binding.tagsNoResultsTextView.visibility = if (value == ViewState.NO_DATA && filtered) View.VISIBLE else View.GONE
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        // The style must be applied before inflating the layout for it to affect these views.
        theme.applyStyle(R.style.IxdaVioThemeCollection, true)

        binding = StatisticsTagsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "Tags"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        api = APIMgr.getInstance(this)

        binding.tagsActivityList.adapter = adapter
        binding.tagsActivityList.layoutManager = LinearLayoutManager(this)

        binding.tagsActivitySwipe.setColorSchemeResources(R.color.dark_purple, R.color.dark_purple, R.color.dark_purple, R.color.dark_purple)
        // A pull reloads with the same options; the state stays as it is, so only the spinner
        // shows progress.
        binding.tagsActivitySwipe.setOnRefreshListener {
            loadTags()
        }

        viewState = ViewState.LOADING
        loadTags()
    }

    private fun loadTags() {
        // Success and error both end the swipe refresh first.
        api.statisticsTags(options, object : APIMgr.APIPayloadCallback<ArrayList<StatisticsTagCount>> {
            override fun onSuccess(payload: ArrayList<StatisticsTagCount>?) {
                binding.tagsActivitySwipe.isRefreshing = false
                // Cleared first so a reload replaces the rows instead of appending.
                adapter.removeAll()
                payload?.forEach {
                    adapter.add(TagsItem(it))
                }
                // An empty or null payload leaves the adapter empty and shows NO_DATA.
                viewState = if (adapter.isEmpty()) ViewState.NO_DATA else ViewState.LOADED
            }

            override fun onError(error: String?) {
                binding.tagsActivitySwipe.isRefreshing = false
                // Without an error message the previous text stays on screen.
                if (error != null) binding.tagsActivityErrorMessage.text = error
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
            // onActivityResult receives the edited copy under REQUEST_CODE_OPTIONS.
            R.id.options -> {
                // A copy is sent, so cancelling the options screen leaves these options untouched.
                startActivityForResult(TagsOptionsActivity.newIntent(this, options.copy()), REQUEST_CODE_OPTIONS)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Anything but RESULT_OK keeps the current options.
        if (requestCode == REQUEST_CODE_OPTIONS && resultCode == Activity.RESULT_OK) {
            // The safe cast gives null when the extra is missing or not a TagOptions, and then
            // nothing happens.
            val newOptions = data?.getSerializableExtra(TagsOptionsActivity.tagsFilterOptions) as? TagOptions
            // Reloads only when the options differ.
            if (newOptions != null && newOptions != options) {
                // Replaced before loading, so the request and the empty state check both see the
                // new values.
                options = newOptions
                viewState = ViewState.LOADING
                loadTags()
            }
        }
    }
}
