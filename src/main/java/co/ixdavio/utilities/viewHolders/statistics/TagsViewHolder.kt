/*
 * Shows tag-count statistics as a vertical list of TagsItem rows inside a tile whose four panels
 * are switched by the viewState setter. bind does all the loading itself. Unless data is already
 * shown and no refresh is forced, it fills the adapter from the Preferences cache. When the cache
 * is absent or bypassed, it calls api.statisticsTags with options instead. A non-empty response
 * fills the adapter and is written back to the cache, and an error sets ERROR. refreshData forces
 * the network path.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.databinding.StatisticsTagsBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.model.statistics.StatisticsTagCount
import co.ixdavio.model.statistics.TagOptions
import co.ixdavio.model.statistics.TagsItem
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.RecycleAdapter

class TagsViewHolder constructor(val binding: StatisticsTagsBinding, apiMgr: APIMgr): RecyclerView.ViewHolder(binding.root) {
    private val adapter = RecycleAdapter()
    private val tagsArray = ArrayList<StatisticsTagCount>()
    val api = apiMgr
    /**
     * Request options passed to statisticsTags; the cached path does not use them.
     */
    var options = TagOptions()
    /**
     * Set true once rows are put in the adapter from cache or from a non-empty response; while
     * false, every bind loads again.
     */
    var hasSetData: Boolean = false

    var viewState: ViewState = ViewState.LOADING
        set(value) {
            field = value
            when(value) {
                ViewState.LOADED -> {
                    binding.tagsMainView.visibility = View.VISIBLE
                    binding.tagsErrorView.visibility = View.GONE
                    binding.loadingTagsTile.visibility = View.GONE
                    binding.noTagsTextView.visibility = View.GONE
                }
                ViewState.LOADING -> {
                    binding.tagsMainView.visibility = View.GONE
                    binding.tagsErrorView.visibility = View.GONE
                    binding.loadingTagsTile.visibility = View.VISIBLE
                    binding.noTagsTextView.visibility = View.GONE
                }
                ViewState.ERROR -> {
                    binding.tagsMainView.visibility = View.GONE
                    binding.tagsErrorView.visibility = View.VISIBLE
                    binding.loadingTagsTile.visibility = View.GONE
                    binding.noTagsTextView.visibility = View.GONE
                }
                ViewState.NO_DATA -> {
                    binding.tagsMainView.visibility = View.VISIBLE
                    binding.tagsErrorView.visibility = View.GONE
                    binding.loadingTagsTile.visibility = View.GONE
                    binding.noTagsTextView.visibility = View.VISIBLE
                }
            }
        }

    fun refreshData() {
        // always ignore cached boolean and force a fresh pull of data!
        hasSetData = false
        // The loading panel shows while the request runs; onSuccess or onError replaces it.
        viewState = ViewState.LOADING
        bind(DataModel.TagView, true)
    }

    fun bind(item: DataModel.TagView, forceRefresh: Boolean = false) {
        // Example: a first bind with a cached list of 5 counts and forceRefresh false shows 5 rows
        // and sets hasSetData, so later binds do nothing until refreshData.
        if (!hasSetData || forceRefresh) {
            val cachedStats = Preferences.getStatisticsTagCountData(itemView.context)
            // A present cache is used as is, even an empty list, which gives LOADED with no rows;
            // forceRefresh true skips the cache.
            if (cachedStats != null && !forceRefresh) {
                // cached statistics are available for this user
                viewState = ViewState.LOADED
                // Clears old rows so repeated loads replace the list rather than append to it.
                adapter.removeAll()
                tagsArray.clear()
                cachedStats.forEach {
                    adapter.add(TagsItem(it))
                }
                hasSetData = true
                // Adapter and layout manager are attached after filling, on every load.
                binding.tagsRecyclerView.adapter = adapter
                binding.tagsRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            } else {
                api.statisticsTags(options, object: APIMgr.APIPayloadCallback<ArrayList<StatisticsTagCount>> {
                    override fun onSuccess(payload: ArrayList<StatisticsTagCount>?) {
                        // A null or empty payload shows NO_DATA, clears shown rows, caches nothing
                        // and leaves hasSetData false, so the next bind fetches again.
                        if (payload.isNullOrEmpty()) {
                            viewState = ViewState.NO_DATA
                            adapter.removeAll()
                            tagsArray.clear()
                        } else {
                            viewState = ViewState.LOADED
                            binding.noTagsTextView.visibility = View.GONE
                            binding.loadingTagsTile.visibility = View.GONE
                            adapter.removeAll()
                            tagsArray.clear()
                            payload.forEach {
                                // map display tag objects into the recycler adapter
                                adapter.add(TagsItem(it))
                            }
                            hasSetData = true
                            binding.tagsRecyclerView.adapter = adapter
                            binding.tagsRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                            // The cache is written only after a non-empty response has been shown,
                            // so the next cached bind sees the same list.
                            Preferences.saveStatisticsTagCountData(itemView.context, payload)
                        }
                    }

                    override fun onError(error: String?) {
                        // Leaves earlier rows and hasSetData unchanged; the setter hides the main
                        // view and shows only the error panel.
                        viewState = ViewState.ERROR
                    }
                })
            }
        }
    }
}
