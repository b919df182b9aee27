/*
 * Shows a set-completion statistics tile as a vertical list, switching between loading, error,
 * empty and list panels through the viewState setter. bind is the entry point. It fetches only
 * when no data has been shown yet or a refresh is forced. getData then serves the Preferences
 * cache or calls api.statisticsSetCompletion. Both paths end in updateSetCompletionDisplay, which
 * rebuilds the adapter and picks LOADED or NO_DATA, while a failed request sets ERROR. refreshData
 * forces the network path and shows the loading panel first.
 */
package co.ixdavio.utilities.viewHolders.statistics

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.activities.statistics.SetCompletionOptionsActivity
import co.ixdavio.databinding.StatisticsSetCompletionBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.ViewState
import co.ixdavio.model.statistics.DataModel
import co.ixdavio.model.statistics.SetCompletionItem
import co.ixdavio.model.statistics.SetCompletionOptions
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.RecycleAdapter

class SetCompletionViewHolder constructor(val binding: StatisticsSetCompletionBinding, apiMgr: APIMgr): RecyclerView.ViewHolder(binding.root) {
    /**
     * Set by bind; being lateinit, reading it before the first bind throws.
     */
    lateinit var setCompletionView: DataModel.SetCompletionView
    private val adapter = RecycleAdapter()
    var options = SetCompletionOptions()
    /**
     * Its options, not the options field below it, are what bind hands to getData.
     */
    val fragment = SetCompletionOptionsActivity.newInstance(options)
    val api = apiMgr
    /**
     * Becomes true only in updateSetCompletionDisplay after a non-empty list is shown; while
     * false, bind fetches again.
     */
    var hasSetData: Boolean = false

    var viewState: ViewState = ViewState.LOADING
        set(value) {
            field = value
            when(value) {
                ViewState.LOADED -> {
                    binding.setCompletionMainView.visibility = View.VISIBLE
                    binding.setCompletionErrorView.visibility = View.GONE
                    binding.loadingSetCompletionTile.visibility = View.GONE
                    binding.noSetsFoundTexView.visibility = View.GONE
                }
                ViewState.LOADING -> {
                    binding.setCompletionMainView.visibility = View.GONE
                    binding.setCompletionErrorView.visibility = View.GONE
                    binding.loadingSetCompletionTile.visibility = View.VISIBLE
                    binding.noSetsFoundTexView.visibility = View.GONE
                }
                ViewState.ERROR -> {
                    binding.setCompletionMainView.visibility = View.GONE
                    binding.setCompletionErrorView.visibility = View.VISIBLE
                    binding.loadingSetCompletionTile.visibility = View.GONE
                    binding.noSetsFoundTexView.visibility = View.GONE
                }
                ViewState.NO_DATA -> {
                    binding.setCompletionMainView.visibility = View.VISIBLE
                    binding.setCompletionErrorView.visibility = View.GONE
                    binding.loadingSetCompletionTile.visibility = View.GONE
                    binding.noSetsFoundTexView.visibility = View.VISIBLE
                }
            }
        }

    fun refreshData() {
        // always ignore cached boolean and force a fresh pull of data!
        hasSetData = false
        // Puts the loading panel up before the request; the result or error later replaces it
        // through viewState.
        viewState = ViewState.LOADING
        bind(DataModel.SetCompletionView, true)
    }

    private fun getData(options: SetCompletionOptions, forceRefresh: Boolean = false) {
        var setCompletionData = Preferences.getSetCompletionData(itemView.context)
        // The cache is used only when present and not forced: with forceRefresh false and cached
        // data, no network call is made at all.
        if (setCompletionData != null && !forceRefresh) {
            updateSetCompletionDisplay(setCompletionData)
        } else {
            api.statisticsSetCompletion(options, object: APIMgr.APIPayloadCallback<ArrayList<CardSetCompletion>> {
                override fun onSuccess(payload: ArrayList<CardSetCompletion>?) {
                    payload?.let {
                        // cache data locally
                        Preferences.saveSetCompletionData(itemView.context, it)
                        updateSetCompletionDisplay(it)
                    }
                }

                override fun onError(error: String?) {
                    viewState = ViewState.ERROR
                }
            })
        }
    }

    private fun updateSetCompletionDisplay(setCompletionData: ArrayList<CardSetCompletion>?) {
        // Clears previous rows first, so a reload replaces rather than appends; with 3 items the
        // adapter ends with exactly 3 rows.
        adapter.removeAll()
        if (!setCompletionData.isNullOrEmpty()) {
            viewState = ViewState.LOADED
            setCompletionData.forEach { data ->
                adapter.add(SetCompletionItem(data))
            }
            hasSetData = true
            binding.setCompletionRecyclerView.adapter = adapter
            binding.setCompletionRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        } else {
            // Null or empty data shows the empty message and leaves hasSetData untouched, so a
            // holder that never had data fetches again on its next bind.
            viewState = ViewState.NO_DATA
        }
    }

    fun bind(item: DataModel.SetCompletionView, forceRefresh: Boolean = false) {
        this.setCompletionView = item
        // Skips the fetch when rows are already shown, so rebinding the same holder keeps its
        // list; refreshData passes true to override this.
        if (!hasSetData || forceRefresh) {
            getData(fragment.options, forceRefresh)
        }
    }
}
