/*
 * Shows collection statistics as a fixed list of header and section rows in a RecyclerView, using
 * an adapter that is rebuilt on each load. Each section's data is cached under its own
 * shared-preference key. A header's refresh clears one key and refreshes one view holder, while
 * swipe-to-refresh clears all eight keys and builds a new adapter. Users without a subscription
 * see an upgrade panel instead of the list. The navigation drawer toggle is wired into the menu,
 * back, post-create and configuration callbacks.
 */
package co.ixdavio.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.activities.filters.FilterTabActivity
import co.ixdavio.databinding.ActivityStatisticsBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.managers.CollectionMgr
import co.ixdavio.model.StatisticsHeaderViewType
import co.ixdavio.model.User
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.StatisticsRecycleAdapter
import co.ixdavio.views.NavigationDrawer
import co.ixdavio.views.UpgradeView

class StatisticsActivity: AppCompatActivity(), OnRefreshClickListener, UpgradeView.OnUserUpdateListener {
    lateinit var  recyclerView: RecyclerView
    private lateinit var binding: ActivityStatisticsBinding
    lateinit var adapter: StatisticsRecycleAdapter
    lateinit var nav: NavigationDrawer
    lateinit var collection: CollectionMgr
    lateinit var api: APIMgr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        theme.applyStyle(R.style.IxdaVioThemeCollection, true)

        binding = ActivityStatisticsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        nav = NavigationDrawer(this)
        // A stored user is required here; the !! throws if there is none. The swipe listener
        // captures this same user, so later refreshes reuse the subscription flag read at
        // creation.
        val user = User.retrieve(this)!!
        api = APIMgr.getInstance(this)

        recyclerView = findViewById(R.id.statistics_list)

        binding.swipeStatistics.setColorSchemeResources(R.color.dark_purple, R.color.dark_purple, R.color.dark_purple, R.color.dark_purple)
        // All cached section data is removed before the adapter is rebuilt. The spinner is then
        // turned off as soon as the new adapter is set, without waiting for any section to finish
        // loading.
        binding.swipeStatistics.setOnRefreshListener {
            clearSavedData(this)
            loadStatistics(user)
            binding.swipeStatistics.isRefreshing = false
        }

        val layoutManager = LinearLayoutManager(this)

        val spacingInPixels = 50
        recyclerView.addItemDecoration(SpacingItemDecoration(spacingInPixels))

        recyclerView.layoutManager = layoutManager

        binding.statisticsActivityUpgradeLinearLayoutView.setUserUpdateListener(this)
        // The subscription flag decides whether the list or the upgrade panel is visible. The
        // statistics are still loaded below in both cases, and the flag is also passed to the
        // adapter.
        if (user.subscription) {
            binding.statisticsActivityUpgradeMainView.visibility = View.GONE
            binding.statisticsList.visibility = View.VISIBLE
        } else {
            binding.statisticsActivityUpgradeMainView.visibility = View.VISIBLE
            binding.statisticsList.visibility = View.GONE
            binding.statisticsActivityUpgradeLinearLayoutView.setMessage(
                ""
            )
            binding.statisticsActivityUpgradeLinearLayoutView.setUpgradeButtonClickListener {
                openSubscriptionPage()
            }
        }
        loadStatistics(user)
    }
    private fun openSubscriptionPage() {
        // The page address is the API server URL plus a fixed path. Any exception from starting
        // the viewer, such as no app able to open the URL, is only logged, and the user gets no
        // feedback.
        val url = APIMgr.getInstance(this).serverURL + "/settings/subscription"
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("openSubscriptionPage", "Failed to open URL: $url", e)
        }
    }
    /**
     * Each header type maps to exactly one preference key and one adapter view holder. apply
     * updates the in-memory preferences at once, so the refresh that follows no longer sees the
     * removed entry. If the adapter holds no reference for that section, only the cache entry is
     * cleared.
     */
    override fun onRefreshClicked(viewType: StatisticsHeaderViewType) {
        val sharedPreferences = Preferences.currentPreferences(this)
        val editor = sharedPreferences.edit()

        when (viewType) {
            StatisticsHeaderViewType.SET_COMPLETION_VIEW  -> {
                editor.remove(getString(R.string.pref_set_completion_data))
                editor.apply()

                adapter.setCompletionViewHolder?.refreshData()
            }
            StatisticsHeaderViewType.COLLECTION_OVERVIEW_VIEW -> {
                editor.remove(getString(R.string.pref_overview_data))
                editor.apply()

                adapter.collectionOverviewViewHolder?.refreshData()
            }
            StatisticsHeaderViewType.COLLECTION_VALUE_VIEW -> {
                editor.remove(getString(R.string.pref_collection_value_data))
                editor.apply()

                adapter.collectionValueViewHolder?.refreshData()
            }
            StatisticsHeaderViewType.COLOR_BREAKDOWN_VIEW -> {
                editor.remove(getString(R.string.pref_color_breakdown_data))
                editor.apply()

                adapter.colorBreakdownViewHolder?.refreshData()
            }
            StatisticsHeaderViewType.TYPE_BREAKDOWN_VIEW -> {
                editor.remove(getString(R.string.pref_type_breakdown_data))
                editor.apply()

                adapter.typeBreakdownViewHolder?.refreshData()
            }
            StatisticsHeaderViewType.MANA_VIEW -> {
                editor.remove(getString(R.string.pref_mana_statistics_data))
                editor.apply()

                adapter.manaViewHolder?.refreshData()
            }
            StatisticsHeaderViewType.TAG_VIEW -> {
                editor.remove(getString(R.string.pref_statistics_tag_count_data))
                editor.apply()

                adapter.tagsViewHolder?.refreshData()
            }
            StatisticsHeaderViewType.MOST_VALUABLE_CARD_VIEW -> {
                editor.remove(getString(R.string.pref_most_valuable_card_data))
                editor.apply()

                adapter.mostValuableCardViewHolder?.refreshData()
            }
        }
    }

    private fun loadStatistics(user: User) {
        // There are sixteen rows, and each of the eight headers is directly followed by its own
        // section view. The adapter's positions follow this order, so reordering here moves the
        // sections on screen.
        val sections = listOf(
            DataModel.Header("Overview", StatisticsHeaderViewType.COLLECTION_OVERVIEW_VIEW),
            DataModel.CollectionOverviewView,
            DataModel.Header("Collection Value", StatisticsHeaderViewType.COLLECTION_VALUE_VIEW,),
            DataModel.CollectionValueView,
            DataModel.Header("Set Completion", StatisticsHeaderViewType.SET_COMPLETION_VIEW),
            DataModel.SetCompletionView,
            DataModel.Header("Color Breakdown", StatisticsHeaderViewType.COLOR_BREAKDOWN_VIEW),
            DataModel.ColorBreakdownView,
            DataModel.Header("Type Breakdown", StatisticsHeaderViewType.TYPE_BREAKDOWN_VIEW),
            DataModel.TypeBreakdownView,
            DataModel.Header("Mana", StatisticsHeaderViewType.MANA_VIEW),
            DataModel.ManaView,
            DataModel.Header("Tags", StatisticsHeaderViewType.TAG_VIEW),
            DataModel.TagView,
            DataModel.Header("Most Valuable Card", StatisticsHeaderViewType.MOST_VALUABLE_CARD_VIEW),
            DataModel.MostValuableCardView
        )
        // A fresh adapter replaces the old one on every load. Its view holder fields are what
        // onRefreshClicked refreshes, so header refreshes always act on the latest adapter.
        adapter = StatisticsRecycleAdapter(sections, api, user.subscription, this)
        recyclerView.adapter = adapter

    }

    // Removes the cached data of every statistics section
    private fun clearSavedData(context: Context) {
        val sharedPreferences = Preferences.currentPreferences(context)
        val editor = sharedPreferences.edit()
        editor.remove(getString(R.string.pref_set_completion_data))
        editor.remove(getString(R.string.pref_overview_data))
        editor.remove(getString(R.string.pref_collection_value_data))
        editor.remove(getString(R.string.pref_color_breakdown_data))
        editor.remove(getString(R.string.pref_type_breakdown_data))
        editor.remove(getString(R.string.pref_mana_statistics_data))
        editor.remove(getString(R.string.pref_statistics_tag_count_data))
        editor.remove(getString(R.string.pref_most_valuable_card_data))
        // One apply commits all eight removals together. These are the same keys that
        // onRefreshClicked clears one at a time.
        editor.apply()
    }

    /**
     * Back closes an open drawer first and only finishes the screen when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        if (nav.isOpen) {
            nav.closeDrawer()
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at every menu item, so taps on the home icon
        // open or close the drawer.
        if (nav.drawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        // After launching the filter screen for a result, the method still falls through to the
        // superclass rather than returning true.
        if (item.itemId == R.id.filter) {
            startActivityForResult(
                FilterTabActivity.newIntent(this, collection.filter, collection.options),
                2
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncing after onCreate's state restore makes the toggle icon match whether the drawer is
        // actually open.
        nav.drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        nav.drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Restarting with the same intent runs onCreate again, which re-reads the user and re-applies
     * the subscription check for the list and upgrade panel.
     */
    override fun onUserUpdated() {
        val intent = intent
        this.finish()
        startActivity(intent)
    }
}
